/*
 * Passes a click to the welcome screen's own back handling, so the button acts like the system
 * back key.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.Welcome_Activity_2_;

public class WelcomeBackListener implements View.OnClickListener {
    public final Welcome_Activity_2_ activity;

    public WelcomeBackListener(Welcome_Activity_2_ welcomeActivity) {
        activity = welcomeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
