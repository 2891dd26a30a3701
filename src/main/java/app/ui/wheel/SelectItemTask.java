/*
 * Reports the LoopView's selectedIndex to its listener; LoopHandler posts it 200 ms after a scroll
 * settles.
 */
package app.ui.wheel;

import www.kstransfer.com.looper.LoopView;

public final class SelectItemTask implements Runnable {
    public final LoopView loopView;

    public SelectItemTask(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public final void run() {
        ItemSelectListener listener = loopView.itemSelectListener;
        // The index is read when the task runs, not when it was posted.
        int index = loopView.selectedIndex;
        // fails fast if the index is out of range
        loopView.items.get(index);
        listener.onItemSelected(index);
    }
}
