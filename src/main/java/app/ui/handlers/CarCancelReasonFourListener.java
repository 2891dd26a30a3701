/*
 * Picks reason four on the car cancel dialog by setting the fragment's cancelReason to "4" and
 * checking only the fourth radio button, with the other three cleared one by one.
 */
package app.ui.handlers;

import android.view.View;

public class CarCancelReasonFourListener implements View.OnClickListener {

    private final CarBookingHistoryFragment fragment;

    public CarCancelReasonFourListener(CarBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The sibling listeners set "1", "2" and "3" on the same field, so the last tapped row
        // wins.
        fragment.cancelReason="4";
        fragment.cancelOption1Radio.setChecked(false);
        fragment.cancelOption2Radio.setChecked(false);
        fragment.cancelOption3Radio.setChecked(false);
        fragment.cancelOption4Radio.setChecked(true);
    }
}
