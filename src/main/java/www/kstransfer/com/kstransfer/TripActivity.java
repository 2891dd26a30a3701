/*
 * Shows one trip on a map and lets the user choose a driver type before moving on to picking a
 * date. Pickup and drop coordinates and addresses are read from PrefsStore and drawn as markers
 * once onMapReady fires. drawRoute then starts FetchDirectionsTask, which caches route bounds,
 * distance and duration in PrefsStore and passes the same JSON to ParseRouteTask; that task draws
 * the polyline and centres the camera on the cached bounds. Location work runs alongside: the
 * Google API client registers fused location updates and checks location settings, and a settings
 * prompt returns through onActivityResult under request code 1111. CheckDriverTask posts stored
 * booking fields, caches the fare data from the reply in PrefsStore, and then shows either a
 * charge dialog or an unavailable dialog.
 */
package www.kstransfer.com.kstransfer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.directions.DirectionsParser;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.dialogs.BasicChargeDialog;
import app.dialogs.ServicesUnavailableDialog;
import app.home.drawer.DrawerBaseActivity;
import app.main.core.handlers.AutomaticDriverTypeListener;
import app.ui.handlers.ManualDriverTypeListener;
import app.ui.handlers.TripBackPressListener;
import app.ui.handlers.TripDatePickerListener;
import app.ui.handlers.TripNotificationClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

/**
 * The activity passes itself as the map-ready callback, as the client's connection callbacks and
 * as the fused location listener. Members that are used here but not declared here, such as
 * menuButton, findViewOrNull, createParam, showError and hideError, come from the
 * DrawerBaseActivity chain.
 */
public class TripActivity extends DrawerBaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final LatLngBounds INDIA = new LatLngBounds(new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));
    /**
     * Stays null until onMapReady assigns it. drawRoute and ParseRouteTask dereference it without
     * a check, so they can only work once the map is ready.
     */
    public GoogleMap map;
    public SpinView spinView;
    public View mapView;
    public TextView pickupText;
    public TextView destinationText;
    /**
     * Both coordinates are assigned only in drawRoute, from the coordinate strings stored in
     * PrefsStore.
     */
    public LatLng pickupLatLng;
    public LatLng destinationLatLng;
    public TextView continueButton,manualButton,automaticButton;
    public TextView tripTitleText;
    //For Location Updates
    public com.google.android.gms.location.LocationRequest locationRequest;
    //Google ApiClient
    public GoogleApiClient googleApiClient;
    //For Permissions
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public LinearLayout backLayout;

