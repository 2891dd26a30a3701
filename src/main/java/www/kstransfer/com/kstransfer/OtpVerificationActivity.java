/*
 * Shows the stored contact number, then on verify compares the typed code with the one saved under
 * "otp_temp". An empty or different entry shows an error; a match marks the user logged in and
 * opens the home screen. The layout id, the view lookup and the listener setup come through
 * BaseActivity's hooks.
 */
package www.kstransfer.com.kstransfer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.directions.PrefsStore;
import app.home.drawer.BaseActivity;

import www.kstransfer.com.R;

/** Checks the sign-in code that check-user-step1 sent for the number (stored as "otp_temp"). */
public class OtpVerificationActivity extends BaseActivity {

    public TextView numberText;
    public EditText otpInput;
    public TextView verifyText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_otp_verification;
    }

    @Override
    public void initViews() {
        numberText=(TextView)findViewSafe(R.id.txtnumber);
        otpInput=(EditText)findViewSafe(R.id.edtotp);
        verifyText=(TextView)findViewSafe(R.id.txtverify);
        numberText.setText(PrefsStore.getString(this, "contact_number"));
    }

    @Override
    public void initListeners() {
        verifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for an empty entry first, then for an exact match with otp_temp, which is
                // read again on each tap, so a newly stored code applies at once.
                if (isEmpty(otpInput)) {
                    showError(getResources().getString(R.string.Enter_otp));
                } else if (!textOf(otpInput).equals(PrefsStore.getString(OtpVerificationActivity.this, "otp_temp"))) {
                    showError(getResources().getString(R.string.Enter_valid_otp));
                } else {
                    PrefsStore.putString(OtpVerificationActivity.this, "is_login", "1");
                    // The flags clear the task, so back from the home screen does not return to
                    // this screen or the ones before it.
                    startActivity(new Intent(OtpVerificationActivity.this, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        });
    }
}
