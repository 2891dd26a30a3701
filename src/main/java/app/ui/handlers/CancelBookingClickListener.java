package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

public class CancelBookingClickListener implements View.OnClickListener {
    public final BookingHistoryFragment2 holder;

    public CancelBookingClickListener(BookingHistoryFragment2 holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A reason of "0" leaves the booking unchanged and the dialog open.
        if (!holder.cancelReason.equals("0")) {
            // The row's cancelStatus becomes "1" and the list is redrawn before the task runs.
            BookingHistoryActivity.carBookings.get(holder.cancelPosition).cancelStatus = "1";
            BookingHistoryFragment2.adapter.notifyDataSetChanged();
            holder.cancelDialog.dismiss();
            holder.new CancelBookingTask().execute();
        }
    }
}
