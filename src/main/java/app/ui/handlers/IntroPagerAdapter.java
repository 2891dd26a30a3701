package app.ui.handlers;

import a.b.h.a.e_2;
import a.b.h.a.j;
import a.b.h.a.q;
import app.intro.IntroFragmentOne;
import app.intro.IntroFragmentThree;
import app.intro.IntroFragmentTwo;
import www.kstransfer.com.kstransfer.IntroductionActivity;

/**
 * Always offers three positions. Positions 0 to 2 each get a new intro fragment, and any other
 * position returns null.
 */
public class IntroPagerAdapter extends q {

    public IntroPagerAdapter(IntroductionActivity introductionActivity, j supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public int c() {
        return 3;
    }

    @Override
    public e_2 e(int position) {
        switch(position) {

            case 0 :
                e_2 f1 =new IntroFragmentOne();
                return f1;

            case 1 :
                e_2 f2 =new IntroFragmentTwo();
                return f2;

            case 2 :
                e_2 f3 =new IntroFragmentThree();
                return f3;

        }
        return null;
    }
}
