package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.BookingHistoryActivity;

public final class ReviewSubmitClickListener implements View.OnClickListener {
    public final CarBookingHistoryFragment fragment;

    public ReviewSubmitClickListener(CarBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The row is marked reviewed and the list refreshed before the request starts, so the
        // Review button goes away at once; ReviewPostTask brings it back when the post fails.
        BookingHistoryActivity.carBookings.get(fragment.reviewPosition).reviewStatus = "1";
        CarBookingHistoryFragment.adapter.notifyDataSetChanged();
        fragment.rating = fragment.ratingBar.getRating() + "";
        fragment.comment = fragment.commentEdit.getText().toString();
        fragment.new ReviewPostTask().execute();
    }
}
