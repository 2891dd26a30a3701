/*
 * Reacts to picking a place suggestion: it hides the autocomplete panel and overlay, shows the
 * pick, drop, timing and header layouts again, clears the map and keyboard, and hands the chosen
 * text to the activity's searchPlace.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.directions.PrefsStore;
import app.home.drawer.PlacesAdapter;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class PlaceSuggestionItemClickListener implements AdapterView.OnItemClickListener {

    private final SearchYourRideActivity activity;

    public PlaceSuggestionItemClickListener(SearchYourRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.autoCompleteLayout.setVisibility(View.GONE);
        activity.transparentView.setVisibility(View.GONE);
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        activity.timingLayout.setVisibility(View.VISIBLE);

        activity.headerLayout.setVisibility(View.VISIBLE);
        // Dismissing is posted to the view's queue so it runs after this click callback returns
        // rather than during it.
        activity.placesAutoComplete.post(new Runnable() {
            @Override
            public void run() {
                activity.placesAutoComplete.dismissDropDown();
            }
        });
        // The cast requires the list to use a PlacesAdapter.
        PlacesAdapter adapter = (PlacesAdapter) adapterView.getAdapter();
        String item = adapter.getItem(position);
        activity.map.clear();
        activity.hideKeyboard();
        // Both branches call searchPlace with the same item; the LOCATIONFLAG value only changes
        // the log text.
        if (PrefsStore.getInt(activity, "LOCATIONFLAG") == 1) {
            activity.searchPlace(item);
            Log.d("Response", "if "
                    + PrefsStore.getInt(activity, "LOCATIONFLAG"));
        } else {
            activity.searchPlace(item);
            Log.d("Response", "else "
                    + PrefsStore.getInt(activity, "LOCATIONFLAG"));
        }
    }
}
