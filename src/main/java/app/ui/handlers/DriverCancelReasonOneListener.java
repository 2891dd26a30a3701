/*
 * Handles the first cancel-reason row: it checks only reasonOneRadio and sets the fragment's
 * cancelReason to "1", which CancelBookingTask sends as cancel_reason.
 */
package app.ui.handlers;

import android.view.View;

public class DriverCancelReasonOneListener implements View.OnClickListener {
    private final DriverBookingHistoryFragment fragment;
    public DriverCancelReasonOneListener(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reasonOneRadio.setChecked(true);
        fragment.reasonTwoRadio.setChecked(false);
        fragment.reasonThreeRadio.setChecked(false);
        fragment.cancelReason = "1";
        fragment.reasonFourRadio.setChecked(false);
    }
}
