/*
 * Puts SearchYourDriverActivity into place-search mode for the pickup point. It clears error text,
 * records the location flag, hides the form rows, and shows the overlay, autocomplete panel and
 * current-location row. Then it empties the search box, sets the pickup hint, forces the soft
 * keyboard open and focuses the box. It differs from the drop handler in the flag, the hint and
 * the current-location row being shown rather than hidden.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

/**
 * Opens the place search for the pickup point (LOCATIONFLAG 1), with the current-location row.
 */
public class SearchPickupFocusListener implements View.OnClickListener {
    public final SearchYourDriverActivity activity;

    public SearchPickupFocusListener(SearchYourDriverActivity host) {
        activity = host;
    }

    public void onClick(View view) {
        SearchYourDriverActivity.hideErrorText(activity);
        PrefsStore.putInt(activity, "LOCATIONFLAG", 1);
        activity.oneWayLayout.setVisibility(View.GONE);
        activity.dropPointLayout.setVisibility(View.GONE);
        activity.transparentView.setVisibility(View.VISIBLE);
        activity.autocompleteLayout.setVisibility(View.VISIBLE);
        activity.pickPointLayout.setVisibility(View.GONE);
        activity.currentLocationLayout.setVisibility(View.VISIBLE);
        activity.searchAutoComplete.setHint(activity.getResources().getString(R.string.Enter_pick_point));
        activity.searchAutoComplete.setText("");
        activity.searchAutoComplete.setFocusable(true);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(activity.searchAutoComplete.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        // requestFocus follows setFocusable(true), because a view that is not focusable cannot
        // take focus.
        activity.searchAutoComplete.requestFocus();
    }
}
