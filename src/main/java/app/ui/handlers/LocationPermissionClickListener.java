package app.ui.handlers;

import android.os.Build;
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
            if (a.b.h.b.b_2.a(searchActivity, "android.permission.ACCESS_FINE_LOCATION") == 0 || a.b.h.b.b_2.a(searchActivity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {

                // From API 23 a pass on the coarse string alone is not enough; the fine check must
                // also pass.
                if (Build.VERSION.SDK_INT>=23){
                    if (a.b.h.b.b_2.a(searchActivity, "android.permission.ACCESS_FINE_LOCATION") != 0  ) {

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
