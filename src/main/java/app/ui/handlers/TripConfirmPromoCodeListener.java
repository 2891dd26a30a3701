/*
 * Opens the promo code dialog only when no discount is stored. An absent m_discount_percentage
 * gives the default "", which counts as none; any other value shows a short "promo code already
 * applied" toast instead.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConfirmPromoCodeListener implements View.OnClickListener {
    private final TripConformationActivity activity;
    public TripConfirmPromoCodeListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String prefValue = PrefsStore.getStringOrDefault(activity, "m_discount_percentage", "");
        if (prefValue.equals("")) {
            activity.new PromoCodeDialog(activity);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.Promocode_already_applied), Toast.LENGTH_SHORT).show();
        }
    }
}
