/*
 * Resets the ride search. It ends the current search through finishSearch, then shows the pick,
 * drop, timing and header layouts and hides the autocomplete panel and overlay.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchRideResetListener implements View.OnClickListener {
    public final SearchYourRideActivity activity;

    public SearchRideResetListener(SearchYourRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        // Catching every Exception means the layout restore below runs even when finishSearch
        // fails.
        try {
            SearchYourRideActivity.finishSearch(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        activity.timingLayout.setVisibility(View.VISIBLE);
        activity.headerLayout.setVisibility(View.VISIBLE);
        activity.autoCompleteLayout.setVisibility(View.GONE);
        activity.transparentView.setVisibility(View.GONE);
    }
}
