/*
 * Handles the confirm tap on the booking confirmation screen. With a network, it starts the host's
 * BookCarTask or CarAvailabilityTask depending on paymentMethod. Without one, it shows the
 * internet-connection message through the static displayMessage.
 */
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

    public void onClick(View view) {
        if (DeviceUtil.isNetworkAvailable(activity)) {

            // paymentMethod "1" (cash) books the car; any other value checks the car before the online payment;
            // paymentMethod starts as "1".
            if (activity.paymentMethod.equals("1")) {
                activity.new BookCarTask().execute(new String[0]);
            } else if (DeviceUtil.isNetworkAvailable(activity)) {
                activity.new CarAvailabilityTask().execute(new String[0]);
            } else {
            activity.showError(activity.getResources().getString(R.string.Please_check_internet_connections));
            }

            return;
        }
        ConfomtionActivity.displayMessage(activity,activity.getResources().getString(R.string.Please_check_internet_connections));
    }
}
