package app.ui.handlers;

import android.os.Build;
import android.view.View;
import android.support.v4.content.ContextCompat;

import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

public class LocationRefreshClickListener implements View.OnClickListener {
    private final SearchYourDriverActivity activity;
    public LocationRefreshClickListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stops when there is no map, or when both location calls return non-zero.
        if (activity.map != null) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            // From API 23 the fine location call alone must return 0; below that either one
            // suffices. map.setMyLocationEnabled(true) runs only after buildGoogleApiClient.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    return;
                }
                activity.buildGoogleApiClient();
            } else {
                activity.buildGoogleApiClient();
            }
            activity.map.setMyLocationEnabled(true);
        }
    }
}
