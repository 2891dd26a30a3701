/*
 * Switches the trip confirmation screen to daily mode. It fills the daily tab, gives the monthly
 * and hourly tabs the outlined style, stores mode 2 in two preference keys, then rebuilds the days
 * and totals.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class DailyModeClickListener implements View.OnClickListener {

    private final TripConformationActivity activity;

    public DailyModeClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tabs are restyled by hand, so this listener resets the other two tabs itself.
        activity.daylytxt.setBackgroundDrawable(activity.drawableOf(R.drawable.sequare_round_fill));
        activity.daylytxt.setTextColor(activity.colorOf(R.color.white));

        activity.monthlytxt.setBackgroundDrawable(activity.drawableOf(R.drawable.sequare_round_with_grey_border));
        activity.monthlytxt.setTextColor(activity.colorOf(R.color.commonviolet));

        activity.hourlytxt.setBackgroundDrawable(activity.drawableOf(R.drawable.sequare_round_with_grey_border));
        activity.hourlytxt.setTextColor(activity.colorOf(R.color.commonviolet));

        // The preferences are written before populateDays and updateTotals(0) run. Any exception
        // is only logged, and the tabs keep their new styles.
        try{
            PrefsStore.putInt(activity, "selectmode", 2);
            PrefsStore.putInt(activity, "__periodtype", 2);
            activity.populateDays();
            activity.updateTotals(0);

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
