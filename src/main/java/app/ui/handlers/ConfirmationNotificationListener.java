/*
 * Starts a new screen on top of the confirmation activity. No flags are set and the activity is
 * not finished, so it stays on the back stack.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;
import www.kstransfer.com.kstransfer.NotificationActivity;

/**
 * Opens NotificationActivity from the car confirmation screen; no extras are passed.
 */
public class ConfirmationNotificationListener implements View.OnClickListener {
    private final ConfomtionActivity activity;
    public ConfirmationNotificationListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The activity serves as the Context, so the new screen joins its task.
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}
