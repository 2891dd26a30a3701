/*
 * Handles Yes in the cancel dialog: with a reason other than "0", it marks the row at the
 * fragment's cancelPosition cancelled, refreshes the list, closes the dialog and starts the
 * fragment's CancelBookingTask.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

public class BookingCancelListener implements View.OnClickListener {
    public final DriverBookingHistoryFragment fragment;

    public BookingCancelListener(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With cancelReason "0" the tap is ignored and the dialog stays open.
        if (!fragment.cancelReason.equals("0")) {
            // The row is marked before the request runs, so the list shows it cancelled at once.
            BookingHistoryActivity.driverBookings.get(fragment.cancelPosition).cancelStatus = "1";
            DriverBookingHistoryFragment.adapter.notifyDataSetChanged();
            fragment.deleteDialog.dismiss();
            fragment.new CancelBookingTask().execute();
        }
    }
}
