/*
 * Switches the trip confirmation screen to the hourly period. A click fills the hourly tab and
 * outlines the monthly and daily tabs, then stores 1 as both the select mode and the period type.
 * It then asks the activity to rebuild its hour choices and recompute totals with 0.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class HourlyModeClickListener implements View.OnClickListener {

    private final TripConformationActivity activity;

    public HourlyModeClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hourlytxt.setBackgroundDrawable(activity.drawableOf(R.drawable.sequare_round_fill));
        activity.hourlytxt.setTextColor(activity.colorOf(R.color.white));

        activity.monthlytxt.setBackgroundDrawable(activity.drawableOf(R.drawable.sequare_round_with_grey_border));
        activity.monthlytxt.setTextColor(activity.colorOf(R.color.commonviolet));

        activity.daylytxt.setBackgroundDrawable(activity.drawableOf(R.drawable.sequare_round_with_grey_border));
        activity.daylytxt.setTextColor(activity.colorOf(R.color.commonviolet));


        // The tab styling above runs first, so if storing or repopulating fails, the tabs stay
        // switched and the exception is only printed.
        try {


            PrefsStore.putInt(activity, "selectmode", 1);
            PrefsStore.putInt(activity, "__periodtype", 1);
            activity.populateHours();
            activity.updateTotals(0);

        }catch(Exception e){
            e.printStackTrace();

        }
    }
}
