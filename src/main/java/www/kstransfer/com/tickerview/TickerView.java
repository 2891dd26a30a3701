/*
 * Keeps one TickerColumn per shown character in tickerColumns and drives all of them with a single
 * 0-to-1 animator, whose listeners pass on the fraction and handle the end. setText retargets the
 * columns and restarts the animator. onMeasure sizes the view from the columns' total width and
 * the line height, and onDraw paints each column at its current scroll and width.
 */
package www.kstransfer.com.tickerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

import ticker.internal.AnimationEndListener;
import ticker.internal.CharMetrics;
import ticker.internal.CharTable;
import ticker.internal.FractionUpdateListener;
import ticker.internal.TickerColumn;
import ticker.internal.TickerColumns;

/**
 * Shows a line of text, one column per character; a new text scrolls each column from its old
 * character to the new one (digits roll through the digits between). Reads android:textSize and
 * android:textColor from the layout.
 */
public class TickerView extends View {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final CharMetrics metrics;
    public final TickerColumns tickerColumns;
    public final ValueAnimator animator = ValueAnimator.ofFloat(1f);

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by their index in this array, 0 for the text size and 1 for the colour;
        // without them the text is 24 sp and black.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        textPaint.setTextSize(a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics())));
        textPaint.setColor(a.getColor(1, Color.BLACK));
        a.recycle();
        metrics = new CharMetrics(textPaint);
        tickerColumns = new TickerColumns(metrics);
        // Only digits are given a character table.
        tickerColumns.charTables = new CharTable[]{new CharTable("0123456789")};
        animator.setDuration(350);
        animator.addUpdateListener(new FractionUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
    }

    /** Animates the columns from the shown text to this one, aligned on the right. */
    public void setText(String text) {
        // Cancelling first stops the old animation before the columns' targets change.
        animator.cancel();
        ArrayList<TickerColumn> columns = tickerColumns.columns;
        // columns that finished rolling out to the empty char are dropped
        for (int i = columns.size() - 1; i >= 0; i--) {
            if (columns.get(i).fromChar == '\0' && columns.get(i).toChar == '\0') {
                columns.remove(i);
            }
        }
        // New columns go in at the front so that texts line up on the right, e.g. going from 99 to
        // 100 adds one column on the left.
        while (columns.size() < text.length()) {
            columns.add(0, new TickerColumn(tickerColumns.charTables, metrics));
        }
        // When the new text is shorter, the leading columns are sent to the empty char, e.g. going
        // from 100 to 99 empties the first column, which the next setText then removes.
        int extra = columns.size() - text.length();
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setTargetChar(i < extra ? '\0' : text.charAt(i - extra));
        }
        animator.start();
    }

    public void updateLayout() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(tickerColumns.totalWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.lineHeight) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most size from the parent win over the content size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineHeight = metrics.lineHeight;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // The clip hides the neighbouring chars outside the single text row, so only the scrolled
        // part shows.
        canvas.clipRect(0, 0, tickerColumns.totalWidth(), lineHeight);
        for (TickerColumn column : tickerColumns.columns) {
            if (column.pathChars != null) {
                float baseline = metrics.ascent + column.scrollOffset;
                // the shown char and its neighbours on the path, which scroll in from above or below
                column.drawChar(canvas, textPaint, column.pathChars, column.currentIndex, baseline);
                column.drawChar(canvas, textPaint, column.pathChars, column.currentIndex + 1, baseline - lineHeight);
                column.drawChar(canvas, textPaint, column.pathChars, column.currentIndex - 1, baseline + lineHeight);
            }
            // Each column shifts the next one by its current width, so widths that change during
            // the animation move all the columns after it.
            canvas.translate(column.currentWidth, 0);
        }
        canvas.restore();
    }
}
