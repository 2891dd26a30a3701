/*
 * Selects the round-trip tab on SearchYourDriverActivity, the counterpart of the one-way tab. It
 * swaps the tab styles, saves the round-trip label under YOUTTRIP and stores bookingtype 1. It
 * hides the place-search panel and overlay and shows the pick, drop and one-way rows. Last, it
 * calls the activity's restorePickupPoint.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

/**
 * The round-trip tab: stores the trip label and bookingtype 1, and keeps only the pickup point.
 */
public class SearchRoundTripTabListener implements View.OnClickListener {
    public final SearchYourDriverActivity activity;

    public SearchRoundTripTabListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.oneWayText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.oneWayText.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        activity.roundTripText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_left_blue_fill));
        activity.roundTripText.setTextColor(activity.getResources().getColor(R.color.white));
        PrefsStore.putString(activity, "YOUTTRIP", activity.roundTripText.getText().toString());
        activity.autocompleteLayout.setVisibility(View.GONE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        activity.oneWayLayout.setVisibility(View.VISIBLE);
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.transparentView.setVisibility(View.GONE);
        PrefsStore.putInt(activity, "bookingtype", 1);
        // Only NullPointerException is caught here: it is printed and the tab switch above stays
        // in effect. Any other exception from restorePickupPoint propagates out of onClick.
        try {
            SearchYourDriverActivity.restorePickupPoint(activity);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
