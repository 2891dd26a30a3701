/*
 * Turns each text change in the ride search box into a place autocomplete request. Requests go out
 * only while the activity's autocomplete layout is visible. Each change builds a new
 * PlacesSearchTask, replaces the activity's stored reference with it and runs it with the built
 * URL. The before and after callbacks do nothing.
 */
package app.ui.handlers;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class RidePlaceAutocompleteWatcher implements TextWatcher {

    private final SearchYourRideActivity activity;

    public RidePlaceAutocompleteWatcher(SearchYourRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if(activity.autoCompleteLayout.getVisibility() == View.VISIBLE){
            activity.placesSearchTask = activity.new PlacesSearchTask(0);
            final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place/autocomplete/json?";
            // Uri.encode escapes spaces and symbols, e.g. "MG Road" becomes "MG%20Road", so the
            // typed text fits as one query value.
            String input = Uri.encode(s.toString());
            String key = "key=YOUR_API_KEY";
            String query = "input="+input;
            query += "&"+key;

            StringBuilder sb = new StringBuilder(PLACES_API_BASE);
            sb.append(query);
            String url = sb.toString();
            Log.e("url",url);
            activity.placesSearchTask.execute(url);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
