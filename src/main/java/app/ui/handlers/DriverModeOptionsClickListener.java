package app.ui.handlers;

import android.view.View;

import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class DriverModeOptionsClickListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public DriverModeOptionsClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The payment options are hidden only when visible, and the driver type options and their
        // close button are shown only when gone.
        if (this.activity.lnpaymentoption.getVisibility() == View.VISIBLE) {
            DeviceUtil.hideView(this.activity.lnpaymentoption);
        }
        if (this.activity.lndrivermodeoption.getVisibility() == View.GONE) {
            DeviceUtil.animateView(this.activity.lndrivermodeoption);
        }
        if (this.activity.closetxt.getVisibility() == View.GONE) {
            DeviceUtil.animateView(this.activity.closetxt);
        }
    }
}
