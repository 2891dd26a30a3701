/*
 * Lets the user pick a pickup point and a drop point on a map, persist both through PrefsStore
 * keys and draw a driving route between them. A point comes from the device's location (always as
 * pickup), from a place typed in the search box, or, for display only, from a tapped spot whose
 * address is shown. The LOCATIONFLAG value written by the pick and drop rows decides which point a
 * chosen suggestion fills. Once a pickup and a drop are both known, getDirectionsUrl builds a
 * request, DownloadTask fetches the JSON and RouteParserTask turns it into the polyline. Location
 * starts in onMapReady or after the permission grant, continues in onConnected, and ends with the
 * first fix, which updateCurrentLocation uses before it stops the fused updates.
 */
package www.kstransfer.com.kstransfer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.directions.DirectionsParser;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.home.drawer.BaseActivity;
import app.home.core.model.PlaceItem;
import app.places.parse.PlacesParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

/**
 * Serves as the map callback, the Google API client's connection listener, the fused location
 * listener and the map's my-location listener, and the last two both end in onLocationChanged.
 * initViews must run before initListeners, because every listener is attached to a view that
 * initViews looks up.
 */
public class DemoMapActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMyLocationChangeListener {

    //Declare
    public GoogleMap map;
    /**
     * Stays null until buildGoogleApiClient runs, so every use below checks it for null first.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Holds the location last passed to updateCurrentLocation, and is written only there.
     */
    public Location currentLocation;
    /**
     * Set in onConnected to the 1 s request; the 3 s request made right after it there is a local
     * of the same name that shadows this field.
     */
    public LocationRequest locationRequest;
    /**
     * The pickup marker added by updateCurrentLocation once its geocode has succeeded.
     */
    public Marker currentMarker;
    //Fragment
    public View mapFragmentView;
    //Widgets
    public TextView currentLocationText;
    public LinearLayout currentLocationLayout;
    public LinearLayout pickPointLayout;
    /**
     * Shown only while a search is in progress, alternating with the pick and drop rows.
     */
    public LinearLayout autoCompleteLayout;
    public LinearLayout dropPointLayout;
    public TextView destinationText;
    /**
     * An overlay shown during a search; tapping it cancels the search.
     */
    public View transparentView;
    public AutoCompleteTextView searchPlaceView;
    /**
     * Set from a device fix or from a pickup search, and persisted under PICKUPOINTLAT and
     * PICKPOINTLON.
     */
    public LatLng pickUpLatLng;
    /**
     * Set from a drop search, or restored from DROPPOINTLAT and DROPPOINTLON when the pickup is
     * redrawn.
     */
    public LatLng dropLatLng;
    public LinearLayout pickPlaceLayout;
    /**
     * Shown for one second each time showAddress runs.
     */
    public SpinView spinView;
    /**
     * Runs when a suggestion is chosen, and hands its name to setPlaceFromName, which reads
     * LOCATIONFLAG to decide whether it becomes the pickup or the drop.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, final View v, int position, long id) {
            // The map is cleared first, which removes markers and the route; setPlaceFromName then
            // adds back the markers it knows from the stored preferences.
            map.clear();
            hideKeyboard();
            //Selected place must be present for both pick and drop search
            if (PrefsStore.getInt(DemoMapActivity.this, "LOCATIONFLAG") == 1) {
                if (adapterView.getItemAtPosition(position) == null) {
                    throw new NullPointerException();
                }
            } else {
                if (adapterView.getItemAtPosition(position) == null) {
                    throw new NullPointerException();
                }
            }
            //Get Place from name
            setPlaceFromName(DemoMapActivity.this, ((PlaceItem) adapterView.getItemAtPosition(position)).name);
            // The idle layout comes back: overlay and search row hidden, pick and drop rows
            // visible.
            transparentView.setVisibility(View.GONE);
            pickPointLayout.setVisibility(View.VISIBLE);
            dropPointLayout.setVisibility(View.VISIBLE);
            autoCompleteLayout.setVisibility(View.GONE);
            // Emptying the box fires onTextChanged, but the blank-text check there returns early,
            // so no new search starts.
            searchPlaceView.setText("");
        }
    };

    //RunTime Permission
    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted; otherwise it asks for it under
        // request code 99 and returns false, and the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(DemoMapActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(DemoMapActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(DemoMapActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            } else {
                ActivityCompat.requestPermissions(DemoMapActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            }
            // False means the answer is still pending; initViews ignores the returned value.
            return false;
        } else {
            return true;
        }
    }

    //RunTime Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only code 99 is handled; the answer to any other request code is ignored here.
        switch (requestCode) {
            case 99:
                // An empty grantResults (a cancelled request) or a refusal falls through and does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Before the map is ready, onMapReady builds the client and turns the layer on.
                        if (map == null) {
                            return;
                        }
                        // onMapReady builds the client only when permission was already held at
                        // that point, so a grant that arrives after the map is ready finds it
                        // null; the check keeps a second client from being built.
                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Turns on the my-location layer, whose fixes reach onMyLocationChange
                        // through the listener registered in onMapReady.
                        map.setMyLocationEnabled(true);
                    } else {
                        //Permission is Denied.
                        Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                        // Reached when the grant in the result does not match what
                        // checkSelfPermission reports; it asks for the permission again.
                        checkLocationPermission();
                    }
                }
                return;
        }
    }

    /**
     * Asks for location permission on API 23 and later, requests the map, wires the search box and
     * looks up the widgets that initListeners and the location code use.
     */
    @Override
    public void initViews() {
        //RunTime Permission
        if (Build.VERSION.SDK_INT >= 23) {
            checkLocationPermission();
        }
        //Fragemnt
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragmentView = mapFragment.getView();
        // Looks in the fragment's view for the child with id 1, then, in that child's parent, for
        // the view with id 2 held as locationButton. That view loses its top alignment and is
        // pinned to the parent's bottom, with margins of 30 px on the right and 190 px at the
        // bottom; if the view with id 1 is absent, the layout stays as it is.
        if (mapFragmentView != null && mapFragmentView.findViewById(Integer.parseInt("1")) != null) {
            View locationButton = ((View) mapFragmentView.findViewById(Integer.parseInt("1"))
                    .getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 190);
        }
        // onMapReady arrives later, so map stays null until then, and the click handlers check it.
        mapFragment.getMapAsync(this);
        //Widget
        searchPlaceView = (AutoCompleteTextView) findViewById(R.id.search_place);
        // Shows a Done action on the keyboard in place of a newline.
        searchPlaceView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchPlaceView.setOnItemClickListener(itemClickListener);
        searchPlaceView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isPerformingCompletion is true while the view writes a chosen suggestion into
                // itself, so picking one does not start a search, and blank input is skipped.
                // Every other edit starts its own PlaceSearchTask, and each task swaps in its own
                // adapter when it finishes.
                if (searchPlaceView.isPerformingCompletion() || s.toString().trim().isEmpty()) {
                    return;
                }
                new PlaceSearchTask().execute(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        currentLocationText = (TextView) findViewSafe(R.id.txtcurrentlocation);
        currentLocationLayout = (LinearLayout) findViewSafe(R.id.lnsetmycurrentlocation);
        pickPointLayout = (LinearLayout) findViewSafe(R.id.lnpickpoint);
        autoCompleteLayout = (LinearLayout) findViewSafe(R.id.lnautomcompletetextview);
        dropPointLayout = (LinearLayout) findViewSafe(R.id.lndroppoint);
        destinationText = (TextView) findViewSafe(R.id.txtdestiniylocation);
        transparentView = findViewSafe(R.id.viewtransparent);
        pickPlaceLayout = (LinearLayout) findViewSafe(R.id.lnpickplace);
        spinView = (SpinView) findViewSafe(R.id.spinview);
    }

    /**
     * Switches between three layouts: idle (pick and drop rows), pickup search (overlay, search
     * box and current-location row) and drop search (overlay and search box only).
     */
    @Override
    public void initListeners() {
        //Track Current Location
        currentLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get Last Location
                if (map != null) {
                    // Either fine or coarse location is enough for this path.
                    if (ContextCompat.checkSelfPermission(DemoMapActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(DemoMapActivity.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // getMyLocation gives null until the my-location layer has a fix, and in that
                    // case the tap does nothing.
                    Location location = map.getMyLocation();
                    if (location != null) {
                        //Get current Location
                        transparentView.setVisibility(View.GONE);
                        pickPointLayout.setVisibility(View.VISIBLE);
                        dropPointLayout.setVisibility(View.VISIBLE);
                        autoCompleteLayout.setVisibility(View.GONE);
                        // Sets the pickup from the device position, the same as a location
                        // callback does.
                        updateCurrentLocation(location);
                    }
                }
            }
        });
        //Pick Point
        pickPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Save Location Flag
                PrefsStore.putInt(DemoMapActivity.this, "LOCATIONFLAG", 1);
                dropPointLayout.setVisibility(View.GONE);
                transparentView.setVisibility(View.VISIBLE);
                autoCompleteLayout.setVisibility(View.VISIBLE);
                pickPointLayout.setVisibility(View.GONE);
                currentLocationLayout.setVisibility(View.VISIBLE);
            }
        });
        //DropPOint
        dropPointLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Save Location Flag
                PrefsStore.putInt(DemoMapActivity.this, "LOCATIONFLAG", 2);
                transparentView.setVisibility(View.VISIBLE);
                dropPointLayout.setVisibility(View.GONE);
                pickPointLayout.setVisibility(View.GONE);
                // The current-location row is hidden here, because a device location only ever
                // sets the pickup.
                currentLocationLayout.setVisibility(View.GONE);
                autoCompleteLayout.setVisibility(View.VISIBLE);
            }
        });
        // Cancels a search and changes neither LOCATIONFLAG nor the text typed so far.
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPointLayout.setVisibility(View.VISIBLE);
                dropPointLayout.setVisibility(View.VISIBLE);
                autoCompleteLayout.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_demo_map;
    }

    //Map is ready
    @Override
    public void onMapReady(GoogleMap googleMap) {
        //Map
        map = googleMap;
        //Set Padding
        map.setPadding(0, 80, 0, 0);
        //Map Type (normal)
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        //Map UI settings
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        // Below API 23, permissions are granted at install, so the client and the location layer
        // start at once; otherwise they wait for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            // Turns on the layer whose fixes are forwarded through onMyLocationChange once the
            // listener below is registered.
            map.setMyLocationEnabled(true);
        }
        //Get Latlong When Map Click
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            // A tap only looks up and shows the address of the spot; it neither sets pickUpLatLng
            // nor stores anything.
            @Override
            public void onMapClick(LatLng latLng) {
                // Longitude and latitude are joined with no separator, so 2.35 and 48.85 log as
                // "2.3548.85".
                Log.d("Reponse", "" + latLng.longitude + "" + latLng.latitude);
                showAddress(latLng.latitude, latLng.longitude);
            }
        });
        //Register this activity as map listener
        map.setOnMyLocationChangeListener(this);
    }

    /**
     * Sends the map layer's fixes down the same path as fused updates. removeLocationUpdates does
     * not affect this listener, so each new fix from the layer calls updateCurrentLocation again.
     */
    @Override
    public void onMyLocationChange(Location loc) {
        onLocationChanged(loc);
    }

    //LocationCallBacs From LocationService
    @Override
    public void onLocationChanged(Location loc) {
        // Null fixes are dropped before they reach updateCurrentLocation.
        if (loc != null) {
            updateCurrentLocation(loc);
        }
    }

    //Track Current Location
    @Override
    public void onConnected(Bundle bundle) {
        // The first request asks for a fix every 1000 ms at high accuracy, and is registered only
        // when fine location is held.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        //High accuracy priority
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
        //request location
        if (googleApiClient != null && googleApiClient.isConnected()) {
            //you are connected
            final LocationRequest locationRequest = new LocationRequest();
            // Registering this 3000 ms request with the same listener replaces the 1000 ms one in
            // the fused provider, so 3 s is the interval that stays in effect.
            locationRequest.setInterval(3000);
            locationRequest.setFastestInterval(3000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The list exists only to feed the settings-check builder.
            ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
            requests.add(locationRequest);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            // setAlwaysShow(true) makes the settings dialog appear without a "never" choice when
            // the device's location settings do not satisfy the request.
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                    new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build()).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result locationSettingsResult) {
                    final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
                    // The codes are the common status codes: 0 means the settings satisfy the
                    // request, 6 means a dialog can fix them, and any other code is ignored.
                    switch (status.getStatusCode()) {
                        //Settings satisfied
                        case 0:
                            if (ContextCompat.checkSelfPermission(DemoMapActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                //Get last Location
                                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                if (location != null) {
                                    updateCurrentLocation(location);
                                }
                                return;
                            }
                            break;
                        //Resolution required
                        case 6:
                            try {
                                // Code 1111 brings the user's answer back to onActivityResult; if
                                // the dialog fails to launch, the exception is dropped and
                                // location stays off.
                                status.startResolutionForResult(DemoMapActivity.this, 1111);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                    }
                }
            });
        }
    }

    //Connection suspended
    @Override
    public void onConnectionSuspended(int i) {
    }

    //Connection failed
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Required by the interface; it has no effect here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen left before its first fix still has the updates onConnected registered.
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                // A declined dialog comes back without RESULT_OK, and nothing here then registers
                // a request again.
                if (resultCode == Activity.RESULT_OK) {
                    // Same request, settings check and status handling as onConnected(Bundle); a second
                    // refusal shows the dialog again under the same code.
                    if (googleApiClient != null && googleApiClient.isConnected()) {
                        final LocationRequest locationRequest = new LocationRequest();
                        locationRequest.setInterval(3000);
                        locationRequest.setFastestInterval(3000);
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
                        requests.add(locationRequest);
                        // Unlike onConnected, this path goes on with coarse location alone.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                        LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
                                new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build()).setResultCallback(new ResultCallback() {
                            @Override
                            public void onResult(Result locationSettingsResult) {
                                final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
                                switch (status.getStatusCode()) {
                                    //Settings satisfied
                                    case 0:
                                        // The last-location read still needs fine location, so
                                        // with coarse alone only the live updates can set the
                                        // pickup.
                                        if (ContextCompat.checkSelfPermission(DemoMapActivity.this,
                                                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                            //Get last Location
                                            Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                            if (location != null) {
                                                updateCurrentLocation(location);
                                            }
                                            return;
                                        }
                                        break;
                                    //Resolution required
                                    case 6:
                                        try {
                                            status.startResolutionForResult(DemoMapActivity.this, 1111);
                                        } catch (IntentSender.SendIntentException e) {
                                        }
                                        break;
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    //Update Current Location
    public final void updateCurrentLocation(Location location) {
        // Clearing removes the drop marker and the route too; both are drawn again below from the
        // stored drop preferences.
        map.clear();
        //Store Current Location
        if (location != null || !location.equals("")) {
            currentLocation = location;
            if (currentMarker != null) {
                currentMarker.remove();
            }
            // The key spellings PICKUPOINTLAT and PICKPOINTLON must match what setPlaceFromName
            // reads. The coordinates are stored before the geocode, so they persist even when the
            // address lookup fails.
            PrefsStore.putString(DemoMapActivity.this, "PICKUPOINTLAT", String.valueOf(location.getLatitude()));
            PrefsStore.putString(DemoMapActivity.this, "PICKPOINTLON", String.valueOf(location.getLongitude()));
            pickUpLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            //Store Marker
            MarkerOptions pickupMarkerOptions = new MarkerOptions();
            pickupMarkerOptions.position(pickUpLatLng);
            //Get full Address
            Geocoder geocoder = new Geocoder(DemoMapActivity.this);
            List<Address> addresses = null;
            try {
                // Asks for at most one address. An IOException, raised for instance when no
                // geocoder backend or network is available, is caught below, and then no marker is
                // drawn.
                addresses = geocoder.getFromLocation(pickUpLatLng.latitude, pickUpLatLng.longitude, 1);
                if (addresses != null && addresses.size() != 0) {
                    Address mainaddress = addresses.get(0);
                    pickupMarkerOptions.title(mainaddress.getAddressLine(0));
                    currentLocationText.setText("" + mainaddress.getAddressLine(0));
                    PrefsStore.putString(DemoMapActivity.this, "PICKADDRESS", "" + mainaddress.getAddressLine(0));
                    pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                    // The marker is added only when the geocode returns an address; an empty
                    // result draws nothing and shows the error message.
                    currentMarker = map.addMarker(pickupMarkerOptions);
                    //Move to current location
                    map.moveCamera(CameraUpdateFactory.newLatLng(pickUpLatLng));
                    map.animateCamera(CameraUpdateFactory.zoomTo(10));
                    //Get drop point
                    if (!PrefsStore.getString(this, "DROPPOINTLAT").trim().equals("")
                            && !PrefsStore.getString(this, "DROPPOINTLON").trim().equals("")) {
                        dropLatLng = new LatLng(Double.valueOf(PrefsStore.getString(this, "DROPPOINTLAT")),
                                Double.valueOf(PrefsStore.getString(this, "DROPPOINTLON")));
                        //Store Marker
                        MarkerOptions dropMarkerOptions = new MarkerOptions();
                        dropMarkerOptions.position(dropLatLng);
                        dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                        dropMarkerOptions.title("" + PrefsStore.getString(this, "DROPADDRESS"));
                        map.addMarker(dropMarkerOptions);
                        map.animateCamera(CameraUpdateFactory.newLatLng(dropLatLng));
                        destinationText.setText("" + PrefsStore.getString(this, "DROPADDRESS"));
                    }
                    //PolyLines
                    if (pickUpLatLng == null || dropLatLng == null) {
                    } else {
                        // With both points set, this starts the chain of DownloadTask,
                        // RouteParserTask and the polyline.
                        String url = getDirectionsUrl(pickUpLatLng, dropLatLng);
                        if (!url.equals("")) {
                            new DownloadTask().execute(new String[]{url});
                        }
                    }
                } else {
                    showError(getResources().getString(R.string.Please_try_something_new_place));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Stops the fused updates after the first fix, so the device location sets the pickup once
        // per connection.
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Builds a driving Directions request from the two points. For a pickup of (48.85, 2.35) and a
     * drop of (45.76, 4.84), the query is
     * origin=48.85,2.35&destination=45.76,4.84&sensor=false&mode=driving, followed by the key
     * parameter.
     */
    public final String getDirectionsUrl(LatLng pickUpLatLng, LatLng dropLatLng) {
        String origin = "origin=" + pickUpLatLng.latitude + "," + pickUpLatLng.longitude;
        String destination = "destination=" + dropLatLng.latitude + "," + dropLatLng.longitude;
        String sensor = "sensor=false";
        String mode = "mode=driving";
        String parameters = origin + "&" + destination + "&" + sensor + "&" + mode;
        String output = "json";
        return "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&" + "key=" + "YOUR_GOOGLE_MAPS_API_KEY";
    }

    /**
     * A method to download json data from url
     */
    public static String downloadUrl(DemoMapActivity demoMapActivity, String strUrl) throws IOException {
        // Stays "" when an exception in the try block is logged, so callers get an empty string,
        // not an exception, for a failed fetch.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // The request URL first goes through PostRequest.mapUrl before the connection opens.
            URL url = new URL(PostRequest.mapUrl(strUrl));
            // Creating an http connection to communcate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            // Uses the platform default charset, and the lines are joined without separators,
            // which parsing the response as JSON does not need.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // These closes run even after a failure; an IOException from close leaves the method,
            // as its throws clause allows.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * A class to download data from url
     */
    public class DownloadTask extends AsyncTask {
        // Downloading data in non-ui thread
        @Override
        public Object doInBackground(Object[] params) {
            // For storing data from url
            String data = "";
            // The cast works because execute is called with a String[], and that array arrives as
            // params.
            try {
                String[] url = (String[]) params;
                // Fetching the data from web service
                data = DemoMapActivity.downloadUrl(DemoMapActivity.this, url[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns "" when the fetch fails.
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        public void onPostExecute(Object resultObject) {
            // The body is parsed off the UI thread. An empty body makes the JSONObject constructor
            // throw in RouteParserTask, so routes stay null and nothing is drawn.
            String result = (String) resultObject;
            super.onPostExecute(result);
            // Invokes the thread for parsing the JSON data
            new RouteParserTask().execute(new String[]{result});
        }
    }

    /**
     * Fetches the place suggestions for the search box, each a PlaceItem named by its description.
     */
    public class PlaceSearchTask extends AsyncTask<String, Void, List<PlaceItem>> {
        @Override
        public List<PlaceItem> doInBackground(String... input) {
            List<PlaceItem> places = new ArrayList<PlaceItem>();
            // The typed text is percent-encoded, so "new york" is sent as new%20york;
            // types=geocode limits suggestions to geocoding results.
            String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + Uri.encode(input[0])
                    + "&types=geocode&sensor=false&key=" + "YOUR_GOOGLE_PLACES_API_KEY";
            try {
                // A failed download returns "", which makes the JSONObject constructor throw; the
                // exception is caught and the list comes back empty. Each parsed map supplies its
                // "description" as the PlaceItem name.
                for (HashMap<String, String> place : new PlacesParser().parsePredictions(new JSONObject(downloadUrl(DemoMapActivity.this, url)))) {
                    places.add(new PlaceItem(place.get("description")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return places;
        }

        @Override
        public void onPostExecute(List<PlaceItem> places) {
            // Each finished task replaces the whole adapter and opens the dropdown with its own
            // results.
            searchPlaceView.setAdapter(new ArrayAdapter<PlaceItem>(DemoMapActivity.this, android.R.layout.simple_dropdown_item_1line, places));
            searchPlaceView.showDropDown();
        }
    }

    /**
     * A class to parse the Google Directions routes in JSON format
     */
    public class RouteParserTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            // The cast matches the String[] passed in DownloadTask.onPostExecute.
            String[] jsonData = (String[]) params;
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                DirectionsParser parser = new DirectionsParser();
                // Starts parsing data
                routes = parser.parseRoutes(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null when the JSON cannot be built or parsed.
            return routes;
        }

        @Override
        public void onPostExecute(Object result) {
            List<List<HashMap<String, String>>> routes = (List<List<HashMap<String, String>>>) result;
            // A null result means the request or its parsing failed, and then nothing is drawn.
            if (routes == null) {
                return;
            }
            ArrayList<LatLng> points = null;
            PolylineOptions polyLineOptions = null;
            // Traversing through all the routes
            for (int i = 0; i < routes.size(); i++) {
                // Each pass replaces points and polyLineOptions, so after the loop they hold only
                // the last route.
                points = new ArrayList<LatLng>();
                polyLineOptions = new PolylineOptions();
                // Fetching i-th route
                List<HashMap<String, String>> path = routes.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point map needs "lat" and "lng" strings, parsed as doubles.
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                // Both ends of the line get the icon_circle image as a cap.
                polyLineOptions.startCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.icon_circle)));
                polyLineOptions.endCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.icon_circle)));
                // Adding all the points in the route to LineOptions
                polyLineOptions.addAll(points);
                // The line is 10 px wide, black and geodesic, so it follows the earth's curvature
                // between points.
                polyLineOptions.width(10.0F);
                polyLineOptions.color(Color.BLACK);
                polyLineOptions.geodesic(true);
            }
            // Drawing the last route's polyline in the Google Map
            if (points != null && points.size() != 0) {
                map.addPolyline(polyLineOptions);
            }

        }
    }

    /**
     * Shows the address of a tapped spot in the pickup text, with a spinner shown for one second
     * that does not depend on how long the lookup takes.
     */
    public final void showAddress(double lat, double lng) {
        //Get full Address
        pickPlaceLayout.setVisibility(View.GONE);
        spinView.setVisibility(View.VISIBLE);
        // The runnable runs on the UI thread, and because the geocode below runs synchronously
        // there, it fires no sooner than this method returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pickPlaceLayout.setVisibility(View.VISIBLE);
                spinView.setVisibility(View.GONE);
            }
        }, 1000);
        Geocoder geocoder = new Geocoder(DemoMapActivity.this);
        List<Address> addresses = null;
        try {
            // Asks for at most one address for the tapped coordinates.
            addresses = geocoder.getFromLocation(lat, lng, 1);
            // A null or empty result leaves the text unchanged and shows the error.
            if (addresses != null && addresses.size() != 0) {
                if (addresses.size() != 0) {
                    Address mainaddress = addresses.get(0);
                    // Only the pickup text changes; pickUpLatLng and the stored pickup stay as
                    // they were.
                    currentLocationText.setText("" + mainaddress.getAddressLine(0));
                    Log.d("Response", "demo: " + mainaddress.getAddressLine(0));
                    Log.d("Response", "demo" + mainaddress.getAdminArea());
                    Log.d("Response", "demo" + mainaddress.getSubAdminArea());
                    Log.d("Response", "demo" + mainaddress.getLocality());
                    Log.d("Response", "demo" + mainaddress.getSubLocality());
                }
            } else {
                showError("Please try somethings new places");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Geocodes a chosen suggestion and, depending on LOCATIONFLAG, makes it the pickup or the
     * drop, stores it, marks it, and starts the route when both points are known.
     */
    public static void setPlaceFromName(DemoMapActivity demoMapActivity, String placeName) {
        Geocoder geocoder = new Geocoder(demoMapActivity);
        List<Address> addresses = null;
        try {
            // Asks for at most one match for the suggestion's text.
            addresses = geocoder.getFromLocationName(placeName, 1);
            if (addresses != null && addresses.size() != 0) {
                if (addresses.size() != 0) {
                    Address mainaddress = addresses.get(0);
                    //Set Pick Up Point
                    if (demoMapActivity.getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("LOCATIONFLAG", 0) == 1) {
                        // The same keys that updateCurrentLocation writes, so a searched pickup
                        // replaces a device-location pickup.
                        PrefsStore.putString(demoMapActivity, "PICKUPOINTLAT", String.valueOf(mainaddress.getLatitude()));
                        PrefsStore.putString(demoMapActivity, "PICKPOINTLON", String.valueOf(mainaddress.getLongitude()));
                        demoMapActivity.pickUpLatLng = new LatLng(mainaddress.getLatitude(), mainaddress.getLongitude());
                        MarkerOptions pickupMarkerOptions = new MarkerOptions();
                        pickupMarkerOptions.position(demoMapActivity.pickUpLatLng);
                        pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                        pickupMarkerOptions.title(mainaddress.getAddressLine(0));
                        // The map was cleared just before in the item-click handler, so this
                        // marker and the restored drop marker are the only ones shown.
                        demoMapActivity.map.addMarker(pickupMarkerOptions);
                        PrefsStore.putString(demoMapActivity, "PICKADDRESS", String.valueOf(mainaddress.getAddressLine(0)));
                        demoMapActivity.map.animateCamera(CameraUpdateFactory.newLatLng(demoMapActivity.pickUpLatLng));
                        demoMapActivity.map.animateCamera(CameraUpdateFactory.zoomTo(10));
                        // The pickup text shows the suggestion as typed, while PICKADDRESS keeps
                        // the geocoded address line.
                        demoMapActivity.currentLocationText.setText(placeName);
                        //Get drop point
                        if (!PrefsStore.getString(demoMapActivity, "DROPPOINTLAT").trim().equals("")
                                && !PrefsStore.getString(demoMapActivity, "DROPPOINTLON").trim().equals("")) {
                            demoMapActivity.dropLatLng = new LatLng(Double.valueOf(PrefsStore.getString(demoMapActivity, "DROPPOINTLAT")),
                                    Double.valueOf(PrefsStore.getString(demoMapActivity, "DROPPOINTLON")));
                            //Store Marker
                            MarkerOptions dropMarkerOptions = new MarkerOptions();
                            dropMarkerOptions.position(demoMapActivity.dropLatLng);
                            dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                            dropMarkerOptions.title("" + PrefsStore.getString(demoMapActivity, "DROPADDRESS"));
                            demoMapActivity.map.addMarker(dropMarkerOptions);
                            demoMapActivity.map.animateCamera(CameraUpdateFactory.newLatLng(demoMapActivity.dropLatLng));
                            demoMapActivity.destinationText.setText("" + PrefsStore.getString(demoMapActivity, "DROPADDRESS"));
                        }
                        //PolyLines
                        if (demoMapActivity.pickUpLatLng == null || demoMapActivity.dropLatLng == null) {
                        } else {
                            String url = demoMapActivity.getDirectionsUrl(demoMapActivity.pickUpLatLng, demoMapActivity.dropLatLng);
                            if (url.equals("")) {
                                return;
                            }
                            demoMapActivity.new DownloadTask().execute(new String[]{url});
                        }
                        //Set Drop Point
                    } else {
                        //Get Pick Point
                        if (!PrefsStore.getString(demoMapActivity, "PICKUPOINTLAT").trim().equals("")
                                && !PrefsStore.getString(demoMapActivity, "PICKPOINTLON").trim().equals("")) {
                            demoMapActivity.pickUpLatLng = new LatLng(Double.valueOf(PrefsStore.getString(demoMapActivity, "PICKUPOINTLAT").toString()),
                                    Double.valueOf(PrefsStore.getString(demoMapActivity, "PICKPOINTLON").toString()));
                            //Store Marker
                            MarkerOptions pickupMarkerOptions = new MarkerOptions();
                            pickupMarkerOptions.position(demoMapActivity.pickUpLatLng);
                            pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                            pickupMarkerOptions.title("" + PrefsStore.getString(demoMapActivity, "PICKADDRESS"));
                            demoMapActivity.map.addMarker(pickupMarkerOptions);
                            demoMapActivity.map.animateCamera(CameraUpdateFactory.newLatLng(demoMapActivity.pickUpLatLng));
                            demoMapActivity.currentLocationText.setText("" + PrefsStore.getString(demoMapActivity, "PICKADDRESS"));
                        }
                        // Stores the new drop, which updateCurrentLocation reads back on the next
                        // device fix.
                        PrefsStore.putString(demoMapActivity, "DROPPOINTLAT", String.valueOf(mainaddress.getLatitude()));
                        PrefsStore.putString(demoMapActivity, "DROPPOINTLON", String.valueOf(mainaddress.getLongitude()));
                        demoMapActivity.dropLatLng = new LatLng(mainaddress.getLatitude(), mainaddress.getLongitude());
                        MarkerOptions dropMarkerOptions = new MarkerOptions();
                        dropMarkerOptions.position(demoMapActivity.dropLatLng);
                        dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                        dropMarkerOptions.title(mainaddress.getAddressLine(0));
                        demoMapActivity.map.addMarker(dropMarkerOptions);
                        // DROPADDRESS becomes the drop marker's title and the destination text
                        // whenever the drop is restored.
                        PrefsStore.putString(demoMapActivity, "DROPADDRESS", mainaddress.getAddressLine(0));
                        demoMapActivity.map.animateCamera(CameraUpdateFactory.newLatLng(demoMapActivity.dropLatLng));
                        demoMapActivity.map.animateCamera(CameraUpdateFactory.zoomTo(10));
                        // The destination text shows the suggestion as typed, not the geocoded
                        // address line.
                        demoMapActivity.destinationText.setText(placeName);
                        //PolyLines
                        if (demoMapActivity.pickUpLatLng == null || demoMapActivity.dropLatLng == null) {
                        } else {
                            String url = demoMapActivity.getDirectionsUrl(demoMapActivity.pickUpLatLng, demoMapActivity.dropLatLng);
                            if (url.equals("")) {
                                return;
                            }
                            demoMapActivity.new DownloadTask().execute(new String[]{url});
                        }
                    }
                }
            } else {
                // Reached when the name gives no address; nothing is stored and no marker is
                // added.
                demoMapActivity.showError("Please try somethings new places");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a client with the location API and starts connecting. The connection succeeds or
     * fails later, in onConnected or onConnectionFailed, and each call puts a new client in the
     * field.
     */
    public synchronized void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(DemoMapActivity.this);
        builder.addConnectionCallbacks(DemoMapActivity.this);
        builder.addOnConnectionFailedListener(DemoMapActivity.this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        googleApiClient.connect();
    }
}
