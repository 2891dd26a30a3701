package app.ui.handlers;

import android.view.View;

public class ModeTwoSelectListener implements View.OnClickListener {

    private final BookingHistoryFragment2 optionGroup;

    public ModeTwoSelectListener(BookingHistoryFragment2 optionGroup) {
        this.optionGroup = optionGroup;
    }

    @Override
    public void onClick(View v) {
        optionGroup.cancelReason="2";
        optionGroup.cancelOption1Radio.setChecked(false);
        optionGroup.cancelOption2Radio.setChecked(true);
        optionGroup.cancelOption3Radio.setChecked(false);
        optionGroup.cancelOption4Radio.setChecked(false);
    }
}
