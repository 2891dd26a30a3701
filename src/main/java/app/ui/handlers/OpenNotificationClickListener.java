/*
 * Click listener that opens NotificationActivity from the car category screen, using the host
 * activity both as the intent's context and to start it.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.CarCategory2_activity;
import www.kstransfer.com.kstransfer.NotificationActivity;

public class OpenNotificationClickListener implements View.OnClickListener {
    public final CarCategory2_activity activity;

    public OpenNotificationClickListener(CarCategory2_activity host) {
        activity=host;
    }

    public void onClick(View view) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}
