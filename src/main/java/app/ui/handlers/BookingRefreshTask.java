package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

/**
 * Touches views and adapters, so it must run on the UI thread. The constructor argument is
 * ignored. The second fragment shows car bookings and the first shows driver bookings. An empty
 * list shows its no-record layout.
 */
public class BookingRefreshTask implements Runnable {
    public BookingRefreshTask(BookingHistoryActivity.LoadBookingsTask loadTask) {
    }


    @Override
    public void run() {

        BookingHistoryFragment.adapter.notifyDataSetChanged();
        BookingHistoryFragment2.adapter.notifyDataSetChanged();
        if (BookingHistoryActivity.carBookings.size() == 0) {
            BookingHistoryFragment2.historyList.setVisibility(View.GONE);
            BookingHistoryFragment2.noRecordLayout.setVisibility(View.VISIBLE);
        } else {
            BookingHistoryFragment2.historyList.setVisibility(View.VISIBLE);
            BookingHistoryFragment2.noRecordLayout.setVisibility(View.GONE);
        }

        if (BookingHistoryActivity.driverBookings.size() == 0) {
            BookingHistoryFragment.historyList.setVisibility(View.GONE);
            BookingHistoryFragment.noRecordLayout.setVisibility(View.VISIBLE);
        } else {
            BookingHistoryFragment.historyList.setVisibility(View.VISIBLE);
            BookingHistoryFragment.noRecordLayout.setVisibility(View.GONE);
        }
    }
}
