/*
 * Click listener that starts WellcomeActivity from the introduction screen, using the host as
 * context. Nothing here finishes the host.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.IntroductionActivity;
import www.kstransfer.com.kstransfer.WellcomeActivity;

public class OpenWelcomeClickListener implements View.OnClickListener {
    public final IntroductionActivity activity;

    public OpenWelcomeClickListener(IntroductionActivity host) {
        activity = host;
    }

    public void onClick(View view) {
        activity.startActivity(new Intent(activity, WellcomeActivity.class));
    }
}
