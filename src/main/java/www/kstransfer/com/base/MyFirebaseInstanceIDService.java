package www.kstransfer.com.base;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    /**
     * Set by the latest refresh.
     */
    public static String refreshedToken;

    /**
     * Called when the InstanceID token is refreshed; stores and logs the current token.
     */
    @Override
    public void onTokenRefresh() {

        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
}
