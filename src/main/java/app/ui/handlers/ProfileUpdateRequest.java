/*
 * Multipart profile update request built on ApiRequest. It holds the name, email, mobile number
 * and photo passed in. The photo is sent as a single PNG file part named photo. The text fields
 * are sent with the device id, user id, login id, hash and user type, which are read from
 * PrefsStore each time getParams is called.
 */
package app.ui.handlers;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.directions.PrefsStore;
import app.home.drawer.ApiRequest;
import www.kstransfer.com.kstransfer.AccountDetailsActivity;

public class ProfileUpdateRequest extends ApiRequest {
    public final AccountDetailsActivity activity;
    public final String name;
    public final String email;
    public final String mobile;
    /**
     * Bitmap sent as the photo part; getByteData calls compress on it, so it must not be null.
     */
    public final Bitmap photo;

    public ProfileUpdateRequest(AccountDetailsActivity host, int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
                                String name, String email, String mobile, Bitmap bitmap) {
        super(method, url, listener, errorListener);
        activity = host;
        this.name=name;
        this.email=email;
        this.mobile=mobile;
        this.photo=bitmap;

    }

    @Override
    public Map<String, ApiRequest.DataPart> getByteData() {
        HashMap<String, ApiRequest.DataPart> params = new HashMap<>();
        // The file name is the current time in milliseconds plus .png, so each call gives a fresh
        // name.
        String fileName = System.currentTimeMillis() + ".png";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 is ignored by compress.
        this.photo.compress(Bitmap.CompressFormat.PNG, 80, stream);
        byte[] imageBytes = stream.toByteArray();
        params.put("photo", new ApiRequest.DataPart(fileName, imageBytes));
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> result = new HashMap<>();
        // Stored ids and hash are read on each call, so a PrefsStore change made before the
        // request is sent is picked up.
        result.put("device_id", PrefsStore.getString(activity,"save_device_id"));
        result.put("user_id", PrefsStore.getString(activity,"id"));
        result.put("login_id", PrefsStore.getString(activity,"login_id"));
        result.put("hash", PrefsStore.getString(activity,"hash"));
        result.put("name", name);
        result.put("email", email);
        result.put("mobile_no", mobile);
        result.put("type", PrefsStore.getString(activity, "user_type"));
        return result;
    }

}
