package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

/**
 * Closes the activity's rules dialog and does nothing else.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public DismissDialogClickListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rulesDialog.dismiss();
    }
}