//This method handles events and initializations when the activity is created for the first time.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each of the view lookups below depends on setContentView having inflated activity_trip
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);
        tripTitleText = findViewById(R.id.txttitle);

        //Check permission for location
        if (Build.VERSION.SDK_INT >= 23)
        {
            // Runtime permissions exist only from API 23. The answer comes back later in
            // onRequestPermissionsResult, so onCreate continues without waiting for it.
            checkLocationPermission();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapView = mapFragment.getView();

        // Looks inside the map fragment's view for a view with id 1, takes that view's parent, and
        // finds the view with id 2 among the parent's children. That view's top alignment is
        // cleared, it is pinned to the parent's bottom, and it gets 30 px right and bottom
        // margins. The block is skipped when the fragment has no view or the id 1 view is absent.
        if (mapView != null &&
                mapView.findViewById(Integer.parseInt("1")) != null) {
            // Get the button view
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 30);
        }
        // onMapReady runs later on the main thread, and the route drawing starts from there.
        mapFragment.getMapAsync(this);

        pickupText = (TextView) findViewOrNull(R.id.txtcurrentlocation);
        destinationText = (TextView) findViewOrNull(R.id.txtdestiniylocation);
        continueButton = (TextView) findViewOrNull(R.id.txtcontinue);

        manualButton = (TextView) findViewOrNull(R.id.txtmanual);
        automaticButton = (TextView) findViewOrNull(R.id.txtautomatic);
        spinView = (SpinView) findViewOrNull(R.id.spinview);
        backLayout = findViewById(R.id.lnback);

        // Uses the stored trip label as the title only when it is non-blank; otherwise the
        // layout's default text stays. CheckDriverTask reads the same key to choose between the
        // round trip and one way labels.
        if(!PrefsStore.getString(TripActivity.this,"YOUTTRIP").trim().equals(""))
        {
            tripTitleText.setText(PrefsStore.getString(TripActivity.this,"YOUTTRIP"));
        }

        // This value is overwritten with 2 a few lines below. The screen therefore opens with 2
        // stored, matching the manual button styled as selected.
        PrefsStore.putInt(TripActivity.this, "driver_type",1);

        continueButton.setOnClickListener(new TripDatePickerListener(this));


        findViewById(R.id.imgnotification).setOnClickListener(new TripNotificationClickListener(this));

        PrefsStore.putInt(TripActivity.this, "driver_type", 2);
        // The label stored here is the manual button's visible text, so it changes with the layout
        // string.
        PrefsStore.putString(TripActivity.this,"drivertypename",manualButton.getText().toString());

        // The automatic button is styled as unselected (black text, grey border) and the manual
        // button as selected (orange text, sand fill).
        automaticButton.setTextColor(getResources().getColor(R.color.black));
        automaticButton.setBackgroundDrawable (getResources().getDrawable(R.drawable.round_grey_border));

        manualButton.setTextColor(getResources().getColor(R.color.commonorange));
        manualButton.setBackgroundDrawable (getResources().getDrawable(R.drawable.round_sand_fill_with_grey_border));

        manualButton.setOnClickListener(new ManualDriverTypeListener(this));

        automaticButton.setOnClickListener(new AutomaticDriverTypeListener(this));

        backLayout.setOnClickListener(new TripBackPressListener(this));

        // The drawer's menu button is repurposed as a back arrow that calls onBackPressed.
        menuButton.setImageResource(R.drawable.top_arrow);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

//This method handle the functionality to draw route on the map from source to destination
    public final void drawRoute() {

        // Each of the four coordinate strings must be non-blank for anything to be drawn; if any
        // one is blank, the method returns with no markers and no request. The key spellings
        // differ from one another, so they have to match exactly what the writer of these
        // preferences stores.
        if(PrefsStore.getString(TripActivity.this,"PICKUPOINTLAT").trim().equals(""))
        {

        }
        else if(PrefsStore.getString(TripActivity.this,"PICKPOINTLON").trim().equals(""))
        {

        }
        else if(PrefsStore.getString(TripActivity.this,"DROPPOINTLAT").trim().equals(""))
        {

        }
        else if(PrefsStore.getString(TripActivity.this,"DROPPOINTLON").trim().equals(""))
        {

        }
        else
        {
            // Double.valueOf throws NumberFormatException on text that is not a number. onMapReady
            // catches that exception, so the map still shows without markers.
            pickupLatLng = new LatLng(Double.valueOf(PrefsStore.getString(TripActivity.this,"PICKUPOINTLAT")),Double.valueOf(PrefsStore.getString(TripActivity.this,"PICKPOINTLON")));
            MarkerOptions pickupMarkerOptions = new MarkerOptions();
            pickupMarkerOptions.position(pickupLatLng);
            pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            // Prefixing "" turns the stored value into a string before it is used as the marker
            // title.
            pickupMarkerOptions.title(""+PrefsStore.getString(TripActivity.this,"PICKADDRESS"));
            map.addMarker(pickupMarkerOptions);
            // This pan to the pickup point is followed right away by the zoomed pan to the
            // destination. ParseRouteTask later recentres the camera on the route bounds.
            map.animateCamera(CameraUpdateFactory.newLatLng(pickupLatLng));
            pickupText.setText(""+PrefsStore.getString(TripActivity.this,"PICKADDRESS"));

            destinationLatLng = new LatLng(Double.valueOf(PrefsStore.getString(TripActivity.this,"DROPPOINTLAT")),Double.valueOf(PrefsStore.getString(TripActivity.this,"DROPPOINTLON")));
            MarkerOptions destinationMarkerOptions = new MarkerOptions();
            destinationMarkerOptions.position(destinationLatLng);
            destinationMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            destinationMarkerOptions.title(""+PrefsStore.getString(TripActivity.this,"DROPADDRESS"));
            map.addMarker(destinationMarkerOptions);
            // Zoom level 5 is a wide view, so both pins can often fit in it.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(destinationLatLng,5));
            destinationText.setText(""+PrefsStore.getString(TripActivity.this,"DROPADDRESS"));

            LatLng origin = pickupLatLng;
            LatLng dest = destinationLatLng;

            if(origin!=null && dest!=null){
                String origin_location="origin="+origin.latitude+","+origin.longitude;
                String destination_location="destination="+dest.latitude+","+dest.longitude;
                String sensor="sensor=false";
                String mode="mode=driving";
                // For example, origin 12.97,77.59 and destination 13.08,80.27 give
                // "origin=12.97,77.59&destination=13.08,80.27&sensor=false&mode=driving".
                String parameters=origin_location+"&"+destination_location+"&"+sensor+"&"+mode;
                String reqUrl="https://maps.googleapis.com/maps/api/directions/json?"+parameters+"&key=YOUR_DIRECTIONS_API_KEY";

                if(!reqUrl.equals("")){
                    // The download runs off the main thread. Its JSON is handled in
                    // FetchDirectionsTask.onPostExecute.
                    new FetchDirectionsTask().execute(reqUrl);
                }
            }
        }
    }

