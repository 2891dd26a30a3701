/*
 * Runs the same checks as the keyboard listener when the submit view is tapped: empty input, a
 * trimmed length other than 10, and no network each show their own toast. A valid number is saved
 * to mobileNumber and a new CheckContactTask starts.
 */
package app.ui.handlers;

import android.view.View;

import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.Welcome_Activity_2_;

public final class PhoneSubmitClickListener implements View.OnClickListener {
    public final Welcome_Activity_2_ activity;

    public PhoneSubmitClickListener(Welcome_Activity_2_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.numberInput.getText().toString().trim().equals("")) {

            // Length is measured after trimming, so "12345 67890" counts as 11 characters and is
            // rejected.
            if (activity.numberInput.getText().toString().trim().length() == 10) {
                if (DeviceUtil.isNetworkAvailable(activity)) {
                    activity.mobileNumber = activity.numberInput.getText().toString().trim();
                    // A new inner task is created on each tap, because an AsyncTask can execute
                    // only once.
                    activity.new CheckContactTask().execute();
                } else {
                    activity.showToast(activity.getResources().getString(R.string.Please_check_internet_connections));
                }
            } else {
                activity.showToast(activity.getResources().getString(R.string.Enter_Valid_number));
            }
        } else {
            activity.showToast(activity.getResources().getString(R.string.Enter_your_number));
        }
    }
}
