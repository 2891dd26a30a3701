/*
 * Records the automatic choice in the stored prefs, driver_type 1 and drivertypename set to the
 * button's visible text, then swaps the highlight so the automatic button looks selected and the
 * manual one plain.
 */
package app.main.core.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripActivity;

/**
 * The automatic driver button: driver_type 1 with its label, and the two buttons restyled.
 */
public class AutomaticDriverTypeListener implements View.OnClickListener {
    private final TripActivity activity;

    public AutomaticDriverTypeListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrefsStore.putInt(activity, "driver_type", 1);
        // The label is read from the button, so the saved name follows whatever text the layout or
        // locale gives it.
        PrefsStore.putString(activity, "drivertypename", activity.automaticButton.getText().toString());
        // Both buttons are restyled on every tap, so repeated taps leave the same look.
        activity.manualButton.setTextColor(activity.getResources().getColor(R.color.black));
        activity.manualButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_grey_border));
        activity.automaticButton.setTextColor(activity.getResources().getColor(R.color.commonorange));
        activity.automaticButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_sand_fill_with_grey_border));
    }
}
