package app.ui.handlers;

import android.view.View;

import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripVisibilityClickListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripVisibilityClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 0 is View.VISIBLE and 8 is View.GONE. The payment options are hidden only when visible,
        // and the driver type options and their close button are shown only when gone.
        if (this.activity.lnpaymentoption.getVisibility() == 0) {
            DeviceUtil.hideView(this.activity.lnpaymentoption);
        }
        if (this.activity.lndrivermodeoption.getVisibility() == 8) {
            DeviceUtil.animateView(this.activity.lndrivermodeoption);
        }
        if (this.activity.closetxt.getVisibility() == 8) {
            DeviceUtil.animateView(this.activity.closetxt);
        }
    }
}
