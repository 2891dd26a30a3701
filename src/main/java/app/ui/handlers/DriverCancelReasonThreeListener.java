/*
 * Handles the third cancel-reason row: it checks only reasonThreeRadio and sets the fragment's
 * cancelReason to "3", which CancelBookingTask sends as cancel_reason.
 */
package app.ui.handlers;

import android.view.View;

public class DriverCancelReasonThreeListener implements View.OnClickListener {
    private final DriverBookingHistoryFragment fragment;
    public DriverCancelReasonThreeListener(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cancelReason = "3";
        fragment.reasonOneRadio.setChecked(false);
        fragment.reasonTwoRadio.setChecked(false);
        fragment.reasonThreeRadio.setChecked(true);
        fragment.reasonFourRadio.setChecked(false);
    }
}
