/*
 * Handles the server reply to a profile update. The raw response bytes are read as a JSON object
 * whose error field decides the outcome. With "0", the returned user_info fields are saved into
 * PrefsStore, USERIMAGEPATH is cleared and a success message is shown. Any other non-blank value
 * shows the server's msg. Whenever a non-blank error is read, and on any exception, the update
 * button is shown again and the spinner hidden; a blank error value leaves both as they are.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONObject;

import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.AccountDetailsActivity;

public class ProfileResponseListener implements Response.Listener {
    public final AccountDetailsActivity activity;

    public ProfileResponseListener(AccountDetailsActivity host) {
        activity=host;
    }

    public void onResponse(Object obj) {
        NetworkResponse response = (NetworkResponse) obj;

        // imagePicked is reset to "0" before anything is parsed, so it is cleared even when the
        // reply cannot be read.
        activity.imagePicked="0";
        // new String(byte[]) decodes the bytes with the platform default charset.
        String resultResponse = new String(response.data);
        Log.e("responce","responce   "+resultResponse);
        String msg_str = "";
        try {
            JSONObject jsonObj = new JSONObject(resultResponse);
            // getString throws when error is absent, which sends control to the outer catch and
            // the Profile_not_updated message.
            String error = jsonObj.getString("error");
            if (!error.trim().equals("")) {
                if (error.equals("0")) {
                    JSONObject userInfoObj = jsonObj.getJSONObject("user_info");
                    // A missing or non-object user_info makes getJSONObject throw, which also
                    // reaches the outer catch.
                    if(userInfoObj!=null)
                    {
                        // getString throws on any missing key. The outer catch then shows the
                        // failure, keeping keys already written.
                        PrefsStore.putString(activity, "id", userInfoObj.getString("user_id"));
                        PrefsStore.putString(activity, "display_name", userInfoObj.getString("name"));
                        PrefsStore.putString(activity, "save_email", userInfoObj.getString("email"));
                        PrefsStore.putString(activity, "contact_number", userInfoObj.getString("mobile_no"));
                        PrefsStore.putString(activity, "signup_completed", userInfoObj.getString("signup_completed"));
                        PrefsStore.putString(activity, "u_i_d", userInfoObj.getString("u_i_id"));
                        PrefsStore.putString(activity, "login_id", userInfoObj.getString("login_id"));
                        PrefsStore.putString(activity, "hash", userInfoObj.getString("hash"));
                        PrefsStore.putString(activity, "Userprofileimagepath", userInfoObj.getString("profile_pic"));

                    }
                } else {
                    // msg is read only on the non-"0" path; if it is absent, the outer catch shows
                    // the generic failure instead of the server text.
                    msg_str = jsonObj.getString("msg");
                }

                // The button comes back once an error value was read; parse failures bring it
                // back in the catch below.
                activity.updateButton.setVisibility(View.VISIBLE);
                activity.spinner.setVisibility(View.GONE);
                if (error.equals("0")) {
                    // A failure inside showSuccess or the prefs write is printed and not reported
                    // to the user.
                    try {

                        activity.showSuccess("Profile updated successfully");

                        // USERIMAGEPATH is cleared only after an error value of "0".
                        PrefsStore.putString(activity, "USERIMAGEPATH", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.showError("" + msg_str);
                }
            }

        } catch (Exception e) {
            activity.updateButton.setVisibility(View.VISIBLE);
            activity.spinner.setVisibility(View.GONE);
            activity.showError(activity.getResources().getString(R.string.Profile_not_updated));
        }

    }
}
