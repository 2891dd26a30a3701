/*
 * Full-screen onboarding pager. IntroPagerAdapter supplies the pages, and PageIndicatorView tracks
 * the current one. Separate handlers react to page changes, indicator clicks and the skip text.
 * The back key moves one page back until the first page, and only there does it leave the screen.
 */
package www.kstransfer.com.kstransfer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.handlers.IntroPageChangeListener;
import app.ui.handlers.IntroPagerAdapter;
import app.ui.handlers.IntroductionCallback;
import app.ui.handlers.OpenWelcomeClickListener;

import www.kstransfer.com.R;
import www.kstransfer.com.indicator.PageIndicatorView;

public class IntroductionActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public PageIndicatorView pageIndicator;
    public TextView skipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_introduction);

        viewPager = (ViewPager) findView(R.id.viewpager);
        pageIndicator = (PageIndicatorView) findView(R.id.pageIndicatorView);
        skipText = (TextView) findView(R.id.txtskip);
        viewPager.setAdapter(new IntroPagerAdapter(this, getSupportFragmentManager()));
        pageIndicator.setViewPager(viewPager);

        skipText.setOnClickListener(new OpenWelcomeClickListener(this));
        viewPager.addOnPageChangeListener(new IntroPageChangeListener(this));
        pageIndicator.setClickListener(new IntroductionCallback(this));

    }

    /**
     * Returns null for the id 0 and otherwise calls findViewById.
     */
    public View findView(int id) {
        // return null for an unset id
        if (id != 0)
            return findViewById(id);
        return null;
    }


    @Override
    public void onBackPressed() {
        try {
            // On page 3 back moves to page 2, and on page 0 the default back handling finishes the
            // activity.
            int currentPosition = viewPager.getCurrentItem();
            if (currentPosition > 0) {
                int prevPosition = currentPosition - 1;
                if (viewPager != null) {
                    viewPager.setCurrentItem(prevPosition);
                } else {

                    viewPager.setCurrentItem(0);


                }

            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
