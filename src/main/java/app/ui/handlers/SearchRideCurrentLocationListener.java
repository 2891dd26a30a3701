/*
 * Returns the ride search screen from location entry to its main layout, using the device's last
 * known position. It asks the fused location API for the last location through the host's
 * locationClient. It then restores the pick, drop, timing and header layouts, hides the overlay
 * and autocomplete, and passes the location to updateCurrentLocation.
 */
package app.ui.handlers;

import android.location.Location;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import app.directions.PrefsStore;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchRideCurrentLocationListener implements View.OnClickListener {
    /**
     * Host screen whose map, locationClient, layouts, roundTripText and updateCurrentLocation this
     * listener uses.
     */
    public final SearchYourRideActivity searchActivity;

    /**
     * Acts only when the map exists, one of the two location permissions is granted, the client
     * is set and a last location is available. Otherwise the click is silently
     * ignored.
     */
    public void onClick(View view) {
        if (searchActivity.map != null) {
            // Either permission is enough here, on every API level, unlike
            // LocationPermissionClickListener, which needs the fine one from API 23.
            if (ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(searchActivity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                GoogleApiClient client =  searchActivity.locationClient;
                if (client != null) {
                    Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(client);
                    if (mLastLocation != null) {
                        // The stored YOUTTRIP value is trimmed before the comparison, while the
                        // roundTripText label is compared as displayed.
                        if (PrefsStore.getString(searchActivity, "YOUTTRIP").trim().equals(searchActivity.roundTripText.getText().toString())) {
                            searchActivity.transparentView.setVisibility(View.GONE);
                            searchActivity.pickPointLayout.setVisibility(View.VISIBLE);
                            searchActivity.dropPointLayout.setVisibility(View.VISIBLE);
                            searchActivity.timingLayout.setVisibility(View.VISIBLE);
                            searchActivity.headerLayout.setVisibility(View.VISIBLE);
                            searchActivity.autoCompleteLayout.setVisibility(View.GONE);
                        } else {
                            searchActivity.transparentView.setVisibility(View.GONE);
                            searchActivity.pickPointLayout.setVisibility(View.VISIBLE);
                            searchActivity.dropPointLayout.setVisibility(View.VISIBLE);
                            searchActivity.timingLayout.setVisibility(View.VISIBLE);
                            searchActivity.headerLayout.setVisibility(View.VISIBLE);
                            searchActivity.autoCompleteLayout.setVisibility(View.GONE);
                        }
                        // updateCurrentLocation is called only after the layouts have been
                        // switched back to the main search view.
                        searchActivity.updateCurrentLocation(mLastLocation);
                    }
                }
            }
        }
    }

    public SearchRideCurrentLocationListener(SearchYourRideActivity host) {
        searchActivity=host;
    }
}
