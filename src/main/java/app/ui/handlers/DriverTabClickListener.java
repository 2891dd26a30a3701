package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

/**
 * Clicking this moves the booking pager to index 1, the driver page. Index 0 is handled by
 * CarTabClickListener.
 */
public class DriverTabClickListener implements View.OnClickListener {
    public final BookingHistoryActivity activity;

    public DriverTabClickListener(BookingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
