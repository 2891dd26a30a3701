package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

/**
 * Each click builds a fresh PaymentDialog bound to the activity, and does nothing else.
 */
public class ConfirmationPaymentClickListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public ConfirmationPaymentClickListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Created for its side effects; the instance is not kept.
        activity.new PaymentDialog(activity);
    }
}
