package app.ui.handlers;

import android.os.Build;
import android.view.View;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

public class LocationRefreshClickListener implements View.OnClickListener {
    private final SearchYourDriverActivity activity;
    public LocationRefreshClickListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stops when there is no map, or when neither location permission is granted.
        if (activity.map != null) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // From API 23 the fine location permission must be granted; below that either one
            // suffices. map.setMyLocationEnabled(true) runs only after buildGoogleApiClient.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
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
