/*
 * Sends a place autocomplete request on each text change in the driver search field, but only
 * while the autocomplete panel is visible. It URL-encodes the typed text into a Google Places
 * Autocomplete URL and hands it to a new PlacesFetchTask stored on the activity.
 */
package app.ui.handlers;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import common.text.StringUtil;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

public class DriverPlaceAutocompleteWatcher implements TextWatcher {
    public final SearchYourDriverActivity activity;

    public DriverPlaceAutocompleteWatcher(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the panel is hidden, typing triggers no request at all.
        if (activity.autocompleteLayout.getVisibility() == android.view.View.VISIBLE) {
            // A fresh task is created for every change, and the field is overwritten. Earlier
            // tasks are not cancelled here.
            activity.fetchTask = activity.new PlacesFetchTask(0);
            // Uri.encode escapes spaces and reserved characters, so "two words" becomes
            // "two%20words".
            String parameters = StringUtil.concat("input=", Uri.encode(s.toString())) + "&key=YOUR_API_KEY";
            String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" + parameters;
            // The API key is masked so it never reaches the log
            Log.e("url", url.replace("YOUR_API_KEY", "***"));
            activity.fetchTask.execute(new String[]{url});
        }

    }
}
