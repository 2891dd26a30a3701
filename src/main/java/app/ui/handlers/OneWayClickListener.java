/*
 * Switches the ride search screen to one-way mode when tapped. It hides the return section, styles
 * the one-way tab as selected and the round-trip tab as plain, shows the booking form sections,
 * and records the mode in three preference keys.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public final class OneWayClickListener implements View.OnClickListener {
    public final SearchYourRideActivity activity;

    public OneWayClickListener(SearchYourRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.returnByLayout.setVisibility(View.GONE);

        // YOUTTRIP is written twice; the second write at the end of this group overrides "ONE WAY"
        // with the one-way tab's own label.
        PrefsStore.putString(activity, "YOUTTRIP", "ONE WAY");
        // The trip type is saved as the string "2" under car_trip_type and separately as the int 2
        // under bookingtype.
        PrefsStore.putString(activity, "car_trip_type", "2");
        activity.oneWayText.setTextColor(activity.getResources().getColor(R.color.white));
        activity.oneWayText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_right_blue_fill));
        activity.roundTripText.setTextColor(activity.getResources().getColor(R.color.black));
        activity.roundTripText.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        PrefsStore.putString(activity, "YOUTTRIP", "" + activity.oneWayText.getText().toString());

        // Hides the autocomplete and transparent views and shows the drop, timing, header and pick
        // sections of the form.
        activity.autoCompleteLayout.setVisibility(View.GONE);
        activity.dropPointLayout.setVisibility(View.VISIBLE);
        activity.timingLayout.setVisibility(View.VISIBLE);
        activity.headerLayout.setVisibility(View.VISIBLE);
        activity.pickPointLayout.setVisibility(View.VISIBLE);
        activity.transparentView.setVisibility(View.GONE);
        PrefsStore.putInt(activity, "bookingtype", 2);
    }
}
