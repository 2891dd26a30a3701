package app.ui.handlers;

import android.view.View;

public class ModeFourSelectListener implements View.OnClickListener {

    private final BookingHistoryFragment2 optionGroup;

    public ModeFourSelectListener(BookingHistoryFragment2 optionGroup) {
        this.optionGroup = optionGroup;
    }

    @Override
    public void onClick(View v) {
        optionGroup.cancelReason="4";
        optionGroup.cancelOption1Radio.setChecked(false);
        optionGroup.cancelOption2Radio.setChecked(false);
        optionGroup.cancelOption3Radio.setChecked(false);
        optionGroup.cancelOption4Radio.setChecked(true);
    }
}
