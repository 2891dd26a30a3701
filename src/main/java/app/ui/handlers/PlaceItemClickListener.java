/*
 * Handles a tap on a place suggestion. It hides the autocomplete panel and overlay, shows the
 * pick, one-way and drop layouts again, and closes the dropdown and keyboard. It then geocodes the
 * chosen place name through SearchYourDriverActivity.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.directions.PrefsStore;
import app.home.drawer.PlacesAdapter;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

public class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchYourDriverActivity activity;

    public PlaceItemClickListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.autocompleteLayout.setVisibility(View.GONE);
        activity.transparentView.setVisibility(View.GONE);
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.oneWayLayout.setVisibility(View.VISIBLE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        // dismissDropDown is posted to the view's queue, so it runs after the current click
        // handling has finished.
        activity.searchAutoComplete.post(new Runnable() {
            @Override
            public void run() {
                activity.searchAutoComplete.dismissDropDown();
            }
        });
        // The cast requires the list's adapter to be a PlacesAdapter. Any other adapter throws
        // ClassCastException here.
        PlacesAdapter adapter = (PlacesAdapter) parent.getAdapter();
        String locationName = adapter.getItem(position);
        activity.hideKeyboard();

        // Both branches make the same geocode call. LOCATIONFLAG only changes the logged text.
        if (PrefsStore.getInt(activity, "LOCATIONFLAG") == 1) {
            SearchYourDriverActivity.geocodeLocationName(activity, locationName);
            Log.d("Response", "if " + PrefsStore.getInt(activity, "LOCATIONFLAG"));
        } else {
            SearchYourDriverActivity.geocodeLocationName(activity, locationName);
            Log.d("Response", "else " + PrefsStore.getInt(activity, "LOCATIONFLAG"));
        }
    }
}
