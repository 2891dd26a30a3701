/*
 * Puts SearchYourDriverActivity into place-search mode for the drop point. It clears any error
 * text and records the location flag. It shows the overlay and autocomplete panel while hiding the
 * form rows and the current-location row. Then it empties the search box, sets the drop hint,
 * forces the soft keyboard open and focuses the box. SearchResetListener reverses the layout
 * change.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

/**
 * Opens the place search for the drop point (LOCATIONFLAG 2).
 */
public class SearchDropFocusListener implements View.OnClickListener {
    public final SearchYourDriverActivity activity;

    public SearchDropFocusListener(SearchYourDriverActivity host) {
        activity = host;
    }

    public void onClick(View view) {
        SearchYourDriverActivity.hideErrorText(activity);
        PrefsStore.putInt(activity, "LOCATIONFLAG", 2);
        activity.transparentView.setVisibility(View.VISIBLE);
        activity.oneWayLayout.setVisibility(View.GONE);
        activity.dropPointLayout.setVisibility(View.GONE);
        activity.pickPointLayout.setVisibility(View.GONE);
        activity.currentLocationLayout.setVisibility(View.GONE);
        activity.autocompleteLayout.setVisibility(View.VISIBLE);
        activity.searchAutoComplete.setHint(activity.getResources().getString(R.string.Enter_drop_location));
        activity.searchAutoComplete.setText("");
        activity.searchAutoComplete.setFocusable(true);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(activity.searchAutoComplete.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        // requestFocus comes after setFocusable(true), since a view that is not focusable cannot
        // take focus.
        activity.searchAutoComplete.requestFocus();
    }
}
