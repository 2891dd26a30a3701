/*
 * Switches the ride search screen to round trip. It shows the return-by field and writes the
 * trip-type preferences: YOUTTRIP, car_trip_type "1" and bookingtype 1. It highlights the
 * round-trip label over the one-way label, restores the main form layouts, then redraws the map
 * points.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class RoundTripSelectListener implements View.OnClickListener {
    public final SearchYourRideActivity activity;

    @Override
    public void onClick(View view) {

        activity.returnByLayout.setVisibility(View.VISIBLE);

        PrefsStore.putString(activity, "YOUTTRIP","ROUND TRIP");
        PrefsStore.putString(activity, "car_trip_type", "1");
        activity.oneWayText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.oneWayText.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        activity.roundTripText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_left_blue_fill));
        activity.roundTripText.setTextColor(activity.getResources().getColor(R.color.white));
        // This write replaces the "ROUND TRIP" stored above with the label's displayed text.
        // CarTripCallback compares YOUTTRIP case-insensitively with "ROUND TRIP", so a label with
        // other text is read there as one way.
        PrefsStore.putString(activity, "YOUTTRIP", activity.roundTripText.getText().toString());


        activity.autoCompleteLayout.setVisibility(View.GONE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        activity.timingLayout.setVisibility(View.VISIBLE);
        activity.headerLayout.setVisibility(View.VISIBLE);
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.transparentView.setVisibility(View.GONE);

        PrefsStore.putInt(activity,"bookingtype", 1);

        // A NullPointerException from the redraw is caught and logged, so the layout and
        // preference changes above still stand.
        try {
            SearchYourRideActivity.redrawPoints(activity);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public RoundTripSelectListener(SearchYourRideActivity activity) {
        this.activity = activity;
    }
}
