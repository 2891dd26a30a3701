/*
 * Submits a driver rating from the booking history screen. Before the network call, it sets the
 * reviewed booking's reviewStatus to "1" in the shared static list and refreshes the shared
 * adapter. It then copies the rating and comment into the fragment for PostReviewTask to send.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

public final class RatingSubmitListener implements View.OnClickListener {
    public final DriverBookingHistoryFragment fragment;

    public RatingSubmitListener(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BookingHistoryActivity.driverBookings.get(fragment.reviewPosition).reviewStatus = "1";
        DriverBookingHistoryFragment.adapter.notifyDataSetChanged();
        fragment.starRating = fragment.ratingBar.getRating() + "";
        fragment.reviewComment = fragment.commentEdit.getText().toString();
        fragment.new PostReviewTask().execute();
    }
}
