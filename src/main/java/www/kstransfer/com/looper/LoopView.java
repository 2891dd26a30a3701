/*
 * Draws a vertical wheel of strings around a centre row and keeps the scroll position in pixels in
 * scrollOffset. The centred item is worked out from that offset on every draw and written to
 * selectedIndex. Touch moves change the offset directly; the follow-up scrolling runs on the
 * single-thread scheduled executor, and future holds the one running task that cancelFuture stops
 * before another starts.
 */
package www.kstransfer.com.looper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.ui.wheel.ItemSelectListener;
import app.ui.wheel.LoopGestureListener;
import app.ui.wheel.LoopHandler;
import app.ui.wheel.SmoothScrollTask;

/**
 * One looping wheel of text items. Dragging moves scrollOffset; a fling runs FlingScrollTask, and
 * every stop snaps to an item with SmoothScrollTask, which reports the centred item to
 * itemSelectListener.
 */
public class LoopView extends View {
    /**
     * Pixels scrolled; the value grows when the finger moves up, which brings later items into the
     * centre.
     */
    public int scrollOffset;
    public boolean loopEnabled = true;
    public float lineSpacing = 2.0f;
    public float itemTextHeight;
    public int initialPosition;
    public int selectedIndex;
    public List<String> items = new ArrayList<>();
    public final LoopHandler handler = new LoopHandler(this);
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future;
    public ItemSelectListener itemSelectListener;
    private final GestureDetector gestureDetector;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG), outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    public LoopView(Context context) {
        super(context);
        // The text size is 18 sp converted to pixels, and a row is lineSpacing times this, e.g. 36
        // px text gives 72 px rows.
        float size = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(size);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(size);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        itemTextHeight = size;
        gestureDetector = new GestureDetector(context, new LoopGestureListener(this));
    }

    /**
     * Clears the scroll so that the given position is drawn in the centre.
     */
    public void setItems(List<String> items, int position) {
        this.items = items;
        initialPosition = position;
        selectedIndex = position;
        scrollOffset = 0;
        invalidate();
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    public static void smoothScroll(LoopView view) {
        view.cancelFuture();
        // Only the leftover part of a row is passed on, e.g. an offset of 150 with 72 px rows
        // gives 6.
        int offset = (int) (view.scrollOffset % (view.lineSpacing * view.itemTextHeight));
        // Starts at once and repeats every 10 ms on the executor thread.
        view.future = view.executor.scheduleWithFixedDelay(new SmoothScrollTask(view, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        float itemHeight = lineSpacing * itemTextHeight;
        int index = initialPosition + (int) (scrollOffset / itemHeight) % size;
        // With looping on, negative indexes wrap too, e.g. -1 among 5 items becomes 4; with
        // looping off, the index is held between the first and the last item.
        index = loopEnabled ? (index % size + size) % size : Math.max(0, Math.min(size - 1, index));
        selectedIndex = index;
        float shift = scrollOffset % itemHeight;
        // Rows drawn on each side of the centre, e.g. a 300 px view with 72 px rows draws 3 above
        // and 3 below.
        int visible = (int) (getHeight() / itemHeight / 2) + 1;
        for (int k = -visible; k <= visible; k++) {
            int i = index + k;
            if (loopEnabled) {
                i = (i % size + size) % size;
            } else if (i < 0 || i >= size) {
                continue;
            }
            // Each row is raised by the partial-row shift; adding a third of the text height
            // lowers the baseline towards the middle of the row.
            float y = getHeight() / 2f + k * itemHeight - shift + itemTextHeight / 3;
            canvas.drawText(items.get(i), getWidth() / 2f, y, k == 0 ? centerPaint : outerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A fling is an up event that the detector consumed; in that case no snap starts here, so
        // the two scrolls do not compete.
        boolean flung = gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_UP;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                if (!flung) {
                    smoothScroll(this);
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
