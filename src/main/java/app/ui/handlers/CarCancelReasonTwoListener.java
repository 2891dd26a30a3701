/*
 * Picks reason two on the car cancel dialog by storing "2" in cancelReason and leaving only the
 * second radio button checked.
 */
package app.ui.handlers;

import android.view.View;

public class CarCancelReasonTwoListener implements View.OnClickListener {

    private final CarBookingHistoryFragment fragment;

    public CarCancelReasonTwoListener(CarBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelReason="2";
        // The other radios are cleared here, so a reason tapped earlier does not stay shown.
        fragment.cancelOption1Radio.setChecked(false);
        fragment.cancelOption2Radio.setChecked(true);
        fragment.cancelOption3Radio.setChecked(false);
        fragment.cancelOption4Radio.setChecked(false);
    }
}
