/*
 * Runs the same phone-number step on top of BaseActivity, supplying the layout id, view binding
 * and listener wiring through its overrides. Both the next button and the keyboard's Enter/Done
 * key check that the field is not empty, that its trimmed text is exactly 10 characters and that a
 * network is available, in that order. When all three pass, they start CheckUserTask with the
 * trimmed number. onResume writes a fresh Firebase token and IP address to PrefsStore, and the
 * task writes them again before building its POST parameters. The task hands its outcome to
 * onPostExecute through its message and errorCode fields, and a success leads to
 * OtpVerificationActivity.
 */
package www.kstransfer.com.kstransfer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.home.drawer.BaseActivity;

import core.device.base.app.common.util.DeviceUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.base.MyFirebaseInstanceIDService;
import www.kstransfer.com.progressview.SpinView;

public class WellcomeActivity extends BaseActivity {

    public ImageView backImage;
    public LinearLayout nextLayout;
    public EditText numberInput;
    public LinearLayout containerLayout;
    /**
     * The spinner is visible only while CheckUserTask is running, and it takes the place of
     * nextText.
     */
    public SpinView progressView;
    public TextView nextText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wellcome;
    }

    @Override
    public void initViews() {
        // The casts must match the view types in activity_wellcome, or a ClassCastException is
        // thrown here.
        backImage=(ImageView)findViewSafe(R.id.imgback);
        nextLayout=(LinearLayout)findViewSafe(R.id.lnnext);
        numberInput=(EditText)findViewSafe(R.id.edtnumber);
        containerLayout=(LinearLayout)findViewSafe(R.id.ln);
        progressView=(SpinView)findViewSafe(R.id.spinview);
        nextText=(TextView)findViewSafe(R.id.txtnext);
    }

    @Override
    public void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed check shows its own error and stops. Example: "98765" passes the
                // empty check, has length 5 and shows Enter_valid_mobile_number. trim removes only
                // outer spaces, so inner spaces count toward the 10.
                if (!isEmpty(numberInput))
                {
                    if (WellcomeActivity.this.numberInput.getText().toString().trim().length() == 10)
                    {
                        if (DeviceUtil.isNetworkAvailable(WellcomeActivity.this))
                        {
                            // The trimmed number becomes args[0] in doInBackground.
                            new CheckUserTask().execute(textOf(numberInput).trim());
                        }
                        else
                        {
                            showError(getResources().getString(R.string.Please_check_internet_connections));
                        }
                    }
                    else
                    {
                        showError(getResources().getString(R.string.Enter_valid_mobile_number));
                    }
                }
                else
                {
                    showError(getResources().getString(R.string.Enter_your_mobile_number));
                }
            }
        });
        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits on a hardware Enter key-down or on the IME Done action. Ignoring key-up
                // keeps one Enter press from submitting twice.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    if (!isEmpty(numberInput))
                    {
                        if (numberInput.getText().toString().trim().length() == 10)
                        {
                            if (DeviceUtil.isNetworkAvailable(WellcomeActivity.this))
                            {
                                new CheckUserTask().execute(textOf(numberInput).trim());
                            }
                            else
                            {
                                showError(getResources().getString(R.string.Please_check_internet_connections));
                            }
                        }
                        else
                        {
                            // This path shows different string resources from the button path for
                            // the same two failures.
                            showError(getResources().getString(R.string.Enter_Valid_number));
                        }
                    }
                    else
                    {
                        showError(getResources().getString(R.string.Enter_your_number));
                    }
                }
                // Always returns false, so the event is never consumed and the default editor
                // handling still runs.
                return false;
            }
        });
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background hides the keyboard, and any failure there is only
                // printed.
                try
                {
                    hideKeyboardOf(WellcomeActivity.this);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Declares a String result but always returns null. onPostExecute reads errorCode and message
     * instead of its argument.
     */
    public class CheckUserTask extends AsyncTask<String, Void, String> {
        public String message="";
        /**
         * Starts as a value other than "0", so a null response or an early exception takes the
         * error branch.
         */
        public String errorCode="332323";
        CheckUserTask()
        {
        }

        @Override
        public void onPostExecute(String result)
        {
            super.onPostExecute(result);
            nextText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);

            if (errorCode.equals("0") ) {
                // Saves the field's text at completion time, not args[0]. If the user edited the
                // field during the request, the stored number is the edited one.
                PrefsStore.putString(WellcomeActivity.this, "contact_number", WellcomeActivity.this.textOf(WellcomeActivity.this.numberInput).trim());
                PrefsStore.putString(WellcomeActivity.this, "user_type", "u");
                // Navigation needs a non-empty is_contact_exists, and both of its values open
                // OtpVerificationActivity.
                if(!PrefsStore.getString(WellcomeActivity.this, "is_contact_exists").equals("")){
                    if(PrefsStore.getString(WellcomeActivity.this, "is_contact_exists").equals("0")){
                        startActivity(new Intent(WellcomeActivity.this, OtpVerificationActivity.class));
                    }
                    else{
                        startActivity(new Intent(WellcomeActivity.this, OtpVerificationActivity.class));
                    }
                }
            }
            else{
                // An empty message, for example after a null response or a parse failure before
                // "msg", falls back to the internet-connection string.
                showError(message.equals("") ? getResources().getString(R.string.Please_check_internet_connections) : message);
            }
        }
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            nextText.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String[] args)
        {
            try
            {
                ArrayList params = new ArrayList();
                // Calls onTokenRefresh directly on a new instance, then reads the static
                // refreshedToken it leaves behind, so the stored device id is whatever that static
                // holds after the call.
                new MyFirebaseInstanceIDService().onTokenRefresh();
                PrefsStore.putString(WellcomeActivity.this, "save_device_id", MyFirebaseInstanceIDService.refreshedToken);
                PrefsStore.putString(WellcomeActivity.this, "save_ipaddress", DeviceUtil.getIpAddress());
                // fall back to a fixed id when no device id is stored
                if (!PrefsStore.getString(WellcomeActivity.this, "save_device_id").equals(null) && !PrefsStore.getStringOrDefault(WellcomeActivity.this, "save_device_id", "").equals(""))
                {
                    // The three create*Param helpers and createPair all end in createPair, so keys
                    // and values reach the request unchanged.
                    params.add(WellcomeActivity.createDeviceParam(WellcomeActivity.this, "device_id", PrefsStore.getString(WellcomeActivity.this, "save_device_id")));
                }
                else
                {
                    params.add(WellcomeActivity.createDefaultDeviceParam(WellcomeActivity.this, "device_id", "12345"));
                }
                params.add(WellcomeActivity.createIpParam(WellcomeActivity.this, "ip_address", PrefsStore.getString(WellcomeActivity.this, "save_ipaddress")));
                params.add(WellcomeActivity.this.createPair("mobile_no", args[0]));
                params.add(WellcomeActivity.this.createPair("type", "u"));

                String responce = new PostRequest().post("https://admin.payapp.example/web-service/?v=1.0&device-type=1&service=check-user-step1",params);

                // the response carries the OTP, so only its presence is logged
                Log.i("Response: ", "https://admin.payapp.example/web-service/?v=1.0&device-type=1&service=check-user-step1 =>  " + (responce != null ? "received" : "null"));
                if (responce != null)
                {
                    JSONObject obj = new JSONObject(responce);
                    // If "error" is "0" but a later key is missing, the JSONException is caught
                    // after errorCode is already "0", and onPostExecute takes the success path
                    // with only part of the data stored.
                    errorCode=(obj.getString("error"));
                    if (errorCode.equals("0"))
                    {
                        PrefsStore.putString(WellcomeActivity.this, "otp_temp", obj.getString("otp"));
                        PrefsStore.putString(WellcomeActivity.this, "is_contact_exists", obj.getString("contact_exists"));
                        PrefsStore.putString(WellcomeActivity.this, "id", obj.getString("user_id"));
                    }
                    else{
                        message=obj.getString("msg");
                    }
                }
            } catch (Exception e)
            {
                // Exceptions are only printed, and onPostExecute decides from the fields.
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * A static wrapper that calls the given activity's own hideKeyboard.
     */
    public static void hideKeyboardOf(WellcomeActivity activity) {
        activity.hideKeyboard();
    }

    /**
     * This helper and the two below are identical delegations to createPair and differ only in
     * name.
     */
    public static BasicNameValuePair createDefaultDeviceParam(WellcomeActivity activity, String key, String value) {
        return activity.createPair(key, value);
    }

    public static BasicNameValuePair createDeviceParam(WellcomeActivity activity, String key, String value) {
        return activity.createPair(key, value);
    }
    public static BasicNameValuePair createIpParam(WellcomeActivity activity, String key, String value) {
        return activity.createPair(key, value);
    }

    @Override
        public void onResume() {
            super.onResume();
            // Refreshes the token and IP each time the screen comes to the foreground, so
            // PrefsStore holds current values before the user submits.
            new MyFirebaseInstanceIDService().onTokenRefresh();
            PrefsStore.putString(this, "save_device_id", MyFirebaseInstanceIDService.refreshedToken);
            PrefsStore.putString(this, "save_ipaddress", DeviceUtil.getIpAddress());
        }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied READ_SMS result is requested again only while a rationale should be shown.
        // After never-ask-again, shouldShowRequestPermissionRationale returns false and no request
        // follows.
        if (requestCode == 777) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                try {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_SMS")) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_SMS"}, 777);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
