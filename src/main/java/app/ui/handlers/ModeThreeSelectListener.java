package app.ui.handlers;

import android.view.View;

public class ModeThreeSelectListener implements View.OnClickListener {

    private final BookingHistoryFragment2 optionGroup;

    public ModeThreeSelectListener(BookingHistoryFragment2 optionGroup) {
        this.optionGroup = optionGroup;
    }

    @Override
    public void onClick(View v) {
        optionGroup.cancelReason="3";
        optionGroup.cancelOption1Radio.setChecked(false);
        optionGroup.cancelOption2Radio.setChecked(false);
        optionGroup.cancelOption3Radio.setChecked(true);
        optionGroup.cancelOption4Radio.setChecked(false);
    }
}
