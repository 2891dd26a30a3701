/*
 * When a ticker animation ends, fixes each column's display width to its settled width, then
 * requests a new layout and a redraw of the view.
 */
package ticker.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import www.kstransfer.com.tickerview.TickerView;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final TickerView view;

    public AnimationEndListener(final TickerView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.tickerColumns.commitWidths();
        view.updateLayout();
        view.invalidate();
    }
}
