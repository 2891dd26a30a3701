/*
 * Runs a fling on a LoopView, one step per executor call. The first run caps the speed at ±2000;
 * each step moves scrollOffset by speed/100, eases the speed 20 toward zero and sends 1000 to
 * redraw. At ±20 or less it cancels itself and sends 2000 so the view snaps to an item.
 */
package app.ui.wheel;

import java.util.TimerTask;

import www.kstransfer.com.looper.LoopView;

public final class FlingScrollTask extends TimerTask {
    public final LoopView loopView;
    public final float initialVelocity;
    public float currentVelocity;

    public FlingScrollTask(LoopView loopView, float velocity) {
        this.loopView = loopView;
        this.initialVelocity = velocity;
        // Integer.MAX_VALUE marks that the first run has not yet set the working speed.
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (this.currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000f) {
                if (initialVelocity > 0.0f) {
                    currentVelocity = 2000f;
                } else {
                    currentVelocity = -2000f;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }

        if (!(Math.abs(currentVelocity) >= 0.0f && Math.abs(currentVelocity) <= 20.0f)) {
            // Example: speed 2000 moves the offset down 20; from 2000 it takes 99 steps to slow to
            // 20.
            int i = (int) (currentVelocity * 10.0f / 1000.0f);
            loopView.scrollOffset = loopView.scrollOffset - i;
            if (!loopView.loopEnabled) {
                float itemHeight = loopView.lineSpacing * loopView.itemTextHeight;
                if (loopView.scrollOffset <= (int) ((-loopView.initialPosition) * itemHeight)) {
                    // Past either end without looping, the offset is pinned there and the speed
                    // set to ±40, which the decrement below cuts to ±20, so the next run ends the
                    // fling.
                    currentVelocity = 40f;
                    loopView.scrollOffset = (int) ((-loopView.initialPosition) * itemHeight);
                } else if (loopView.scrollOffset >= (int) ((loopView.items.size() - 1 - loopView.initialPosition) * itemHeight)) {
                    loopView.scrollOffset = (int) ((loopView.items.size() - 1 - loopView.initialPosition) * itemHeight);
                    currentVelocity = -40f;
                }
            }
            if (currentVelocity < 0.0f) {
                currentVelocity = currentVelocity + 20f;
            } else {
                currentVelocity = currentVelocity - 20f;
            }
            loopView.handler.sendEmptyMessage(1000);
            return;
        }
        loopView.cancelFuture();
        loopView.handler.sendEmptyMessage(2000);
    }
}
