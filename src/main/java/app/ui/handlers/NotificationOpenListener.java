/*
 * Opens the notification screen from the terms and conditions screen. The current activity is not
 * finished, so Back returns to it.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.NotificationActivity;
import www.kstransfer.com.kstransfer.TermsAndConditionsActivity;

public class NotificationOpenListener implements View.OnClickListener {
    public final TermsAndConditionsActivity activity;

    public NotificationOpenListener(TermsAndConditionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}
