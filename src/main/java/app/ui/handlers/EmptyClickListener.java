package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

/**
 * Consumes clicks without acting on them. The activity argument is ignored.
 */
public final class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(ConfomtionActivity activity) {
    }

    @Override
    public void onClick(View v) {

    }
}
