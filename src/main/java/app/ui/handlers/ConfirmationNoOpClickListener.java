/*
 * Click listener that takes an activity, keeps nothing, and does nothing when clicked.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

public final class ConfirmationNoOpClickListener implements View.OnClickListener {
    public ConfirmationNoOpClickListener(ConfomtionActivity activity) {
    }

    @Override
    public void onClick(View v) {

    }
}
