package app.ui.handlers;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class LocationPermissionClickListener implements View.OnClickListener {
    public final SearchYourRideActivity searchActivity;

    public LocationPermissionClickListener(SearchYourRideActivity host) {
    searchActivity=host;
    }

    /**
     * Does nothing without a map or when neither permission string passes the 0 check.
     */
    public void onClick(View view) {
        if (searchActivity.map != null) {
            if (ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {

                // From API 23 a pass on the coarse string alone is not enough; the fine check must
                // also pass.
                if (Build.VERSION.SDK_INT>=23){
                    if (ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_FINE_LOCATION") != 0  ) {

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
