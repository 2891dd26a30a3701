/*
 * Keeps a rating bar at one star or more by raising any lower rating to 1.
 */
package app.ui.handlers;

import android.widget.RatingBar;

public class MinRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public MinRatingChangeListener(CarBookingHistoryFragment fragment) {
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        if (rating < 1.0f) ratingBar.setRating(1.0f);
    }
}
