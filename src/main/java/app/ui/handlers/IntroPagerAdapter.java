/*
 * Supplies the three introduction pages to a pager, creating a new fragment for each position
 * asked for. The activity passed to the constructor is not kept.
 */
package app.ui.handlers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.intro.IntroFragmentOne;
import app.intro.IntroFragmentThree;
import app.intro.IntroFragmentTwo;
import www.kstransfer.com.kstransfer.IntroductionActivity;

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
                return new IntroFragmentOne();

            case 1 :
                return new IntroFragmentTwo();

            case 2 :
                return new IntroFragmentThree();

        }
        // Positions outside 0 to 2 return null. getCount of 3 keeps the pager within that range.
        return null;
    }
}
