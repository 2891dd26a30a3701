/*
 * Dismisses the confirmation screen's rules dialog. It keeps the activity only to reach
 * rulesDialog.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

/**
 * Closes the activity's rules dialog and does nothing else.
 */
public final class DismissRulesClickListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public DismissRulesClickListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // rulesDialog is read at click time, so it must be set on the activity before any click
        // arrives.
        activity.rulesDialog.dismiss();
    }
}
