/*
 * Leaves trip confirmation for the home screen. The documents dialog is dismissed first.
 * HomeActivity then starts with NEW_TASK and CLEAR_TASK, which clears the existing task so Back
 * cannot return here.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConfirmHomeListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripConfirmHomeListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.mDocumentsDialog.dismiss();
        activity.startActivity(new Intent(activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
