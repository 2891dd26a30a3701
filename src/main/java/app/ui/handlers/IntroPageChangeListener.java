/*
 * Page listener for the intro slider that reacts only to page selection, relabelling the host's
 * skip text; scroll callbacks are ignored.
 */
package app.ui.handlers;

import android.support.v4.view.ViewPager;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.IntroductionActivity;

public class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    public final IntroductionActivity activity;

    public void onPageScrollStateChanged(int state) {
    }

    public IntroPageChangeListener(IntroductionActivity host) {
        activity=host;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        try {
            // Page index 2 gets the Next label and every other page gets Skip. Any exception while
            // setting the text is printed and ignored.
            if (position == 2) {
                activity.skipText.setText(activity.getResources().getString(R.string.Next));
            } else {
                activity.skipText.setText(activity.getResources().getString(R.string.Skip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
