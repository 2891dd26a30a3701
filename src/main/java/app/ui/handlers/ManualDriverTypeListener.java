/*
 * Handles the manual button of TripActivity's driver type pair. The trip confirmation listeners
 * write the same driver_type and drivertypename keys, so whichever screen set them last wins.
 * Unlike those listeners, it updates no summary text.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripActivity;

public class ManualDriverTypeListener implements View.OnClickListener {
    private final TripActivity activity;
    public ManualDriverTypeListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stores driver_type 2 and the manual button's label as drivertypename. Then styles manual
        // as selected (commonorange, sand fill) and automatic as unselected.
        PrefsStore.putInt(activity, "driver_type", 2);
        // The label is read from the button when tapped, so the stored name is whatever text the
        // button shows at that moment.
        PrefsStore.putString(activity, "drivertypename", activity.manualButton.getText().toString());
        activity.automaticButton.setTextColor(activity.getResources().getColor(R.color.black));
        activity.automaticButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_grey_border));
        activity.manualButton.setTextColor(activity.getResources().getColor(R.color.commonorange));
        activity.manualButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_sand_fill_with_grey_border));
    }
}
