/*
 * Turns gestures on a LoopView into scrolling: a touch down stops any running scroll task, and a
 * fling replaces it with a FlingScrollTask on the view's executor.
 */
package app.ui.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import www.kstransfer.com.looper.LoopView;

public final class LoopGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LoopView loopView;

    public LoopGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    /**
     * Returning true here lets GestureDetector go on to report the fling.
     */
    public final boolean onDown(MotionEvent motionEvent) {
        this.loopView.cancelFuture();
        return true;
    }

    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        // Cancelling first keeps two tasks from moving the offset at once.
        loopView.cancelFuture();
        // Only the vertical speed velocityY is used. The task repeats every 20 ms until it cancels
        // itself.
        loopView.future = loopView.executor.scheduleWithFixedDelay(new FlingScrollTask(loopView, velocityY), 0, 20, TimeUnit.MILLISECONDS);
        return true;
    }
}
