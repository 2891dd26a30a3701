/*
 * Picks reason three on the car cancel dialog by storing "3" in cancelReason and leaving only the
 * third radio button checked.
 */
package app.ui.handlers;

import android.view.View;

public class CarCancelReasonThreeListener implements View.OnClickListener {

    private final CarBookingHistoryFragment fragment;

    public CarCancelReasonThreeListener(CarBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This is a string digit, like the "1", "2" and "4" written by the sibling listeners.
        fragment.cancelReason="3";
        fragment.cancelOption1Radio.setChecked(false);
        fragment.cancelOption2Radio.setChecked(false);
        fragment.cancelOption3Radio.setChecked(true);
        fragment.cancelOption4Radio.setChecked(false);
    }
}
