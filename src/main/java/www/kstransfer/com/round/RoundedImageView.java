/*
 * Clips the normal ImageView drawing to an oval that fills the view's bounds, so a square view
 * shows a circle.
 */
package www.kstransfer.com.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn as a circle (an oval when the view is not square). */
public class RoundedImageView extends ImageView {
    /**
     * The path and the rectangle are fields reset on each draw, so no objects are created per
     * frame.
     */
    public final Path clip = new Path();
    public final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addOval(bounds, Path.Direction.CW);
        // Saving and restoring confine the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
