package app.ui.handlers;

import android.view.View;

public class ModeOneSelectListener implements View.OnClickListener {

    private final BookingHistoryFragment2 optionGroup;

    public ModeOneSelectListener(BookingHistoryFragment2 optionGroup) {
        this.optionGroup = optionGroup;
    }

    @Override
    public void onClick(View v) {
        optionGroup.cancelOption1Radio.setChecked(true);
        optionGroup.cancelOption2Radio.setChecked(false);
        optionGroup.cancelOption3Radio.setChecked(false);
        optionGroup.cancelReason="1";
        optionGroup.cancelOption4Radio.setChecked(false);
    }
}
