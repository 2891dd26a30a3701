/*
 * The intent carries no flags, so under the standard launch mode each tap starts a new
 * notification screen on top of the confirmation screen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.NotificationActivity;
import www.kstransfer.com.kstransfer.TripConformationActivity;

/**
 * Opens NotificationActivity from the driver booking confirmation screen; no extras are passed.
 */
public class TripConfirmNotificationListener implements View.OnClickListener {
    private final TripConformationActivity activity;
    public TripConfirmNotificationListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}
