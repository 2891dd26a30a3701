/*
 * Chooses the manual driver type when tapped, mirroring the automatic listener. It stores
 * driver_type 2 and the manual label, highlights the manual option in orange, resets the automatic
 * option, and shows the stored label in drivertypetxt.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public final class TripConfirmManualDriverListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripConfirmManualDriverListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This overwrites the value 1 that the automatic listener writes under the same key, so
        // the last tap decides the stored type.
        PrefsStore.putInt(activity, "driver_type", 2);
        PrefsStore.putString(activity, "drivertypename", activity.manualtxt.getText().toString());
        activity.automatictxt.setTextColor(activity.getResources().getColor(R.color.black));
        activity.automatictxt.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_grey_border));

        activity.manualtxt.setTextColor(activity.getResources().getColor(R.color.commonorange));
        activity.manualtxt.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.round_sand_fill_with_grey_border));
        // A blank manual label leaves drivertypetxt showing whatever it held before.
        if (!PrefsStore.getString(activity, "drivertypename").trim().equals("")) {
            activity.drivertypetxt.setText("" + PrefsStore.getString(activity, "drivertypename"));
        }
    }
}