//Implementation of Google MAPS-----------------------------------------------------------
    //When the user connects to Google Play Services, a connection activity result are passed in this method.
    @Override
    public void onConnected(Bundle bundle) {

        //For location update
        locationRequest = new com.google.android.gms.location.LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        // This request and the one below both ask for high accuracy. They differ only in 1000
        // versus 3000.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The first request is registered only when fine location is granted. The settings check
        // below runs regardless, provided googleApiClient is non-null and its isConnected() returns true.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            // Passing this means each fix is delivered to onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }

        if(googleApiClient!=null){
            if(googleApiClient.isConnected()){
                //Enabling GPS
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(3000);
                locationRequest.setFastestInterval(3000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                ArrayList<LocationRequest> requestList = new ArrayList<>();
                requestList.add(locationRequest);
                // This second registration uses the 3000 ms request and the same listener.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

                // The settings request is built from the 3000 ms request only. Its answer arrives
                // asynchronously in the callback below.
                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).setAlwaysShow(true).build();

                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest).setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        final Status status = result.getStatus();
                        // On code 0, a known last location is taken as enough, so updates are
                        // removed at once and no further fix is waited for.
                        switch (status.getStatusCode()) {
                            case 0:
                                if(ContextCompat.checkSelfPermission(TripActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
                                    Location lastlocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                    if(lastlocation!=null){
                                        if(googleApiClient!=null){
                                            // This removal still needs the client, which the null
                                            // check just above guards.
                                            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,TripActivity.this);
                                        }
                                    }
                                }
                                break;

                            // The 1111 passed to status.startResolutionForResult below must equal the case in
                            // onActivityResult. That case repeats this settings check on RESULT_OK
                            // and can show the dialog again. Status codes other than 0 and 6 are
                            // ignored.
                            case 6:
                                // Location settings are not satisfied. But could be fixed by showing the
                                // user a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    status.startResolutionForResult(TripActivity.this, 1111);

                                } catch (IntentSender.SendIntentException e) {

                                }
                                break;
                        }
                    }
                });


            }

        }

    }

    //This method is used to just log the error when connection problem occurs
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logs. Nothing here retries the connection, so location features stay off after a
        // failure.
        Log.d("Response", "onConnectionFailed: "+result.getErrorMessage());
    }

    //This method is used to just log the error when the connection is suspended
    @Override
    public void onConnectionSuspended(int i) {
        // Only logs the cause code.
        Log.d("Response", "onConnectionSuspended: "+i);
    }

    //The callback to be invoked when the map isready to be used.
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map must be stored first, because drawRoute, called at the end of this method, reads
        // this field.
        map = googleMap;
        map.setPadding(0,0,0, 0);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The map's built-in my-location button is hidden.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setCompassEnabled(false);
        try{
       // setMapStyle returns false when the style cannot be applied. One more attempt is made with
       // the same resource, and the result of that attempt is not checked. A missing resource
       // throws NotFoundException, which is caught so the default style remains.
       boolean success = map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_jaon));

            if(!success){
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_jaon));
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Below API 23, permissions are granted at install, so the client is built without a
        // check. From API 23, it is built only if fine location is already granted; otherwise
        // onRequestPermissionsResult builds it after a grant.
        if (Build.VERSION.SDK_INT < 23) {
            buildGoogleApiClient();
            // The my-location layer is enabled only on paths where the location permission is
            // held.
            map.setMyLocationEnabled(true);

        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            map.setMyLocationEnabled(true);
        }
        try{
            // Failures from drawRoute, such as a number that cannot be parsed or a null view, are
            // printed and swallowed, so the screen stays usable without a route.
            drawRoute();
        }catch(NullPointerException err){
            err.printStackTrace();
        }catch(Exception err){
            err.printStackTrace();
        }

    }

    //When user location is changed, here it will get invoked
    @Override
    public void onLocationChanged(Location loc) {
        // The fix is not stored. Its only effect is to end updates, so the listener works as a
        // one-shot.
        if(loc!=null){
            if(googleApiClient!=null){
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,TripActivity.this);
            }
        }
    }

    //A screen left before its first fix still has the updates onConnected registered
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(googleApiClient!=null){
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,TripActivity.this);
        }
    }

    //This callback is for the permission request result.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled; any other code falls through without action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Re-checks the actual permission state before using it.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // Before the map is ready, onMapReady builds the client and turns the layer on.
                        if (map == null) {
                            return;
                        }
                        // Avoids building a second client when onMapReady has already built one.
                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }

                        map.setMyLocationEnabled(true);
                    } else {
                        Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                        // Asks for the permission again. The answer comes back into this same
                        // method.
                        checkLocationPermission();
                    }
                }
                return;
            }
        }
    }

