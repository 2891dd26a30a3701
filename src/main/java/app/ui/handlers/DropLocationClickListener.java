/*
 * Switches the ride search screen into drop-location entry when clicked. It clears any pre-search
 * error, records LOCATIONFLAG as 2 in PrefsStore, and hides the timing, header, drop, pick and
 * current-location layouts. It then shows the transparent overlay and the places autocomplete,
 * with its field emptied and the drop hint set.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class DropLocationClickListener implements View.OnClickListener {
    public final SearchYourRideActivity activity;

    public DropLocationClickListener(SearchYourRideActivity host) {
        activity=host;
    }

    public void onClick(View view) {
        SearchYourRideActivity.hideErrorBeforeSearch(activity);
        // 2 marks drop entry, while the pickup listener stores 1 under the same key.
        PrefsStore.putInt(activity, "LOCATIONFLAG", 2);
        activity.transparentView.setVisibility(View.VISIBLE);
        activity.timingLayout.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.GONE);
        activity.dropPointLayout.setVisibility(View.GONE);
        activity.pickPointLayout.setVisibility(View.GONE);
        // Unlike pickup entry, the current-location shortcut stays hidden here.
        activity.currentLocationLayout.setVisibility(View.GONE);
        activity.autoCompleteLayout.setVisibility(View.VISIBLE);
        activity.placesAutoComplete.setHint(activity.getResources().getString(R.string.Enter_drop_location));
        activity.placesAutoComplete.setText("");
        activity.placesAutoComplete.setFocusable(true);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(activity.placesAutoComplete.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        activity.placesAutoComplete.requestFocus();
    }
}
