package ticker.internal;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of char metrics.
 *
 */
public class CharMetrics {

    public final Paint paint;
    /**
     * Widths measured with paint, keyed by char. The cache is only valid for the paint's current
     * settings.
     */
    public final Map<Character, Float> widthCache;
    /**
     * The current height of a line (upper bound - lower bound).
     */
    public float lineHeight;
    /**
     * The ascent of the text.
     */
    public float ascent;

    public CharMetrics(Paint paint) {
        widthCache = new HashMap<>(256);
        this.paint = paint;
        refreshMetrics();
    }

    /**
     * Get the width in pixels of a char, or 0.0 if the char is the empty
     * char ('\0').
     *
     * @param c the char to measure
     * @return the width in pixels, or 0.0f for the empty char
     */
    public float measureChar(char c) {
        // The empty char takes no space, so columns appearing or disappearing grow from or shrink
        // to zero width.
        if (c == '\0')
            return 0.0f;

        final float width;
        if (widthCache.containsKey(c)) {
            width = widthCache.get(c);
        } else {
            width = paint.measureText(Character.toString(c));
            widthCache.put(c, width);
        }
        return width;
    }

    public void refreshMetrics() {
        // Cached widths depend on the paint, so call this after changing its text settings.
        widthCache.clear();
        final Paint.FontMetrics metrics = paint.getFontMetrics();
        lineHeight = metrics.bottom - metrics.top;
        // The top of Android font metrics is negative, so ascent is the positive distance from
        // line top to baseline.
        ascent = -metrics.top;
    }
}
