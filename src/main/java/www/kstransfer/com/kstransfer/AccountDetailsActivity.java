/*
 * Edits the signed-in user's profile. Fields are filled from stored preferences, and the update
 * button checks the name, the email and a 10-character contact number. It then either posts the
 * text fields through UpdateProfileTask or, when a photo was picked, sends them with the decoded
 * image in a Volley request. Picking a photo goes through MediaPickerActivity with request code
 * 10; onActivityResult sets imagePicked to "1" and stores the file path under USERIMAGEPATH, which
 * the update button reads back. On success UpdateProfileTask writes the returned user fields into
 * preferences, which is where loadSavedProfile reads them. initListeners uses the views found in
 * initViews, so it must run after it.
 */
package www.kstransfer.com.kstransfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import core.device.base.app.common.util.DeviceUtil;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import app.home.drawer.BaseActivity;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.ui.handlers.ProfileErrorListener;
import app.ui.handlers.ProfileResponseListener;
import app.ui.handlers.ProfileUpdateRequest;

import app.media.MediaFile;
import app.media.MediaPickerOptions;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.mediapicker.MediaPickerActivity;
import www.kstransfer.com.progressview.SpinView;
import www.kstransfer.com.round.RoundedImageView;

public class AccountDetailsActivity extends BaseActivity {

    public TextView updateButton;
    public SpinView spinner;
    public EditText fullNameField;
    public EditText contactField;
    public EditText emailField;
    public RoundedImageView profileImage;
    public LinearLayout containerLayout;
    public ImageView backButton;

    /**
     * Picked-photo flag: "0" until onActivityResult sets "1", and it never goes back to "0" here.
     * The update button uses it to choose between the text-only task and the image upload.
     */
    public String imagePicked = "0";
    public Uri imageUri;

