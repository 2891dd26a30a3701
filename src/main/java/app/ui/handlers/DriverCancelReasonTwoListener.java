/*
 * Handles the second cancel-reason row: it checks only reasonTwoRadio and sets the fragment's
 * cancelReason to "2", which CancelBookingTask sends as cancel_reason.
 */
package app.ui.handlers;

import android.view.View;

public class DriverCancelReasonTwoListener implements View.OnClickListener {
    private final DriverBookingHistoryFragment fragment;
    public DriverCancelReasonTwoListener(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cancelReason = "2";
        fragment.reasonOneRadio.setChecked(false);
        fragment.reasonTwoRadio.setChecked(true);
        fragment.reasonThreeRadio.setChecked(false);
        fragment.reasonFourRadio.setChecked(false);
    }
}
