package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

/**
 * Clicking this moves the booking pager to index 1, the second page. Index 0 is handled by
 * BookingTabOneListener.
 */
public class BookingTabTwoListener implements View.OnClickListener {
    public final BookingHistoryActivity activity;

    public BookingTabTwoListener(BookingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(1);
    }
}
