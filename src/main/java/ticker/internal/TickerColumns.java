/*
 * Groups the ticker's columns around one shared set of char metrics. It sums their widths for
 * layout and, for an animation fraction, sets each column's scroll offset, visible char index and
 * width. When an animation ends it settles the display widths, and every width read first
 * re-measures the column's target char.
 */
package ticker.internal;

import java.util.ArrayList;
import java.util.Set;

/**
 * A set of columns sharing one {@link CharMetrics}.
 *
 */
public class TickerColumns {

    public final CharMetrics metrics;
    public final ArrayList<TickerColumn> columns;
    public CharTable[] charTables;
    public Set<Character> charSet;

    public TickerColumns(final CharMetrics metrics) {
        this.columns = new ArrayList<>();
        this.metrics = metrics;
    }

    /**
     * refreshWidth runs first so that a column at rest picks up a changed char width before it is
     * summed; an empty list gives 0.
     */
    public float totalWidth() {
        float total = 0.0f;

        int columnCount = columns.size();
        for (int i = 0; i < columnCount; ++i) {
            TickerColumn col = columns.get(i);
            col.refreshWidth();
            total += col.currentWidth;
        }

        return total;
    }

    public void commitWidths() {
        for (TickerColumn column : columns) {
            column.refreshWidth();
            column.displayWidth = column.currentWidth;
        }
    }

    public void animate(final float progress) {
        for (TickerColumn tickerColumn : columns) {
            // At fraction 1 the column settles: its target char becomes the start char, and the
            // leftover offset from an interrupted animation (lastProgress, which fades as 1 -
            // progress) is dropped.
            if (progress == 1.0f) {
                tickerColumn.fromChar = tickerColumn.toChar;
                tickerColumn.progress = tickerColumn.lastProgress = 0.0f;
            }

            float charHeight = tickerColumn.metrics.lineHeight;

            float targetIndex = Math.abs(tickerColumn.toIndex - tickerColumn.fromIndex) * charHeight;
            // Multiplying and then dividing by charHeight leaves steps × progress. For example,
            // fromIndex 3, toIndex 8 and progress 0.5 give 2.5, so currentIndex is 5 and
            // scrollOffset adds half a line in the direction of travel.
            float animateTargetIndex = targetIndex * progress / charHeight;

            int animateTargetSnap = (int) animateTargetIndex;
            animateTargetIndex -= animateTargetSnap;

            float lastIndexOffset = tickerColumn.lastProgress * (1.0f - progress);
            tickerColumn.scrollOffset = lastIndexOffset + animateTargetIndex * charHeight * tickerColumn.direction;
            tickerColumn.currentIndex = tickerColumn.fromIndex + animateTargetSnap * tickerColumn.direction;

            tickerColumn.charHeight = charHeight;
            tickerColumn.currentWidth = (tickerColumn.targetWidth - tickerColumn.startWidth) * progress + tickerColumn.startWidth;
        }
    }
}
