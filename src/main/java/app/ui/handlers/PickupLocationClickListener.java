/*
 * Switches the ride search screen into pickup-location entry when clicked. It clears any
 * pre-search error, records LOCATIONFLAG as 1, and hides the timing, header, drop and pick
 * layouts. It then shows the transparent overlay, the current-location layout and the places
 * autocomplete, with its field emptied and the pickup hint set.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class PickupLocationClickListener implements View.OnClickListener {
    public final SearchYourRideActivity activity;

    public PickupLocationClickListener(SearchYourRideActivity host) {
        activity=host;
    }

    public void onClick(View view) {
        SearchYourRideActivity.hideErrorBeforeSearch(activity);

        activity.timingLayout.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.GONE);
        // 1 marks pickup entry, while the drop listener stores 2 under the same key.
        PrefsStore.putInt(activity, "LOCATIONFLAG", 1);
        activity.dropPointLayout.setVisibility(View.GONE);
        activity.timingLayout.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.GONE);
        activity.transparentView.setVisibility(View.VISIBLE);
        activity.autoCompleteLayout.setVisibility(View.VISIBLE);
        activity.pickPointLayout.setVisibility(View.GONE);
        // Pickup entry keeps the current-location layout visible, which drop entry hides.
        activity.currentLocationLayout.setVisibility(View.VISIBLE);
        activity.placesAutoComplete.setHint(activity.getResources().getString(R.string.Enter_pick_point));
        activity.placesAutoComplete.setText("");
        activity.placesAutoComplete.setFocusable(true);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(activity.placesAutoComplete.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        activity.placesAutoComplete.requestFocus();
    }
}
