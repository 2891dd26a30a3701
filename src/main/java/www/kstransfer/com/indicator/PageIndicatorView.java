/*
 * Draws a row of dots for a ViewPager's pages. The row is sized from the adapter's count and
 * repainted when the pager reports a newly selected page. Until setViewPager runs, or while the
 * pager has no adapter, the count is 0 and nothing is drawn.
 */
package www.kstransfer.com.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.view.ids.IdGenerator;
import app.view.intro.slider.IntroSlider;

/** One dot per page of a ViewPager; the dot of the current page is highlighted. */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A radius of 4 dp in pixels; at density 2 it is 8 px.
     */
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private ViewPager viewPager;
    private IntroSlider.Callback clickListener;
    private int selected;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view inflated without an id gets a generated one.
        if (getId() == NO_ID) {
            setId(IdGenerator.generateId());
        }
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        // The page count sets the width, so a new pager needs a new measure as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setClickListener(IntroSlider.Callback listener) {
        clickListener = listener;
    }

    private int count() {
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot four radii wide: 5 pages at an 8 px radius need 160 px plus
        // padding.
        int width = (int) (count() * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // Centres the row: with width 200, 5 pages and radius 8, x = (200 - 160) / 2 + 16 = 36,
        // and the dots sit at 36, 68, 100, 132 and 164.
        float x = (getWidth() - count * radius * 4) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.rgb(0xFF, 0x8F, 0x00) : Color.LTGRAY);
            canvas.drawCircle(x + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a settled page selection moves the highlight; the scroll callbacks leave it alone.
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
