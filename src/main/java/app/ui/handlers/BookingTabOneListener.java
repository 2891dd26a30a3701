package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

/**
 * Clicking this moves the booking pager to index 0, the first page.
 */
public class BookingTabOneListener implements View.OnClickListener {
    public final BookingHistoryActivity activity;

    public BookingTabOneListener(BookingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(0);
    }
}
