/*
 * A long-click listener that ignores the activity it is given and returns false, so the long press
 * is not consumed.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class ConfirmationNoOpLongClickListener implements View.OnLongClickListener {
    public ConfirmationNoOpLongClickListener(ConfomtionActivity activity) {
    }

    public boolean onLongClick(View view) {
        return false;
    }
}
