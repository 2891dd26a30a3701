/*
 * Moves the driver search screen to the device's last known location. It needs a map, a granted
 * location permission and a googleApiClient. It asks the fused location API for the last location,
 * hides the overlay and autocomplete panel, shows the one-way, pickup and drop panels, and passes
 * the location to setCurrentLocation.
 */
package app.ui.handlers;

import android.location.Location;
import android.view.View;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import app.directions.PrefsStore;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;

public class SearchLocationClickListener implements View.OnClickListener {
    private final SearchYourDriverActivity activity;
    public SearchLocationClickListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Location lastLocation;
        // Does nothing when there is no map or when neither the fine nor the coarse location
        // permission is granted. It also does nothing when googleApiClient or the returned location
        // is null.
        if (activity.map != null) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            GoogleApiClient apiClient;
            // lastLocation is assigned inside the condition; getLastLocation gives null when no
            // location is known yet, and then no panel changes.
            if ((apiClient = activity.googleApiClient) != null && (lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient)) != null) {
                // Only the stored YOUTTRIP value is trimmed; the roundTripText label is compared
                // as it stands, so a label with trailing spaces never equals the stored value.
                String prefValue = PrefsStore.getString(activity, "YOUTTRIP").trim();
                String roundtripText = activity.roundTripText.getText().toString();
                if (prefValue.equals(roundtripText)) {
                    activity.transparentView.setVisibility(View.GONE);
                    activity.oneWayLayout.setVisibility(View.VISIBLE);
                    activity.pickPointLayout.setVisibility(View.VISIBLE);
                    activity.dropPointLayout.setVisibility(View.VISIBLE);
                    activity.autocompleteLayout.setVisibility(View.GONE);
                } else {
                    activity.transparentView.setVisibility(View.GONE);
                    activity.oneWayLayout.setVisibility(View.VISIBLE);
                    activity.pickPointLayout.setVisibility(View.VISIBLE);
                    activity.dropPointLayout.setVisibility(View.VISIBLE);
                    activity.autocompleteLayout.setVisibility(View.GONE);
                }
                // Runs after the panels are switched, for either result of the YOUTTRIP
                // comparison.
                activity.setCurrentLocation(lastLocation);
            }
        }
    }
}