    /**
     * Local path that MediaFile.getPath returns for the picked item; the same value is copied into
     * the USERIMAGEPATH preference.
     */
    public String imagePath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_details;
    }

    @Override
    public void initViews() {
        this.updateButton = (TextView) findViewSafe(R.id.txtupdate);
        this.spinner = (SpinView) findViewSafe(R.id.spinview);
        this.fullNameField = (EditText) findViewSafe(R.id.edtfullname);
        this.contactField = (EditText) findViewSafe(R.id.edtcontactnumber);
        this.emailField = (EditText) findViewSafe(R.id.edtemail);
        this.containerLayout = (LinearLayout) findViewSafe(R.id.ln);
        this.backButton = (ImageView) findViewSafe(R.id.imgback);
        this.profileImage = (RoundedImageView) findViewSafe(R.id.roundimage);
        // Any exception while filling the fields from preferences is printed instead of ending the
        // activity, so the screen still opens with whatever text the layout had.
        try {
            loadSavedProfile();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        // Each of the three watchers clears shown messages in beforeTextChanged, so an error
        // disappears as soon as the user starts editing any field.
        this.fullNameField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                AccountDetailsActivity.this.hideMessages();
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        this.emailField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                AccountDetailsActivity.this.hideMessages();
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        this.contactField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                AccountDetailsActivity.this.hideMessages();
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        // Blanks the stored picked path when listeners are set up, so only a photo picked on this
        // screen can be read back by the update button.
        PrefsStore.putString(this, "USERIMAGEPATH", "");
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks run in a fixed order (name, then email, then contact number), and only
                // the first failing check shows a message. Email is optional: when it is empty,
                // the branch further down checks only the contact number.
                if (!AccountDetailsActivity.this.isEmpty(AccountDetailsActivity.this.fullNameField)) {
                    if (!AccountDetailsActivity.this.isEmpty(AccountDetailsActivity.this.emailField)) {
                        if (!AccountDetailsActivity.this.textOf(AccountDetailsActivity.this.emailField)
                                .matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")) {
                            AccountDetailsActivity.this.showError(
                                    AccountDetailsActivity.this.getResources().getString(R.string.Enter_valid_email));
                        } else {
                            if (AccountDetailsActivity.this.isEmpty(AccountDetailsActivity.this.contactField)) {
                                AccountDetailsActivity.this.showError(AccountDetailsActivity.this.getResources()
                                        .getString(R.string.Enter_valid_mobile_number));
                            } else if (AccountDetailsActivity.this.textOf(AccountDetailsActivity.this.contactField)
                                    .trim().length() != 10) {
                                AccountDetailsActivity.this.showError(
                                        AccountDetailsActivity.this.getResources().getString(R.string.Enter_valid_mobile_number));
                            } else if (!DeviceUtil.isNetworkAvailable(AccountDetailsActivity.this)) {
                                // Shown when isNetworkAvailable returns false for this activity. Nothing is sent
                                // in that case.
                                AccountDetailsActivity.this
                                        .showError(AccountDetailsActivity.this.getResources().getString(R.string.Please_check_internet_connections));
                            } else {
                                // "0" means no photo was picked, so only the text fields are
                                // posted. Otherwise the file at the stored path is decoded and
                                // sent with them through uploadProfile.
                                if (AccountDetailsActivity.this.imagePicked.equals("0")) {
                                    new AccountDetailsActivity.UpdateProfileTask().execute(new String[0]);
                                } else {
                                    File file_image = new File(PrefsStore.getString(AccountDetailsActivity.this, "USERIMAGEPATH"));
                                    if (file_image.exists()) {
                                        AccountDetailsActivity.uploadProfile(AccountDetailsActivity.this, BitmapFactory.decodeFile(file_image.getAbsolutePath()));
                                    } else {
                                        // When the stored file is gone, no request starts and
                                        // the user is asked to choose the photo again.
                                        Log.e("file not", "extis");
                                        AccountDetailsActivity.this.showError(AccountDetailsActivity.this.getResources().getString(R.string.Choose_file));
                                    }
                                }
                            }
                        }
                    } else {
                        // Empty-email branch: the same contact checks run with their own message
                        // strings, then the same choice between task and upload follows.
                        if (AccountDetailsActivity.this.isEmpty(AccountDetailsActivity.this.contactField)) {
                            AccountDetailsActivity.this.showError(
                                    AccountDetailsActivity.this.getResources().getString(R.string.Enter_mobile_number));
                        } else if (AccountDetailsActivity.this.textOf(AccountDetailsActivity.this.contactField)
                                .trim().length() != 10) {
                            AccountDetailsActivity.this.showError(
                                    AccountDetailsActivity.this.getResources().getString(R.string.Ente_valid_mobile_number));
                        } else {
                            if (AccountDetailsActivity.this.imagePicked.equals("0")) {
                                new AccountDetailsActivity.UpdateProfileTask().execute(new String[0]);
                            } else {
                                File file_image = new File(PrefsStore.getString(AccountDetailsActivity.this, "USERIMAGEPATH"));
                                if (file_image.exists()) {
                                    AccountDetailsActivity.uploadProfile(AccountDetailsActivity.this, BitmapFactory.decodeFile(file_image.getAbsolutePath()));
                                } else {
                                    Log.e("file not", "extis");
                                    AccountDetailsActivity.this.showError(AccountDetailsActivity.this.getResources().getString(R.string.Choose_file));
                                }
                            }
                        }
                    }
                } else {
                    AccountDetailsActivity.this.showError(
                            AccountDetailsActivity.this.getResources().getString(R.string.Enter_full_name));
                }
            }
        });
        // Tapping the background container hides the keyboard; any exception from that is only
        // printed.
        this.containerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    AccountDetailsActivity.this.hideKeyboard();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AccountDetailsActivity.this.onBackPressed();
            }
        });
        // Opens the picker for one image with cropping on and videos off. Request code 10 must
        // match the check in onActivityResult.
        this.profileImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
                builder.allowImages = true;
                builder.maxSelection = 1;
                builder.allowVideos = false;
                builder.allowCrop = true;
                MediaPickerActivity.open(AccountDetailsActivity.this, 10, builder.build());
            }
        });
    }

    /**
     * Each field is set only when its stored value is non-blank after trimming, so a blank
     * preference leaves the field as the layout had it. Userprofileimagepath holds the profile_pic
     * value that UpdateProfileTask saved, and Picasso loads it with no callback.
     */
    public final void loadSavedProfile() {
        if (!PrefsStore.getString(this, "display_name").trim().equals("")) {
            this.fullNameField.setText("" + PrefsStore.getString(this, "display_name"));
        }
        if (!PrefsStore.getString(this, "contact_number").trim().equals("")) {
            this.contactField.setText("" + PrefsStore.getString(this, "contact_number"));
        }
        if (!PrefsStore.getString(this, "save_email").trim().equals("")) {
            this.emailField.setText("" + PrefsStore.getString(this, "save_email"));
        }
        try {
            if (!PrefsStore.getString(this, "Userprofileimagepath").trim().equals("")) {
                Picasso.get().load("" + PrefsStore.getString(this, "Userprofileimagepath")).into(this.profileImage, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code changes nothing: imagePicked, imagePath and
        // the stored path keep their earlier values.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {

            hideMessages();
            imagePicked = "1";
            ArrayList<MediaFile> files = MediaPickerActivity.getPickedMedia(data);

            // Only the first picked item is used, which matches maxSelection of 1 set when the
            // picker is opened.
            MediaFile pickedFile = files.get(0);

            imagePath = pickedFile.getPath(this, pickedFile.uri);
            imageUri = files.get(0).uri;
            // This preference is how the update button later finds the file, since it reads the
            // path from storage rather than from imagePath.
            PrefsStore.putString(AccountDetailsActivity.this, "USERIMAGEPATH", imagePath);

            // Loads the picked image into the profile view
            // The preview loads from the picked URI, while the upload later decodes the file at
            // the stored path.
            Glide.with(this).load(files.get(0).uri).into(this.profileImage);

            Glide.get(this).clearMemory();
        }
    }

    /**
     * Static, so the activity is passed in explicitly. It hides the button, shows the spinner,
     * trims the three fields and queues one request whose method value 1 is Volley's POST. Nothing
     * here restores the button; the response and error listeners receive the activity. Each call
     * builds a new request queue with Volley.newRequestQueue.
     */
    public static void uploadProfile(AccountDetailsActivity accountDetailsActivity, Bitmap bitmap) {
        accountDetailsActivity.updateButton.setVisibility(View.GONE);
        accountDetailsActivity.spinner.setVisibility(View.VISIBLE);
        Log.e("file ", "file upload started");
        // Values are trimmed here, as in UpdateProfileTask.
        String nameValue = accountDetailsActivity.fullNameField.getText().toString().trim();
        String mobileNumberValue = accountDetailsActivity.contactField.getText().toString().trim();
        String emailValue = accountDetailsActivity.emailField.getText().toString().trim();
        ProfileUpdateRequest editProfileRequest = new ProfileUpdateRequest(accountDetailsActivity, 1, "https://admin.ridebooking.example/web-service/?v=1.0&device-type=1&service=edit-profile", new ProfileResponseListener(accountDetailsActivity), new ProfileErrorListener(accountDetailsActivity), nameValue, emailValue, mobileNumberValue, bitmap);
        Volley.newRequestQueue(accountDetailsActivity).add(editProfileRequest);
    }

    /**
     * Text-only profile update. onPreExecute reads the fields on the UI thread, doInBackground
     * posts them with the session values, and onPostExecute restores the button and reports the
     * outcome from the errorCode and errorMessage fields.
     */
    public class UpdateProfileTask extends AsyncTask<String, String, String> {
        String email;
        // Stays in place when no answer arrives, so the connection message is shown
        String errorCode = "332323";
        String errorMessage = "";
        String mobileNo;
        String name;

        /**
         * Private, so only the enclosing activity creates the task.
         */
        private UpdateProfileTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            AccountDetailsActivity.this.updateButton.setVisibility(View.GONE);
            AccountDetailsActivity.this.spinner.setVisibility(View.VISIBLE);
            this.name = AccountDetailsActivity.this.fullNameField.getText().toString().trim();
            this.mobileNo = AccountDetailsActivity.this.contactField.getText().toString().trim();
            this.email = AccountDetailsActivity.this.emailField.getText().toString().trim();
        }

        protected String doInBackground(String... args) {
            try {
                // Session values (device id, IP address, user id, login id, hash, user type) come
                // from preferences, and the three edited values come from onPreExecute.
                ArrayList params = new ArrayList();
                params.add(AccountDetailsActivity.this.createPair("device_id",
                        PrefsStore.getString(AccountDetailsActivity.this, "save_device_id")));
                params.add(AccountDetailsActivity.this.createPair("ip_address",
                        PrefsStore.getString(AccountDetailsActivity.this, "save_ipaddress")));
                params.add(AccountDetailsActivity.this.createPair("user_id",
                        PrefsStore.getString(AccountDetailsActivity.this, "id")));
                params.add(AccountDetailsActivity.this.createPair("login_id",
                        PrefsStore.getString(AccountDetailsActivity.this, "login_id")));
                params.add(AccountDetailsActivity.this.createPair("hash",
                        PrefsStore.getString(AccountDetailsActivity.this, "hash")));
                params.add(AccountDetailsActivity.this.createPair("name", this.name));
                params.add(AccountDetailsActivity.this.createPair("email", this.email));
                params.add(AccountDetailsActivity.this.createPair("mobile_no", this.mobileNo));
                params.add(AccountDetailsActivity.this.createPair("type",
                        PrefsStore.getString(AccountDetailsActivity.this, "user_type")));
                String response = new PostRequest().post("https://admin.ridebooking.example/web-service/?v=1.0&device-type=1&service=edit-profile", params);
                Log.i("Response: ", "https://admin.ridebooking.example/web-service/?v=1.0&device-type=1&service=edit-profile =>  received");
                // A null response leaves errorCode at its initial value, so onPostExecute
                // restores the button and asks the user to check the connection.
                if (response != null) {
                    JSONObject responseJson = new JSONObject(response);
                    this.errorCode = responseJson.getString("error");
                    // A blank error code changes nothing further, and onPostExecute then shows no
                    // message at all.
                    if (!this.errorCode.trim().equals("")) {
                        if (this.errorCode.equals("0")) {
                            // Success overwrites the stored session, including login_id and hash,
                            // so later requests use the returned values. If a key is missing,
                            // getString throws and the catch below runs, while the keys written
                            // before it stay saved.
                            JSONObject userInfo = responseJson.getJSONObject("user_info");
                            if (userInfo != null) {
                                PrefsStore.putString(AccountDetailsActivity.this, "id", userInfo.getString("user_id"));
                                PrefsStore.putString(AccountDetailsActivity.this, "display_name", userInfo.getString("name"));
                                PrefsStore.putString(AccountDetailsActivity.this, "save_email", userInfo.getString("email"));
                                PrefsStore.putString(AccountDetailsActivity.this, "contact_number", userInfo.getString("mobile_no"));
                                PrefsStore.putString(AccountDetailsActivity.this, "signup_completed", userInfo.getString("signup_completed"));
                                PrefsStore.putString(AccountDetailsActivity.this, "u_i_d", userInfo.getString("u_i_id"));
                                PrefsStore.putString(AccountDetailsActivity.this, "login_id", userInfo.getString("login_id"));
                                PrefsStore.putString(AccountDetailsActivity.this, "hash", userInfo.getString("hash"));
                                PrefsStore.putString(AccountDetailsActivity.this, "Userprofileimagepath", userInfo.getString("profile_pic"));
                            }
                        } else {
                            // On a non-zero error, the server text is kept for display. If "msg"
                            // is absent, errorMessage stays "" and the connection message is shown.
                            this.errorMessage = responseJson.getString("msg");
                        }
                    }
                }
            } catch (Exception e) {
                // Any network or JSON failure ends up here and is printed; errorMessage stays "".
                e.printStackTrace();
            }
            // Returns null; onPostExecute uses the task's fields instead of its argument.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            AccountDetailsActivity.this.updateButton.setVisibility(View.VISIBLE);
            AccountDetailsActivity.this.spinner.setVisibility(View.GONE);
            // "0" shows success and clears the stored picked path. Any other non-blank code,
            // including the initial one, shows the server text or else the connection message. A
            // blank code only restores the button.
            if (!this.errorCode.trim().equals("")) {
                if (this.errorCode.equals("0")) {
                    try {
                        AccountDetailsActivity.this.showSuccess(
                                AccountDetailsActivity.this.getResources().getString(R.string.Profile_updated_successfully));
                        PrefsStore.putString(AccountDetailsActivity.this, "USERIMAGEPATH", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AccountDetailsActivity.this.showError(this.errorMessage.equals("") ? AccountDetailsActivity.this.getResources().getString(R.string.Please_check_internet_connections) : this.errorMessage);
                }
            }
        }
    }
}
