/*
 * Each click constructs a new PaymentDialog for the confirmation activity and keeps no reference
 * to it, so the click does nothing beyond what that constructor does.
 */
package app.ui.handlers;

import android.view.View;

import app.dialogs.PaymentDialog;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConfirmPaymentClickListener implements View.OnClickListener {

    private final TripConformationActivity activity;

    public TripConfirmPaymentClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new PaymentDialog(activity);
    }
}
