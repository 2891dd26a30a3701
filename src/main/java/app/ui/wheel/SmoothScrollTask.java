/*
 * Snaps a LoopView to the nearest item, one step per call. Each step moves a tenth of the
 * remaining distance, at least one pixel, and sends 1000 to redraw; once nothing remains it
 * cancels itself and sends 3000 to report the selection.
 */
package app.ui.wheel;

import java.util.TimerTask;

import www.kstransfer.com.looper.LoopView;

public final class SmoothScrollTask extends TimerTask {
    public final LoopView loopView;
    public int offset;
    public int remaining;
    public int step;

    public SmoothScrollTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        this.remaining = Integer.MAX_VALUE;
        this.step = 0;
    }

    public final void run() {
        if (this.remaining == Integer.MAX_VALUE) {
            float itemHeight = loopView.lineSpacing * loopView.itemTextHeight;
            // Adding itemHeight before % folds small negative offsets into range: with height 60,
            // an offset of -20 gives 40, so it moves on 20 rather than back 40.
            this.offset = (int) ((this.offset + itemHeight) % itemHeight);
            if (this.offset > itemHeight / 2.0f) {
                this.remaining = (int) (itemHeight - this.offset);
            } else {
                this.remaining = -this.offset;
            }
        }
        this.step = (int) (this.remaining * 0.1f);
        // With under 10 pixels left the tenth truncates to 0, so a ±1 step finishes the distance.
        if (this.step == 0) {
            if (this.remaining < 0) {
                this.step = -1;
            } else {
                this.step = 1;
            }
        }
        if (Math.abs(this.remaining) <= 0) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(3000);
            return;
        }
        this.loopView.scrollOffset = this.loopView.scrollOffset + this.step;
        this.loopView.handler.sendEmptyMessage(1000);
        this.remaining = this.remaining - this.step;
    }
}
