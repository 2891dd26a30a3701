package app.ui.handlers;

import android.os.Build;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class LocationPermissionClickListener implements View.OnClickListener {
    public final SearchYourRideActivity searchActivity;

    public LocationPermissionClickListener(SearchYourRideActivity host) {
    searchActivity=host;
    }

    /**
     * Does nothing without a map or when neither location permission is granted.
     */
    public void onClick(View view) {
        if (searchActivity.map != null) {
            if (ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {

                // From API 23 the coarse permission alone is not enough; the fine one must also be
                // granted.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if (ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED  ) {

                        return ;
                    }else{
                        // The client is set up before map.setMyLocationEnabled(true) in both branches.
                        searchActivity.initLocationClient();
                        searchActivity.map.setMyLocationEnabled(true);
                    }

                }else{
                    searchActivity.initLocationClient();
                    searchActivity.map.setMyLocationEnabled(true);
                }

            }
        }
    }
}
