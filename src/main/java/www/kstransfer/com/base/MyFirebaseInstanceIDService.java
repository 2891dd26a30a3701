package www.kstransfer.com.base;

import android.util.Log;

import c.d.b.f.x;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    public static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    /**
     * Set by the latest refresh; null when no cached result existed.
     */
    public static String refreshedToken;

    /**
     * Called when the InstanceID token is refreshed; stores and logs the current token.
     */
    @Override
    public void onTokenRefresh() {

        FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();

        x instanceIDResult = instanceID.i();
        // Start a sync when there is no cached token or the check on it fails
        if (instanceIDResult == null || instanceIDResult.c(instanceID.c_4.c())) {
            instanceID.b();
        }
        // With no result, key stays null even though a sync was started above, so refreshedToken
        // becomes null.
        String key = null;
        if (instanceIDResult != null) {
            key = instanceIDResult.a;
        }

        refreshedToken = key;
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
}
