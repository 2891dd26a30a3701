package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

public class BookingCancelListener implements View.OnClickListener {
    public final BookingHistoryFragment holder;

    public BookingCancelListener(BookingHistoryFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.cancelReason.equals("0")) {
            BookingHistoryActivity.driverBookings.get(holder.cancelPosition).cancelStatus = "1";
            BookingHistoryFragment.adapter.notifyDataSetChanged();
            holder.deleteDialog.dismiss();
            holder.new CancelBookingTask().execute();
        }
    }
}
