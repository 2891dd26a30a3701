/*
 * Refreshes both booking history lists. It reads the static booking collections on
 * BookingHistoryActivity and works on the static adapters and views of the two history fragments.
 * Both adapters are notified first. Then each fragment shows either its list or its no-record
 * layout, based only on the size of its own collection.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

/**
 * Touches views and adapters, so it must run on the UI thread. The constructor argument is
 * ignored. An empty list shows its no-record layout.
 */
public class BookingRefreshTask implements Runnable {
    public BookingRefreshTask(BookingHistoryActivity.LoadBookingsTask loadTask) {
    }


    @Override
    public void run() {

        // Notifying before the visibility switch means a list that becomes visible already
        // reflects the current bookings.
        DriverBookingHistoryFragment.adapter.notifyDataSetChanged();
        CarBookingHistoryFragment.adapter.notifyDataSetChanged();
        if (BookingHistoryActivity.carBookings.size() == 0) {
            CarBookingHistoryFragment.historyList.setVisibility(View.GONE);
            CarBookingHistoryFragment.noRecordLayout.setVisibility(View.VISIBLE);
        } else {
            CarBookingHistoryFragment.historyList.setVisibility(View.VISIBLE);
            CarBookingHistoryFragment.noRecordLayout.setVisibility(View.GONE);
        }

        if (BookingHistoryActivity.driverBookings.size() == 0) {
            DriverBookingHistoryFragment.historyList.setVisibility(View.GONE);
            DriverBookingHistoryFragment.noRecordLayout.setVisibility(View.VISIBLE);
        } else {
            DriverBookingHistoryFragment.historyList.setVisibility(View.VISIBLE);
            DriverBookingHistoryFragment.noRecordLayout.setVisibility(View.GONE);
        }
    }
}
