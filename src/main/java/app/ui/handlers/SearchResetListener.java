/*
 * Leaves place-search mode on SearchYourDriverActivity. The activity's finishSearch runs first,
 * then the pick, drop and one-way rows return and the autocomplete panel and overlay hide.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

/**
 * A tap on the overlay closes the place search and shows the form again.
 */
public class SearchResetListener implements View.OnClickListener {
    public final SearchYourDriverActivity activity;

    public SearchResetListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A failure in finishSearch is printed and swallowed, so the layout below is still
        // restored.
        try {
            SearchYourDriverActivity.finishSearch(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        activity.oneWayLayout.setVisibility(View.VISIBLE);
        activity.autocompleteLayout.setVisibility(View.GONE);
        activity.transparentView.setVisibility(View.GONE);
    }
}
