package app.ui.handlers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.intro.IntroFragmentOne;
import app.intro.IntroFragmentThree;
import app.intro.IntroFragmentTwo;
import www.kstransfer.com.kstransfer.IntroductionActivity;

/**
 * Always offers three positions. Positions 0 to 2 each get a new intro fragment, and any other
 * position returns null.
 */
public class IntroPagerAdapter extends FragmentPagerAdapter {

    public IntroPagerAdapter(IntroductionActivity introductionActivity, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position) {

            case 0 :
                Fragment f1 =new IntroFragmentOne();
                return f1;

            case 1 :
                Fragment f2 =new IntroFragmentTwo();
                return f2;

            case 2 :
                Fragment f3 =new IntroFragmentThree();
                return f3;

        }
        return null;
    }
}
