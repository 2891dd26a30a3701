/*
 * On a tap on the promo code control, records that it was tapped, then opens the promo code dialog
 * unless a discount percentage is already stored in the preferences.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class ConfirmationPromoCodeListener implements View.OnClickListener {
    private final ConfomtionActivity activity;
    public ConfirmationPromoCodeListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The flag is set before the check, so it becomes "1" even when only the toast appears.
        activity.promoCodeClicked = "1";
        String prefValue = PrefsStore.getStringOrDefault(activity, "m_discount_percentage", "");
        // A missing key also reads as the empty default, so both an absent and an empty value open
        // the dialog.
        if (prefValue.equals("")) {
            activity.new PromoCodeDialog(activity);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.Promocode_already_applied), Toast.LENGTH_SHORT).show();
        }
    }
}
