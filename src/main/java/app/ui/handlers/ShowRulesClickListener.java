/*
 * Shows the activity's rules dialog on each click; rulesDialog must be set before the first click
 * or the call throws NullPointerException.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class ShowRulesClickListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public ShowRulesClickListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.rulesDialog.show();
    }
}
