package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;
import www.kstransfer.com.kstransfer.HomeActivity;

public class ConfirmationHomeListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public ConfirmationHomeListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        // The flags clear the whole task, so Back cannot return to the confirmation screen.
        activity.bookingUploadDialog.dismiss();
        activity.startActivity(new Intent(activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
