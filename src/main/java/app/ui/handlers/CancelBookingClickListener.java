/*
 * On a cancel click with a reason chosen, marks that booking cancelled in the shared list, redraws
 * the list, closes the dialog, then runs the fragment's cancel task.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

public class CancelBookingClickListener implements View.OnClickListener {
    public final CarBookingHistoryFragment fragment;

    public CancelBookingClickListener(CarBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A reason of "0" means none was picked, and the click then does nothing.
        if (!fragment.cancelReason.equals("0")) {
            BookingHistoryActivity.carBookings.get(fragment.cancelPosition).cancelStatus = "1";
            CarBookingHistoryFragment.adapter.notifyDataSetChanged();
            fragment.cancelDialog.dismiss();
            fragment.new CancelBookingTask().execute();
        }
    }
}
