/*
 * Keeps the booking history tab indicators in step with the pager: when a page is selected,
 * position 0 shows the car indicator and hides the driver one. Every other position does the
 * reverse. The scroll callbacks do nothing.
 */
package app.ui.handlers;

import android.support.v4.view.ViewPager;
import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

public class BookingPageChangeListener implements ViewPager.OnPageChangeListener {
    public final BookingHistoryActivity activity;

    public BookingPageChangeListener(BookingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            activity.driverIndicator.setVisibility(View.INVISIBLE);
            activity.carIndicator.setVisibility(View.VISIBLE);
        } else {
            activity.driverIndicator.setVisibility(View.VISIBLE);
            activity.carIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
