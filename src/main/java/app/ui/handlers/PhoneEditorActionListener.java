/*
 * Runs the phone-number check when the keyboard's Enter or Done is pressed. A non-empty, trimmed
 * number of exactly 10 characters is stored on the activity, and the activity's CheckContactTask
 * starts, but only if a network is available; otherwise a matching toast is shown.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.Welcome_Activity_2_;

public final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    public final Welcome_Activity_2_ activity;

    public PhoneEditorActionListener(Welcome_Activity_2_ activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on a hardware Enter key-down, where the event is non-null, or on the IME Done
        // action; key-up events and other actions do nothing.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {

            if (!activity.numberInput.getText().toString().trim().equals("")) {
                // The check is done on the trimmed text, so " 9876543210 " passes as 10
                // characters, while "98765" gets the invalid-number toast.
                if (activity.numberInput.getText().toString().trim().length() == 10) {
                    if (DeviceUtil.isNetworkAvailable(activity)) {
                        // The number is saved on the activity before a new task instance is
                        // created and executed.
                        activity.mobileNumber = activity.numberInput.getText().toString().trim();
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
        // Returns false in every case, so the event is never reported as handled.
        return false;
    }
}
