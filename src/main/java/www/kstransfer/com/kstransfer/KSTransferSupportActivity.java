/*
 * Support contact form. A SupportSubmitListener handles the submit button. SendSupportTask posts
 * the device id, IP address, name, email, mobile and message to the support web service. While the
 * request runs the button is hidden and a spinner shows. Afterwards the task either shows an error
 * or shows a green success message for five seconds and clears the inputs. The name, mobile, email
 * and message fields must hold the values to send before the task runs.
 */
package www.kstransfer.com.kstransfer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import core.device.base.app.common.util.DeviceUtil;

import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.home.drawer.DrawerBaseActivity;
import app.home.drawer.HideErrorRunnable;
import app.ui.handlers.SupportSubmitListener;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

public class KSTransferSupportActivity extends DrawerBaseActivity {

    public EditText fullNameField, contactField, emailField, addressField;
    public TextView submitButton, noteText;
    public String name, mobile, email, message;
    public SpinView progressSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kstransfer_support);
        TextView titleText = findViewById(R.id.txttitle);
        titleText.setText(getResources().getString(R.string.KS_Transfer_Support));
        TextView errorText = findViewById(R.id.txterror);
        submitButton = findViewById(R.id.txtSubmit);
        progressSpinner = findViewById(R.id.spinview);
        fullNameField = findViewById(R.id.edtfullname);
        // Capitalises the first letter of each sentence in the name field.
        fullNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        contactField = findViewById(R.id.edtcontactnumber);
        emailField = findViewById(R.id.edtemail);
        addressField = findViewById(R.id.edtaddress);
        // The line below calls setText on this view, so the layout must contain it.
        noteText = (TextView) findViewOrNull(R.id.txtnote);
        // Joins the three support strings with two spaces, adds a final period and renders any
        // HTML markup in them.
        noteText.setText(Html.fromHtml(getResources().getString(R.string.transfersupport1) + "  " + getResources().getString(R.string.transfersupport2) + "  " + getResources().getString(R.string.transfersupport3) + "."));

        submitButton.setOnClickListener(new SupportSubmitListener(this));
    }

    public class SendSupportTask extends AsyncTask {
        /**
         * The starting value is not "0", so a missing response or an exception before parsing
         * leaves it in place, and onPostExecute then shows the connection message.
         */
        public String errorCode = "332323";
        /**
         * Read from resources when the task object is created, and shown unless the response
         * supplies its own "msg".
         */
        public String errorMessage = getResources().getString(R.string.Please_check_internet_connections);

        /**
         * The listener argument is accepted but not stored.
         */
        public SendSupportTask(SupportSubmitListener listener) {
        }

        @Override
        public Object doInBackground(Object[] params) {

            try {
                ArrayList nameValuePairs = new ArrayList();
                // The device id and IP are the values HomeActivity saved under "save_device_id"
                // and "save_ipaddress".
                nameValuePairs.add(KSTransferSupportActivity.makeNameValuePair(KSTransferSupportActivity.this, "device_id", PrefsStore.getString(KSTransferSupportActivity.this, "save_device_id")));
                nameValuePairs.add(KSTransferSupportActivity.this.createParam("ip_address", PrefsStore.getString(KSTransferSupportActivity.this, "save_ipaddress")));
                nameValuePairs.add(new BasicNameValuePair("name", KSTransferSupportActivity.this.name));
                nameValuePairs.add(new BasicNameValuePair("email", KSTransferSupportActivity.this.email));
                nameValuePairs.add(new BasicNameValuePair("mobile_no", KSTransferSupportActivity.this.mobile));
                // The empty-string prefix turns a null message into the text "null" rather than
                // passing null.
                nameValuePairs.add(new BasicNameValuePair("message", "" + KSTransferSupportActivity.this.message));
                String json = new PostRequest().post("https://admin.rideapp.example/web-service/?v=1.0&device-type=1&service=send-support-message", nameValuePairs);
                Log.i("Response: ", "https://admin.rideapp.example/web-service/?v=1.0&device-type=1&service=send-support-message =>  " + json);
                if (json != null) {
                    JSONObject jsonObject = new JSONObject(json);
                    // "0" means success. If the response sends "", no "msg" is read, and
                    // onPostExecute still treats it as a failure and shows the connection message.
                    this.errorCode = jsonObject.getString("error");
                    if (!this.errorCode.equals("") && !this.errorCode.equals("0")) {
                        errorMessage = jsonObject.getString("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The outcome travels in errorCode and errorMessage, not in this return value.
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            submitButton.setVisibility(View.VISIBLE);
            progressSpinner.setVisibility(View.GONE);
            // A failure returns before the fields are cleared, so the user's input stays for a
            // retry.
            if (!errorCode.equals("0")) {
                showError(errorMessage);
                return;
            }
            KSTransferSupportActivity activity = KSTransferSupportActivity.this;
            String successMessage = activity.getResources().getString(R.string.Your_details_sent_successfully);
            activity.hideError();
            // The success label is looked up again here and stored in the base class field.
            activity.greenErrorText = activity.findViewById(R.id.txtGreenerror);
            activity.greenErrorText.setVisibility(View.VISIBLE);
            activity.greenErrorText.setText(successMessage);
            DeviceUtil.animateView(activity.greenErrorText);
            // After 5000 ms HideErrorRunnable runs on the main thread's Handler.
            new Handler().postDelayed(new HideErrorRunnable(activity), 5000L);
            KSTransferSupportActivity.this.addressField.setText("");
            KSTransferSupportActivity.this.contactField.setText("");
            KSTransferSupportActivity.this.emailField.setText("");
            KSTransferSupportActivity.this.fullNameField.setText("");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hiding the button stops a second submit while the request is in flight.
            submitButton.setVisibility(View.GONE);
            progressSpinner.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Static helper that forwards to the activity's createParam, giving the same pair type as the
     * direct call used for the IP address.
     */
    public static BasicNameValuePair makeNameValuePair(KSTransferSupportActivity activity, String key, String value) {
        return activity.createParam(key, value);
    }

}
