/*
 * Hides the car history fragment's errorText when run.
 */
package app.ui.handlers;

import android.view.View;

public class CarErrorTextHideRunnable implements Runnable {

    private final CarBookingHistoryFragment optionGroup;

    public CarErrorTextHideRunnable(CarBookingHistoryFragment optionGroup) {
        this.optionGroup = optionGroup;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the hidden text takes no layout space.
        optionGroup.errorText.setVisibility(View.GONE);
    }
}
