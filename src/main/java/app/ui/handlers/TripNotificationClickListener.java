/*
 * Tapping opens NotificationActivity from the trip screen with a plain intent that carries no
 * extras and leaves TripActivity on the back stack.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.NotificationActivity;
import www.kstransfer.com.kstransfer.TripActivity;

public class TripNotificationClickListener implements View.OnClickListener {
    private final TripActivity activity;
    public TripNotificationClickListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}
