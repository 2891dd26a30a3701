/*
 * Picks reason one on the car cancel dialog by checking the first radio button, unchecking the
 * rest and storing "1" in the fragment's cancelReason.
 */
package app.ui.handlers;

import android.view.View;

public class CarCancelReasonOneListener implements View.OnClickListener {

    private final CarBookingHistoryFragment fragment;

    public CarCancelReasonOneListener(CarBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // All four radios are set one by one, so this listener must touch every one of them.
        fragment.cancelOption1Radio.setChecked(true);
        fragment.cancelOption2Radio.setChecked(false);
        fragment.cancelOption3Radio.setChecked(false);
        fragment.cancelReason="1";
        fragment.cancelOption4Radio.setChecked(false);
    }
}
