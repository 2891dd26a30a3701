/*
 * Applies scroll-task messages to a LoopView on the handler's thread: 1000 redraws, 2000 starts a
 * snap, and 3000 reports the selection 200 ms later.
 */
package app.ui.wheel;

import android.os.Handler;
import android.os.Message;

import www.kstransfer.com.looper.LoopView;

public final class LoopHandler extends Handler {
    public final LoopView loopView;

    public LoopHandler(LoopView loopView) {
        this.loopView = loopView;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopView.smoothScroll(this.loopView);
        } else if (message.what == 3000) {
            // With no listener set, the settled position goes unreported.
            if (this.loopView.itemSelectListener != null) {
                this.loopView.postDelayed(new SelectItemTask(this.loopView), 200);
            }
        }
        super.handleMessage(message);
    }
}
