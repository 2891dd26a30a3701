/*
 * Chooses the automatic driver type when tapped. It stores driver_type 1 and the automatic label,
 * highlights the automatic option in orange with a sand fill, resets the manual option to black on
 * a grey border, and copies the stored label into drivertypetxt.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public final class TripConfirmAutomaticDriverListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripConfirmAutomaticDriverListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The counterpart listener stores 2 for manual under the same key.
        PrefsStore.putInt(activity, "driver_type", 1);
        PrefsStore.putString(activity, "drivertypename", activity.automatictxt.getText().toString());
        activity.manualtxt.setTextColor(activity.getResources().getColor(R.color.black));
        activity.manualtxt.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_grey_border));
        activity.automatictxt.setTextColor(activity.getResources().getColor(R.color.commonorange));
        activity.automatictxt.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_sand_fill_with_grey_border));
        // The label is read back from preferences, so drivertypetxt changes only when the saved
        // label is not blank after trimming.
        if (!PrefsStore.getString(activity, "drivertypename").trim().equals("")) {
            activity.drivertypetxt.setText("" + PrefsStore.getString(activity, "drivertypename"));
        }
    }
}
