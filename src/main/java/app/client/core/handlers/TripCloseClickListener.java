/*
 * Hides the driver type options and the close label when each is visible, and brings the payment
 * options back when they are gone, all through the activity's public views.
 */
package app.client.core.handlers;

import android.view.View;

import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.kstransfer.TripConformationActivity;

/**
 * Undoes DriverModeOptionsClickListener: closes the driver type options and shows the payment
 * options again.
 */
public class TripCloseClickListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripCloseClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.lndrivermodeoption.getVisibility() == View.VISIBLE) {
            DeviceUtil.hideView(this.activity.lndrivermodeoption);
        }
        if (this.activity.closetxt.getVisibility() == View.VISIBLE) {
            DeviceUtil.hideView(this.activity.closetxt);
        }
        // Only GONE triggers the animation, so a payment panel that is INVISIBLE stays hidden.
        if (this.activity.lnpaymentoption.getVisibility() == View.GONE) {
            DeviceUtil.animateView(this.activity.lnpaymentoption);
        }
    }
}
