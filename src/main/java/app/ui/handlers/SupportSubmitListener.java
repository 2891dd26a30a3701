/*
 * Validates the support form and starts sending it. The four trimmed field values are stored on
 * the activity. Checks run in order: name present, mobile present, mobile at least 10 characters,
 * message present. The first failure shows one error and stops. The email is read but not checked.
 */
package app.ui.handlers;

import android.content.res.Resources;
import android.view.View;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.KSTransferSupportActivity;

public class SupportSubmitListener implements View.OnClickListener {
    public final KSTransferSupportActivity activity;

    public SupportSubmitListener(KSTransferSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The values go into the activity's own fields rather than locals.
        activity.name = activity.fullNameField.getText().toString().trim();
        activity.mobile = activity.contactField.getText().toString().trim();
        activity.email = activity.emailField.getText().toString().trim();
        // The message value is read from addressField.
        activity.message = activity.addressField.getText().toString().trim();
        Resources resources = activity.getResources();
        if (activity.name.equals("")) {
            activity.showError(resources.getString(R.string.Please_enter_full_name));
        } else if (activity.mobile.equals("")) {
            activity.showError(resources.getString(R.string.Please_enter_contact_number));
        } else if (activity.mobile.length() < 10) {
            activity.showError(resources.getString(R.string.Please_enter_minimum_digit));
        } else if (activity.message.equals("")) {
            activity.showError(resources.getString(R.string.Please_enter_message));
        } else {
            // The task shows the progress indicator before it sends.
            activity.new SendSupportTask(null).execute();
        }

    }
}
