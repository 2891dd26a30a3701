package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripModeTwoClickListener implements View.OnClickListener {

    private final TripConformationActivity activity;

    public TripModeTwoClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modeTwoButton.setBackgroundDrawable(TripConformationActivity.getDrawableById(activity, R.drawable.sequare_round_fill));
        activity.modeTwoButton.setTextColor(TripConformationActivity.getColorById(activity, R.color.white));

        activity.modeThreeButton.setBackgroundDrawable(TripConformationActivity.getDrawableById(activity, R.drawable.sequare_round_with_grey_border));
        activity.modeThreeButton.setTextColor(TripConformationActivity.getColorById(activity, R.color.commonviolet));

        activity.modeOneButton.setBackgroundDrawable(TripConformationActivity.getDrawableById(activity, R.drawable.sequare_round_with_grey_border));
        activity.modeOneButton.setTextColor(TripConformationActivity.getColorById(activity, R.color.commonviolet));

        try{
            PrefsStore.putInt2(activity, "selectmode", 2);
            PrefsStore.putInt2(activity, "__periodtype", 2);
            activity.applyModeTwo();
            activity.updateSelection(0);

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
