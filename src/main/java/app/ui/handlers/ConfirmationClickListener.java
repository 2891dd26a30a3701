package app.ui.handlers;

import core.device.base.app.common.util.DeviceUtil;

import android.view.View;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class ConfirmationClickListener implements View.OnClickListener {
    public final ConfomtionActivity activity;
    public ConfirmationClickListener(ConfomtionActivity host) {
        activity=host;
    }

    /**
     * Runs a booking task only when the first check passes; otherwise it shows the connection
     * message.
     */
    public void onClick(View view) {
        if (DeviceUtil.isNetworkAvailable(activity)) {

            // paymentType "1" runs ConfirmBookingTask and any other value runs BookingTask;
            // paymentType must not be null.
            if (activity.paymentType.equals("1")) {
                activity.new ConfirmBookingTask().execute(new String[0]);
            } else if (DeviceUtil.isNetworkAvailable(activity)) {
                activity.new BookingTask().execute(new String[0]);
            } else {
            activity.showMessage(activity.getResources().getString(R.string.Please_check_internet_connections));
            }

            return;
        }
        // Reached only when the outer check fails; every inner branch returns first.
        ConfomtionActivity.displayMessage(activity,activity.getResources().getString(R.string.Please_check_internet_connections));
    }
}
