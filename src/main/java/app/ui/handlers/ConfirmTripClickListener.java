/*
 * Handles the confirm-trip click: with a network connection it starts the activity's
 * CheckDriverTask, otherwise it shows an internet-connection message, so no driver check starts
 * while offline.
 */
package app.ui.handlers;

import android.view.View;

import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class ConfirmTripClickListener implements View.OnClickListener {

    private final TripConformationActivity activity;

    public ConfirmTripClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(DeviceUtil.isNetworkAvailable(activity))
            activity.new CheckDriverTask().execute();
        else
            TripConformationActivity.showMessage(activity, "Please check internet connection");
    }
}
