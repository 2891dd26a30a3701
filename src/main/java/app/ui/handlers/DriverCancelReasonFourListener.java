/*
 * Stores cancel reason "4" on the fragment and makes the fourth radio the only checked one.
 */
package app.ui.handlers;

import android.view.View;

public class DriverCancelReasonFourListener implements View.OnClickListener {

    private final DriverBookingHistoryFragment fragment;

    public DriverCancelReasonFourListener(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelReason = "4";
        // Each sibling radio is unchecked here so only the fourth stays checked.
        fragment.reasonOneRadio.setChecked(false);
        fragment.reasonTwoRadio.setChecked(false);
        fragment.reasonThreeRadio.setChecked(false);
        fragment.reasonFourRadio.setChecked(true);
    }
}
