/*
 * Runs the phone-number step of sign-in: it asks for READ_SMS, binds the layout's views to handler
 * objects, and checks the typed number with a web service in the background. CheckContactTask
 * shows the spinner in onPreExecute. In doInBackground it posts the stored device id and IP
 * address, the mobileNumber field and type "u", and on error code "0" it saves the OTP, the
 * contact-exists flag and the user id in PrefsStore. onPostExecute then either opens
 * OtpVerificationActivity or shows a toast. The task reads the activity's view fields, so onCreate
 * must bind them before any task runs.
 */
package www.kstransfer.com.kstransfer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.directions.PostRequestUtil;
import app.directions.PrefsStore;
import app.ui.handlers.PhoneEditorActionListener;
import app.ui.handlers.PhoneSubmitClickListener;
import app.ui.handlers.WelcomeBackListener;
import app.ui.handlers.WelcomeNoOpClickListener;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

public class Welcome_Activity_2_ extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wellcome);

        // 777 is the request code used for the READ_SMS permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            try
            {
                // The request on the next line is made whether or not a rationale would be shown.
                ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_SMS);
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_SMS},777);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // These lookups must follow setContentView; before it, findViewById finds no views and the
        // listener calls below would fail.
        backImage=findViewById(R.id.imgback);
        nextLayout=findViewById(R.id.lnnext);
        numberInput=findViewById(R.id.edtnumber);
        containerLayout=findViewById(R.id.ln);
        progressSpin=findViewById(R.id.spinview);
        nextText=findViewById(R.id.txtnext);

        backImage.setOnClickListener(new WelcomeBackListener(this));
        nextLayout.setOnClickListener(new PhoneSubmitClickListener(this));
        numberInput.setOnEditorActionListener(new PhoneEditorActionListener(this));
        containerLayout.setOnClickListener(new WelcomeNoOpClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        // Only the READ_SMS request code is handled, and a grant needs no further action.
        if (requestCode == 777)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
            }
            else
            {
                try
                {
                    // This asks again only while the system says a rationale should be shown.
                    // After the user picks never-ask-again it returns false, so no request loop
                    // forms.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_SMS)) {
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_SMS},777);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * A raw AsyncTask whose doInBackground always returns null. The outcome reaches onPostExecute
     * through the message and errorCode fields, which are written on the worker thread and read on
     * the UI thread.
     */
    public  class CheckContactTask extends AsyncTask
    {
        public String message="";
        /**
         * Starts as a value other than "0", so a null response or an exception thrown before the
         * "error" key is read sends onPostExecute to the error branch.
         */
        public String errorCode="332323";
        @Override
        public void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            nextText.setVisibility(View.VISIBLE);
            progressSpin.setVisibility(View.GONE);

            // On success the trimmed text now in the field is saved as contact_number. Navigation
            // happens only when is_contact_exists holds a non-empty value, and both "0" and any
            // other value open OtpVerificationActivity.
            if (errorCode.equals("0") ) {
                PrefsStore.putString(Welcome_Activity_2_.this, "contact_number", numberInput.getText().toString().trim());
                PrefsStore.putString(Welcome_Activity_2_.this, "user_type", "u");
                if(!PrefsStore.getString(Welcome_Activity_2_.this, "is_contact_exists").equals("")){
                    if(PrefsStore.getString(Welcome_Activity_2_.this, "is_contact_exists").equals("0")){
                        startActivity(new Intent(Welcome_Activity_2_.this, OtpVerificationActivity.class));
                    }
                    else{
                        startActivity(new Intent(Welcome_Activity_2_.this, OtpVerificationActivity.class));
                    }
                }
            }
            else{
                // An empty message means the server sent no "msg", for example when the response
                // was null. Example: {"error":"1","msg":"Blocked"} shows "Blocked", while a null
                // response shows the internet-connection string.
                showToast(message.equals("") ? getResources().getString(R.string.Please_check_internet_connections) : message);
            }
        }
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            // Swaps the next label for the spinner. onPostExecute restores both on every outcome.
            nextText.setVisibility(View.GONE);
            progressSpin.setVisibility(View.VISIBLE);
        }
        @Override
        public Object doInBackground(Object[] args)
        {
            try
            {
                ArrayList params = new ArrayList();
                // This class reads save_device_id and save_ipaddress from PrefsStore but never
                // writes them.
                params.add(new BasicNameValuePair("device_id", PrefsStore.getString(Welcome_Activity_2_.this, "save_device_id")));
                params.add(new BasicNameValuePair("ip_address", PrefsStore.getString(Welcome_Activity_2_.this, "save_ipaddress")));
                params.add(new BasicNameValuePair("mobile_no", mobileNumber));
                params.add(new BasicNameValuePair("type", "u"));

                String responce = PostRequestUtil.post("https://admin.payapp.example/web-service/?v=1.0&device-type=1&service=check-user-step1",params);

                // the response carries the OTP, so only its presence is logged
                Log.i("Response: ", "https://admin.payapp.example/web-service/?v=1.0&device-type=1&service=check-user-step1 =>  " + (responce != null ? "received" : "null"));
                if (responce != null)
                {
                    org.json.JSONObject obj = new org.json.JSONObject(responce);
                    // If "error" is "0" but "otp", "contact_exists" or "user_id" is missing,
                    // getString throws after errorCode is already "0". onPostExecute then still
                    // takes the success path with only some values stored.
                    errorCode=(obj.getString("error"));
                    if (errorCode.equals("0"))
                    {
                        PrefsStore.putString(Welcome_Activity_2_.this, "otp_temp", obj.getString("otp"));
                        PrefsStore.putString(Welcome_Activity_2_.this, "is_contact_exists", obj.getString("contact_exists"));
                        PrefsStore.putString(Welcome_Activity_2_.this, "id", obj.getString("user_id"));
                    }
                    else{
                        message=obj.getString("msg");
                    }
                }
            } catch (Exception e)
            {
                // Any failure is only printed. The method still returns null, and onPostExecute
                // decides from the fields.
                e.printStackTrace();
            }
            return null;
        }
    }
    public LinearLayout containerLayout;
    public String mobileNumber;
    public ImageView backImage;
    public LinearLayout nextLayout;
    public EditText numberInput;
    public SpinView progressSpin;
    public TextView nextText;
}
