/*
 * On each animator frame, moves every ticker column to the animated fraction (0 to 1), then
 * requests a new layout and a redraw of the view.
 */
package ticker.internal;

import android.animation.ValueAnimator;

import www.kstransfer.com.tickerview.TickerView;

public class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TickerView view;

    public FractionUpdateListener(final TickerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.tickerColumns.animate(animation.getAnimatedFraction());
        view.updateLayout();
        view.invalidate();
    }
}
