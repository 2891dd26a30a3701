package ticker.internal;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A column of a {@link TickerView}.
 *
 */
public class TickerColumn {
    public final CharMetrics metrics;
    public final CharTable[] charTables;

    public float charHeight;
    public float scrollOffset;

    public char[] pathChars;
    public int fromIndex;
    public int toIndex;
    public int currentIndex;

    public int direction;

    public char fromChar = '\0';
    public char toChar = '\0';
    public float progress, lastProgress;
    public float startWidth, targetWidth;
    public float currentWidth, displayWidth;

    public TickerColumn(final CharTable[] charTables, final CharMetrics metrics) {
        this.charTables = charTables;
        this.metrics = metrics;
    }

    /**
     * Re-check the width of the target char and apply it if the column is
     * already at its target width.
     */
    public final void refreshWidth() {
        final float newTargetWidth = metrics.measureChar(toChar);
        // Only a column at rest snaps to the new width, so a metrics change does not disturb a
        // width animation that is in progress.
        if (currentWidth == targetWidth && targetWidth != newTargetWidth) {
            currentWidth = targetWidth = displayWidth = newTargetWidth;
        }
    }

    /**
     * Set the target char of this column.
     * <p/>
     * This will automatically attempt to generate the optimal path between the
     * currently displayed char and the new target char.
     *
     * @param targetChar the char to animate to
     */
    public void setTargetChar(char targetChar) {
        toChar = targetChar;
        startWidth = currentWidth;
        targetWidth = metrics.measureChar(toChar);
        // Reserves room for the wider of the two chars while the column moves between them.
        displayWidth = Math.max(startWidth, targetWidth);

        pathChars = null;
        // There is no break, so when several tables hold both chars, the last one wins.
        for (int i = 0; i < charTables.length; ++i) {
            CharTable table = charTables[i];

            CharTable.Span span = null;
            {
                char from = fromChar, to = toChar;
                int from_pos = table.positionOf(from);
                int to_pos = table.positionOf(to);

                if (from_pos >= 0 && to_pos >= 0) {
                    // Wrap around when the shorter way passes the end of the table
                    if (from == '\0' || to == '\0') {
                        // With the empty char on either side there is no wrap; the path runs
                        // straight to or from slot 0.
                        span = table.new Span(from_pos, to_pos);
                    } else if (to_pos < from_pos) {
                        // With "0123456789" (length 10), going from '9' (position 10) to '1'
                        // (position 2) takes 10 - 10 + 2 = 2 steps forward versus 8 back. to_pos
                        // becomes 12, and circle[12] is '1' in the second copy.
                        if (table.length - from_pos + to_pos < from_pos - to_pos) {
                            to_pos += table.length;
                        }
                        span = table.new Span(from_pos, to_pos);
                    } else if (from_pos < to_pos) {
                        // This mirrors the case above. Going from '1' (position 2) to '9' moves
                        // from_pos to 12, so the path runs back 12 to 10.
                        if (table.length - to_pos + from_pos < to_pos - from_pos) {
                            from_pos += table.length;
                        }
                        span = table.new Span(from_pos, to_pos);
                    } else {
                        // Both chars are the same, so the span has zero steps.
                        span = table.new Span(from_pos, to_pos);
                    }
                }
            }

            if (span == null)
                continue;

            pathChars = charTables[i].circle;
            fromIndex = span.from;
            toIndex = span.to;
        }

        /* If there is no valid path, just manually derive one ourselves. */
        if (pathChars == null) {
            // No table holds both chars. The path is then the char alone or a direct two-char
            // jump.
            if (fromChar == toChar) {
                pathChars = new char[]{fromChar};
                fromIndex = toIndex = 0;
            } else {
                pathChars = new char[]{fromChar, toChar};
                fromIndex = 0;
                toIndex = 1;
            }
        }

        direction = toIndex >= fromIndex ? +1 : -1;
        // Keeps the progress of an interrupted animation; animate() fades it out while the new
        // progress rises.
        lastProgress = progress;
        progress = 0.0f;
    }

    public final boolean drawChar(Canvas canvas, Paint paint, char[] pathChars, int currentIndex, float start) {
        // An index outside the path draws nothing and returns false.
        if (currentIndex < 0 || currentIndex >= pathChars.length)
            return false;
        canvas.drawText(pathChars, currentIndex, 1, 0, start, paint);
        return true;
    }

}
