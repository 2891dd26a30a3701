/*
 * Takes clicks on the welcome screen without doing anything; the activity argument is not kept.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.Welcome_Activity_2_;

public class WelcomeNoOpClickListener implements View.OnClickListener {

    public WelcomeNoOpClickListener(Welcome_Activity_2_ welcomeActivity) {
    }

    @Override
    public void onClick(View v) {

    }
}
