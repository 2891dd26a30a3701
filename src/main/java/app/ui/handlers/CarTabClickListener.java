package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

/**
 * Clicking this moves the booking pager to index 0, the car page.
 */
public class CarTabClickListener implements View.OnClickListener {
    public final BookingHistoryActivity activity;

    public CarTabClickListener(BookingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
    }
}
