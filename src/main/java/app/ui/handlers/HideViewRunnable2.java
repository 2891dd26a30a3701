package app.ui.handlers;

import android.view.View;

public class HideViewRunnable2 implements Runnable {

    private final BookingHistoryFragment2 optionGroup;

    public HideViewRunnable2(BookingHistoryFragment2 optionGroup) {
        this.optionGroup = optionGroup;
    }

    @Override
    public void run() {
        optionGroup.errorText.setVisibility(View.GONE);
    }
}