//Builds and connects the Google API client with the location services API
    public synchronized void buildGoogleApiClient() {
        // The activity registers itself, so it receives onConnected or onConnectionFailed once
        // connect finishes. The method is synchronized on the activity instance.
        GoogleApiClient.Builder mGoogleApiClientBuilder = new GoogleApiClient.Builder(this);
        mGoogleApiClientBuilder.addConnectionCallbacks(this);
        mGoogleApiClientBuilder.addOnConnectionFailedListener(this);
        mGoogleApiClientBuilder.addApi(LocationServices.API);
        googleApiClient = mGoogleApiClientBuilder.build();
        // connect is asynchronous, so the client is not yet usable when this method returns.
        googleApiClient.connect();
    }

//This methid handles the Runtime Permission for marshmallow version of the phone
    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted. Otherwise it issues the request
        // and returns false right away, because the answer arrives later in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Both branches send the same request; no explanation UI is shown before it.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1111 is the request code that both settings callbacks pass to startResolutionForResult.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1111:
                switch (resultCode) {
                    // After the user accepts the settings change, this repeats onConnected's 3000
                    // ms registration and settings check, but only while the client exists and is
                    // connected.
                    case Activity.RESULT_OK:
                        if (googleApiClient != null) {
                            if (googleApiClient.isConnected()) {
                                //Enabling GPS
                                LocationRequest locationRequest = new LocationRequest();
                                locationRequest.setInterval(3000);
                                locationRequest.setFastestInterval(3000);
                                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                                ArrayList<LocationRequest> requestList = new ArrayList<>();
                                requestList.add(locationRequest);

                                // Either fine or coarse permission is enough to register here. The
                                // last-location step below still needs fine permission.
                                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                                        PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                        PackageManager.PERMISSION_GRANTED)) {
                                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

                                    final LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).setAlwaysShow(true).build();

                                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, settingsRequest).setResultCallback(new ResultCallback() {
                                        @Override
                                        public void onResult(Result result) {
                                            final Status status = result.getStatus();
                                            switch (status.getStatusCode()) {
                                                case 0:
                                                    // As in onConnected, a known last location ends
                                                    // updates right away.
                                                    if(ContextCompat.checkSelfPermission(TripActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED){
                                                        Location lastlocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                                        if(lastlocation!=null){
                                                            if(googleApiClient!=null){
                                                                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient,TripActivity.this);
                                                            }
                                                        }
                                                    }
                                                    break;

                                                case 6:
                                                    // Location settings are not satisfied. But could be fixed by showing the
                                                    // user a dialog.
                                                    try {
                                                        // Show the dialog by calling startResolutionForResult(),
                                                        // and check the result in onActivityResult().
                                                        status.startResolutionForResult(TripActivity.this, 1111);

                                                    } catch (IntentSender.SendIntentException e) {

                                                    }
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    // The prompt was declined. The settings check is not repeated, and any
                    // registration made in onConnected stays in place.
                    case RESULT_CANCELED:
                        // The user was asked to change settings, but chose not to
                        break;
                    default:
                        break;
                }
                break;
        }
    }
//------------------------------------------------------------------------

    public static BasicNameValuePair buildParam(TripActivity tripActivity, String paramName, String paramValue) {
        // A static forwarder to the inherited createParam, taking the activity explicitly.
        return tripActivity.createParam(paramName, paramValue);
    }

    public static void showMessage(TripActivity tripActivity, String message) {
        // A static forwarder to the inherited showError.
        tripActivity.showError(message);
    }

    public static void hideMessage(TripActivity tripActivity) {
        // A static forwarder to the inherited hideError.
        tripActivity.hideError();
    }

//Check driver availability
    public class CheckDriverTask extends AsyncTask<String, Void, String> {

        /**
         * The starting value is non-empty and is not "0". If the request returns null or parsing
         * fails before this field is assigned, onPostExecute takes the else branch. For example, a
         * null response leaves "332323", which shows ServicesUnavailableDialog.
         */
        public String errorCode = "332323";

        @Override
        protected String doInBackground(String... strings) {
            try {
                ArrayList<BasicNameValuePair> postParam = new ArrayList<>();
                // This call goes through the static buildParam and the rest call createParam
                // directly. Both end in the same inherited method.
                postParam.add(buildParam(TripActivity.this, "device_id", PrefsStore.getString(TripActivity.this, "save_device_id")));
                postParam.add(createParam("ip_address", PrefsStore.getString(TripActivity.this, "save_ipaddress")));
                postParam.add(createParam("login_id", PrefsStore.getString(TripActivity.this, "login_id")));
                postParam.add(createParam("hash", PrefsStore.getString(TripActivity.this, "hash")));
                postParam.add(createParam("city", PrefsStore.getString(TripActivity.this, "PICKUPCITY")));
                postParam.add(createParam("state", PrefsStore.getString(TripActivity.this, "PICKSTATE")));
                postParam.add(createParam("type","2"));

                // The booking date is whatever the date flow stored under "tempdate" before this
                // task runs.
                postParam.add(createParam("booking_date", PrefsStore.getString(TripActivity.this, "tempdate")));

                String city = PrefsStore.getString(TripActivity.this, "PICKUPCITY");
                String states = PrefsStore.getString(TripActivity.this, "PICKSTATE");
                Log.d("Response", "doInBackground: "+city+states);

                // The stored int becomes text; for example, 2 is sent as "2".
                postParam.add(createParam("driver_type",""+PrefsStore.getInt(TripActivity.this,"driver_type")));
                postParam.add(createParam("user_id",PrefsStore.getString(TripActivity.this,"id")));
                PostRequest httpService = new PostRequest();
                // The POST blocks, which is why it runs in doInBackground.
                String resp = httpService.post("https://admin.booking-service.example/web-service/?v=1.0&device-type=1&service=check-driver-available", postParam);
                // The response carries merchant credentials, so only its size is logged
                Log.i("Response: ", "https://admin.booking-service.example/web-service/?v=1.0&device-type=1&service=check-driver-available" + " =>  " + (resp != null ? resp.length() + " chars" : "null"));

                if (resp != null) {
                    try {
                        JSONObject obj = new JSONObject(resp);
                        // getString throws when "error" is missing. The outer catch then leaves
                        // errorCode at its earlier value.
                        errorCode = obj.getString("error");
                        if (!errorCode.equals("")) {
                            if (errorCode.equals("0")) {
                                JSONObject dataobj = obj.getJSONObject("data");
                                // getJSONObject throws instead of returning null, so a missing
                                // "data" object jumps to the catch. Keys stored before the failure
                                // stay stored.
                                if (dataobj != null) {
                                    PrefsStore.putString(TripActivity.this, "dataid", dataobj.getString("id"));
                                    PrefsStore.putString(TripActivity.this, "state_id", dataobj.getString("state_id"));
                                    PrefsStore.putString(TripActivity.this, "bookingmode", dataobj.getString("type"));
                                    PrefsStore.putString(TripActivity.this, "fare_price", dataobj.getString("fare_price"));
                                    PrefsStore.putString(TripActivity.this, "driver_allownce", dataobj.getString("driver_allownce"));
                                    PrefsStore.putString(TripActivity.this, "night_allownce", dataobj.getString("night_allownce"));
                                    PrefsStore.putString(TripActivity.this, "hourly_charge", dataobj.getString("hourly_charge"));
                                    PrefsStore.putString(TripActivity.this, "daily_charge", dataobj.getString("daily_charge"));
                                    PrefsStore.putString(TripActivity.this, "monthly_charge", dataobj.getString("monthly_charge"));
                                    PrefsStore.putString(TripActivity.this, "created_dt", dataobj.getString("created_dt"));
                                    PrefsStore.putString(TripActivity.this, "modified_dt", dataobj.getString("modified_dt"));
                                    PrefsStore.putString(TripActivity.this, "status", dataobj.getString("status"));
                                    PrefsStore.putString(TripActivity.this, "deleted", dataobj.getString("deleted"));

                                    // When offer_valid is "1", the four price keys are overwritten
                                    // with their special_ values. The allowances and other fields
                                    // keep their base values.
                                    if(dataobj.has("offer_valid")){
                                        if(dataobj.getString("offer_valid").equals("1"))
                                        {
                                            PrefsStore.putString(TripActivity.this, "fare_price", dataobj.getString("special_fare_price"));
                                            PrefsStore.putString(TripActivity.this, "daily_charge", dataobj.getString("special_daily_charge"));
                                            PrefsStore.putString(TripActivity.this, "monthly_charge", dataobj.getString("special_monthly_charge"));
                                            PrefsStore.putString(TripActivity.this, "hourly_charge", dataobj.getString("special_hourly_charge"));

                                        }
                                    }
                                }

                                // The top-level keys are stored after the data block. A missing
                                // one throws, but the data fields already stored are kept.
                                PrefsStore.putString(TripActivity.this, "CITYID", obj.getString("city_id"));
                                PrefsStore.putString(TripActivity.this, "merchant_id", obj.getString("merchant_id"));
                                PrefsStore.putString(TripActivity.this, "merchant_key", obj.getString("merchant_key"));
                                PrefsStore.putString(TripActivity.this, "order_id", obj.getString("order_id"));
                            } else {

                                obj.getString("msg");

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is hidden and the continue button restored on every outcome, undoing
            // onPreExecute.
            spinView.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);

            if (!errorCode.equals("")) {
                try {
                    if (errorCode.equals("0")) {
                        // The trip label is compared without regard to case. Any label other than
                        // round trip gets the one way text.
                        if(PrefsStore.getString(TripActivity.this,"YOUTTRIP").trim().equalsIgnoreCase("ROUND TRIP"))
                        {
                            BasicChargeDialog cd = new BasicChargeDialog(TripActivity.this);
                            // Each amount is parsed as a double and truncated to an int. For
                            // example, night_allownce "250.75" gives 250, shown as "₹  250" with
                            // two spaces, while the driver allowance is shown with one space.
                            // Blank or non-numeric values throw, and the catch below skips the
                            // dialog.
                            cd.setDetails(("\u20B9  " + ((int) Double.parseDouble(PrefsStore.getString(TripActivity.this, "night_allownce")))),"\u20B9 " + (int) Double.parseDouble(PrefsStore.getString(TripActivity.this, "driver_allownce")),getResources().getString(R.string.Round_Trip));
                        }
                        else
                        {
                            BasicChargeDialog cd = new BasicChargeDialog(TripActivity.this);
                            cd.setDetails(("\u20B9  " + ((int) Double.parseDouble(PrefsStore.getString(TripActivity.this, "night_allownce")))),"\u20B9 " + (int) Double.parseDouble(PrefsStore.getString(TripActivity.this, "driver_allownce")),getResources().getString(R.string.One_Way));

                        }

                    } else {
                        // Reached for any non-empty error code other than "0", including the
                        // starting value.
                        new ServicesUnavailableDialog(TripActivity.this).setIcon(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hiding the button while the request runs means it cannot be tapped again until
            // onPostExecute restores it.
            continueButton.setVisibility(View.GONE);
            spinView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads the Directions JSON in the background and returns "" on failure. onPostExecute
     * caches the first route's bounds and the first leg's distance and duration in PrefsStore. It
     * then always passes the same string on to ParseRouteTask.
     */
    public class FetchDirectionsTask extends AsyncTask<String, Integer, String>{

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            try {
                // fetchUrl catches most errors itself and returns "", so the result is never null.
                data = fetchUrl(TripActivity.this,params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                // An empty or non-JSON result throws JSONException here. That exception is
                // printed, and ParseRouteTask still runs on the same text.
                JSONObject json = new JSONObject(result);
                JSONArray routesArray = json.getJSONArray("routes");

                if(routesArray!=null){
                    if(routesArray.length()!=0){

                        // Only the first route is read, for both the bounds and the leg data.
                        JSONObject routesObject = routesArray.getJSONObject(0);

                        if(routesObject!=null){
                            JSONObject boundsObject = routesObject.getJSONObject("bounds");

                            if(boundsObject!=null){
                                JSONObject northeast = boundsObject.getJSONObject("northeast");

                                if(northeast!=null){

                                    Log.d("Response", northeast.getDouble("lat")+"");
                                    Log.d("Response", northeast.getDouble("lng")+"");

                                    // The bounds are stored as floats, which cuts precision; for
                                    // example, 12.9715987 is read back as about 12.971599.
                                    // ParseRouteTask rebuilds the camera bounds from these four
                                    // keys.
                                    PrefsStore.putFloat(TripActivity.this,"northeastlat",(float)northeast.getDouble("lat"));
                                    PrefsStore.putFloat(TripActivity.this,"northeastlon",(float)northeast.getDouble("lng"));

                                }

                                JSONObject southwest = boundsObject.getJSONObject("southwest");

                                if(southwest!=null){

                                    Log.d("Response", southwest.getDouble("lat")+"");
                                    Log.d("Response", southwest.getDouble("lng")+"");


                                    PrefsStore.putFloat(TripActivity.this,"southwestlat",(float)southwest.getDouble("lat"));
                                    PrefsStore.putFloat(TripActivity.this,"southwestlon",(float)southwest.getDouble("lng"));
                                }

                            }

                            JSONArray legsArray = routesObject.getJSONArray("legs");

                            if(legsArray!=null){

                                if(legsArray.length()!=0){

                                    // The request has no waypoints, so the first leg covers the
                                    // whole trip.
                                    JSONObject legsObj = legsArray.getJSONObject(0);

                                    if(legsObj!=null){
                                        JSONObject distanceObj = legsObj.getJSONObject("distance");
                                        if(distanceObj!=null){
                                            Log.d("Response", distanceObj.getString("text"));
                                            Log.d("Response", (distanceObj.getInt("value")/1000)+"");

                                            PrefsStore.putString(TripActivity.this,"distancetext",distanceObj.getString("text"));
                                            // The distance value is in metres and integer division
                                            // truncates it; for example, 15876 is stored as 15.
                                            PrefsStore.putInt(TripActivity.this,"distance",distanceObj.getInt("value")/1000);
                                        }

                                        JSONObject durationObj = legsObj.getJSONObject("duration");

                                        if(durationObj!=null){

                                            Log.d("Response", durationObj.getString("text"));
                                            Log.d("Response", durationObj.getInt("value")+"");

                                            PrefsStore.putString(TripActivity.this,"durationstext",durationObj.getString("text"));
                                            // The raw duration value is stored as it is, next to
                                            // its display text.
                                            PrefsStore.putInt(TripActivity.this,"duration",durationObj.getInt("value"));

                                        }
                                    }

                                }

                            }

                        }

                    }

                }

            }catch(JSONException err){
                err.printStackTrace();
            }catch(NullPointerException err){
                err.printStackTrace();
            }

            // Runs even after a parsing failure above, so polyline parsing gets its own attempt on
            // the same text.
            new ParseRouteTask().execute(result);

        }

    }

    /**
     * Opens the URL returned by PostRequest.mapUrl and joins the body's lines without newlines,
     * which does not matter for JSON. Errors while opening or reading are logged and leave the
     * result as "". Only a failing stream close can throw the declared IOException.
     */
    public static String fetchUrl(TripActivity tripActivity,String directionsUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(PostRequest.mapUrl(directionsUrl));

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            if(iStream!=null){
                iStream.close();
            }
            // Runs even after an error, so the connection is always released.
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Turns the Directions JSON into point lists in the background, then draws one polyline and
     * centres the camera on the bounds that FetchDirectionsTask stored.
     */
    public class ParseRouteTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Stays null when parsing fails, and onPostExecute then skips the drawing loop.
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();

                // Starts parsing data
                routes = parser.parseRoutes(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            ArrayList<LatLng> points = null;
            PolylineOptions polyLineOptions = null;

            // Traversing through all the routes
            for (int i = 0; routes != null && i < routes.size(); i++) {
                points = new ArrayList<LatLng>();
                polyLineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = routes.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // Double.parseDouble throws on a missing or malformed coordinate. That
                    // exception is not caught here.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // The start cap uses the green circle and the end cap the red circle, so the
                // direction of travel can be seen on the map.
                polyLineOptions.startCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.circular_green)));
                polyLineOptions.endCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.circular_red)));
                polyLineOptions.addAll(points);

                // The width of 10 is in screen pixels.
                polyLineOptions.width(10);
                polyLineOptions.color(Color.BLACK);
                polyLineOptions.geodesic(true);
            }

            // Drawing polyline in the Google Map for the last route
            {
                // Guarding with an empty or null check avoids adding a polyline that has no
                // points.
                if(points != null && points.size()!=0){
                    map.addPolyline(polyLineOptions);
                }
            }
            try{
                // The bounds are rebuilt from the four floats FetchDirectionsTask stored. The
                // camera goes to their centre at zoom 5; for example, southwest (12.0, 77.0) and
                // northeast (13.0, 78.0) centre on (12.5, 77.5). LatLngBounds throws
                // IllegalArgumentException when the southwest latitude is above the northeast one,
                // and that is caught below.
                LatLngBounds bounds = new LatLngBounds(new LatLng(PrefsStore.getFloat(TripActivity.this,"southwestlat"), PrefsStore.getFloat(TripActivity.this,"southwestlon")), new LatLng(PrefsStore.getFloat(TripActivity.this,"northeastlat"), PrefsStore.getFloat(TripActivity.this,"northeastlon")));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(),5));
            }catch(IllegalArgumentException err){
                err.printStackTrace();
            }catch(NullPointerException err){
                err.printStackTrace();
            }
        }
    }


}
