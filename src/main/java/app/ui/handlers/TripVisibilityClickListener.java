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
        // 0 is View.VISIBLE and 8 is View.GONE. The edit layout goes to q.p only when visible, and
        // the others go to q.E only when gone.
        if (this.activity.editLayout.getVisibility() == 0) {
            DeviceUtil.hideView(this.activity.editLayout);
        }
        if (this.activity.detailsLayout.getVisibility() == 8) {
            DeviceUtil.animateView(this.activity.detailsLayout);
        }
        if (this.activity.footerLayout.getVisibility() == 8) {
            DeviceUtil.animateView(this.activity.footerLayout);
        }
    }
}
