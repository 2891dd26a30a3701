/*
 * A rating bar that rebuilds its progress drawable so that each star image tiles across the bar.
 * Every star bitmap, or a vector first rasterized at its intrinsic size, becomes a rounded-rect
 * ShapeDrawable whose shader repeats it horizontally. The progress layers are also wrapped in a
 * horizontal clip, so the rating level reveals only part of the row. The first bitmap met is kept
 * to size the view at one star width per star.
 */
package www.kstransfer.com.custom;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.support.v7.widget.AppCompatRatingBar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import www.kstransfer.com.R;

public class SvgRatingBar extends AppCompatRatingBar {

    public Bitmap sourceBitmap;//this bitmap is only applicable to single star

    public SvgRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.ratingBarStyle);
        // The cast requires the style's progress drawable to be a LayerDrawable; its layers are
        // replaced with converted copies.
        setProgressDrawable((LayerDrawable) convertDrawable(getProgressDrawable(), false));
    }

    //This function takes layerdrawable instance and transform each layer drawable to bitmapDrawable instance
    //Supports layerdrawable, bitmapdrawable, VectorDrawableCompat and vectordrawable (only 21+)
    @SuppressLint("RestrictedApi")
    public final Drawable convertDrawable(Drawable drawable, boolean clip) {

        // The wrapped drawable is converted and swapped in place. The callback moves from the
        // old drawable to the new one, so invalidations still reach the wrapper, and the wrapper
        // itself is returned.
        if (drawable instanceof DrawableWrapper) {
            DrawableWrapper wrapper = (DrawableWrapper) drawable;
            Drawable wrappedDrawable = wrapper.getWrappedDrawable();
            if (wrappedDrawable != null) {
                wrapper.setWrappedDrawable(convertDrawable(wrappedDrawable, clip));
            }
            return drawable;
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layeredDrawable = (LayerDrawable) drawable;
            int layerCount = layeredDrawable.getNumberOfLayers();
            Drawable[] convertedDrawables = new Drawable[layerCount];
            //iterate through each layer/item of layerdrawable and convert it to bitmap drawable
            for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
                int id = layeredDrawable.getId(layerIndex);
                // Only the progress and secondaryProgress layers are clipped; the background layer
                // stays a full row of stars.
                convertedDrawables[layerIndex] = convertDrawable(layeredDrawable.getDrawable(layerIndex), id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable newLayeredDrawable = new LayerDrawable(convertedDrawables);
            for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
                // The ids are copied so that the rating bar can still find its progress layers by
                // id in the new drawable.
                newLayeredDrawable.setId(layerIndex, layeredDrawable.getId(layerIndex));
            }
            return newLayeredDrawable;
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Only the first bitmap converted is kept; later layers do not change the width used
            // in onMeasure.
            if (sourceBitmap == null)
                sourceBitmap = bitmap;
            ShapeDrawable shapeDrawable = new ShapeDrawable(getDrawableShape());
            Drawable wrapperDrawable = shapeDrawable;
            // REPEAT tiles the star across the full width, while CLAMP repeats the edge rows if
            // the bounds are taller than the bitmap.
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);
            // Carries over any color filter set on the source bitmap.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            if (clip)
                wrapperDrawable = new ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
            return wrapperDrawable;
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof VectorDrawable) ||
                (drawable instanceof VectorDrawableCompat)) {
            // A vector cannot feed a BitmapShader, so it is drawn into a bitmap and converted
            // again through the bitmap branch.
            return convertDrawable(toBitmapDrawable(drawable), clip);
        }
        return drawable;
    }

    private Shape getDrawableShape() {
        // The eight values are the x and y radius for each of the four corners, here 5 pixels
        // each.
        float[] radii = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(radii, null, null);
    }

    public final BitmapDrawable toBitmapDrawable(Drawable drawable) {
        // Requires a positive intrinsic width and height; a drawable without an intrinsic size
        // reports -1, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sourceBitmap != null)
            setMeasuredDimension(resolveSizeAndState(sourceBitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
    }
}
