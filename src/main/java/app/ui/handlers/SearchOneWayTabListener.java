/*
 * Selects the one-way tab on SearchYourDriverActivity. It highlights one-way, clears the
 * round-trip styling and saves the tab's text under YOUTTRIP. It closes any open place search by
 * hiding the autocomplete panel and overlay, and shows the pick, drop and one-way rows. Unlike the
 * round-trip tab, it does not restore the pickup point.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

/**
 * The one-way tab: stores the trip label and bookingtype 2.
 */
public final class SearchOneWayTabListener implements View.OnClickListener {
    public final SearchYourDriverActivity activity;

    public SearchOneWayTabListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.oneWayText.setTextColor(activity.getResources().getColor(R.color.white));
        activity.oneWayText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_right_blue_fill));
        activity.roundTripText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.roundTripText.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        // YOUTTRIP holds the label text, not a code. Other handlers compare it with the round-trip
        // tab's text or with "ROUND TRIP", so renaming a tab changes how those checks match.
        PrefsStore.putString(activity, "YOUTTRIP", "" + activity.oneWayText.getText().toString());
        activity.autocompleteLayout.setVisibility(View.GONE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        activity.oneWayLayout.setVisibility(View.VISIBLE);
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.transparentView.setVisibility(View.GONE);
        PrefsStore.putInt(activity, "bookingtype", 2);
    }
}
