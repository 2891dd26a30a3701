/*
 * Runs the ride-booking screen: it reads the stored pickup and drop coordinates, marks them on a
 * Google map, asks the Directions web service for a driving route, and draws that route. The
 * map-ready callback drives the route chain: onMapReady calls drawTripRoute, which starts
 * FetchDirectionsTask, which starts ParseRouteTask. These steps pass data through PrefsStore keys
 * and the shared map field. Once permission allows it, a Play services client is built whose
 * callbacks request location updates and check location settings. The driver-type buttons store a
 * driver_type value, and continue posts an availability check that, on success, opens a date
 * picker.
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


import core.device.base.app.common.util.DeviceUtil;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.dialogs.ServicesUnavailableDialog;
import app.directions.DirectionsParser;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.ui.handlers.CarTripCallback;
import app.home.drawer.BaseActivity;
import app.ui.wheel.WheelPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

/**
 * this is the activity for taking rides.
 *
 */
public class CarTripActivity extends BaseActivity  implements OnMapReadyCallback , GoogleApiClient.ConnectionCallbacks , GoogleApiClient.OnConnectionFailedListener, LocationListener {

    //Getting Google Map
    public GoogleMap map;

    /**
     * LocationRequest is used to start location updates from FusedLocationProviderApi.
     */
    public LocationRequest locationRequest;
    /**
     * Provides the entry point to Google Play services.
     */
    public GoogleApiClient googleApiClient;

    /**
     * Views to display the current pickup point and destination of the taxi via Google maps.
     */
    public TextView pickupText;
    public TextView destinationText;
    // spinView is used to wait at the UI until the request is completed and reverts the normal
    //UI.
    public SpinView spinView;
    // To go back in this activity.
    public LinearLayout backLayout;

    /**
     * Root view of the map fragment, set in initViews and searched there for child views whose
     * layout parameters are then changed.
     */
    public View mapView;

    // Corner coordinates
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));

    /**
     * Both are set only by drawTripRoute from the stored coordinate strings, and supply the origin
     * and destination of the directions request.
     */
    public LatLng pickupLatLng, dropLatLng;
    // Button that checks the car availability and continues the booking.
    public TextView continueButton;
    // To assign driver_type as 2.
    public TextView manualButton;

    // To assign driver_type as 1.
    public TextView automaticButton;


    /**
     * Reads the whole response body into one string and returns it. Any exception inside the try
     * is logged and leaves the result as "", so callers get an empty string on failure. Only an
     * IOException from closing the stream leaves the method as the declared exception.
     */
    public static String fetchUrl(CarTripActivity carTripActivity, String mapUrl) throws IOException {
        //Get the data
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // The address actually opened is whatever PostRequest.mapUrl returns for the given
            // string, not the raw argument.
            URL url = new URL(PostRequest.mapUrl(mapUrl));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();
            String line = "";

            // readLine strips line endings, so a body sent as the two lines "{" and "}" is joined
            // to "{}"; JSON parsing downstream is unaffected.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // Closing in finally releases the stream after a failed read as well as a successful
            // one.
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * To establish the  route between the start and end points via points coordinates
     */
        public class FetchDirectionsTask extends AsyncTask<String, Void, String> {

            /**
             * Runs on a background thread. Only the first argument is used, and any exception
             * yields "", which onPostExecute then fails to parse.
             */
            @Override
            public String doInBackground(String... url) {
                String data = "";
                try {
                    data = fetchUrl(CarTripActivity.this, url[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * Runs on the main thread. It stores the first route's bounds and the first leg's
             * distance and duration in PrefsStore, then always starts ParseRouteTask with the same
             * raw text, even if this parsing failed.
             */
            @Override
            public void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // An empty result throws JSONException here. The catch below then skips every
                    // store, so the PrefsStore keys keep whatever values they held before.
                    JSONObject resultJson = new JSONObject(result);
                    // getJSONArray and getJSONObject in org.json throw JSONException when a key is
                    // missing rather than returning null. A missing key therefore jumps straight
                    // to the catch and skips all later stores in this method.
                    JSONArray routesArray = resultJson.getJSONArray("routes");
                    if (routesArray != null) {
                        if (routesArray.length() != 0) {
                            JSONObject obj = routesArray.getJSONObject(0);
                            if (obj != null) {
                                //bounds
                                JSONObject objBounds = obj.getJSONObject("bounds");
                                if (objBounds != null) {
                                    JSONObject objNorthEast = objBounds.getJSONObject("northeast");
                                    if (objNorthEast != null) {
                                        Log.d("Response", objNorthEast.getDouble("lat") + "");
                                        Log.d("Response", objNorthEast.getDouble("lng") + "");
                                        // The cast narrows each coordinate to float precision,
                                        // about seven significant digits, before it is stored for
                                        // ParseRouteTask to read back.
                                        PrefsStore.putFloat(CarTripActivity.this, "northeastlat",(float)objNorthEast.getDouble("lat"));
                                        PrefsStore.putFloat(CarTripActivity.this, "northeastlon",(float)objNorthEast.getDouble("lng"));
                                    }
                                    JSONObject objSouthWest = objBounds.getJSONObject("southwest");
                                    if (objSouthWest != null) {
                                        Log.d("Response", objSouthWest.getDouble("lat") + "");
                                        Log.d("Response", objSouthWest.getDouble("lng") + "");
                                        PrefsStore.putFloat(CarTripActivity.this, "southwestlat",(float)objSouthWest.getDouble("lat"));
                                        PrefsStore.putFloat(CarTripActivity.this, "southwestlon",(float)objSouthWest.getDouble("lng"));
                                    }
                                }
                                //legs
                                JSONArray legsArray = obj.getJSONArray("legs");
                                if(legsArray!=null){
                                    if(legsArray.length()!=0){
                                        JSONObject legsObj = legsArray.getJSONObject(0);
                                        if(legsObj!=null){
                                            //Distance
                                            JSONObject objDistance = legsObj.getJSONObject("distance");
                                            if (objDistance != null) {
                                                Log.d("Response",objDistance.getString("text"));
                                                // Integer division truncates: a value of 12850 is
                                                // logged and stored as 12, and any value under 1000
                                                // becomes 0.
                                                Log.d("Response",objDistance.getInt("value")/1000+"");
                                                PrefsStore.putString(CarTripActivity.this, "distancetext",objDistance.getString("text"));
                                                PrefsStore.putInt(CarTripActivity.this, "distance",objDistance.getInt("value")/1000);
                                            }//Duration
                                            JSONObject objDuration = legsObj.getJSONObject("duration");
                                            if (objDuration != null) {
                                                Log.d("Response",objDuration.getString("text"));
                                                Log.d("Response",objDuration.getInt("value")+"");
                                                PrefsStore.putString(CarTripActivity.this, "durationstext",objDuration.getString("text"));
                                                // Duration is stored as the raw integer value, with
                                                // no division, unlike distance.
                                                PrefsStore.putInt(CarTripActivity.this, "duration",objDuration.getInt("value"));
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (NullPointerException  ex){
                    ex.printStackTrace();
                }
                // The route is parsed and drawn from the raw text even when the bounds or legs
                // parsing above threw.
                new ParseRouteTask().execute(result);
            }
        }

    /**
     * To draw the route between the start to endpoints via path of coordinates.
     */
        public class ParseRouteTask extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {
            /**
             * Delegates to DirectionsParser.parseRoutes. Any exception, including unparseable or
             * empty JSON, returns null, which onPostExecute treats as no routes.
             */
            @Override
            public List<List<HashMap<String, String>>>  doInBackground(String... jsonData) {

                JSONObject jObject;
                List<List<HashMap<String, String>>> points = null;

                try {
                    jObject = new JSONObject(jsonData[0]);
                    points = new DirectionsParser().parseRoutes(jObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return points;
            }

            /**
             * Runs on the main thread and uses map, so it depends on onMapReady() having stored the map
             * before drawTripRoute started this chain.
             */
            @Override
            public void onPostExecute(List<List<HashMap<String, String>>>  points) {

                ArrayList<LatLng> mPoints = new ArrayList<LatLng>();
                PolylineOptions mPolyLineOptions = new PolylineOptions();
                // A null result gives size 0, so the loop is skipped, mPoints stays empty and no
                // polyline is added.
                for (int i = 0, size = points != null ? points.size() : 0; i < size; i++) {
                    // Both lists are replaced on every pass, so after the loop only the last
                    // route's points and options remain, and only those are drawn.
                    mPoints = new ArrayList<LatLng>();
                    mPolyLineOptions = new PolylineOptions();
                    List<HashMap<String, String>> path = points.get(i);
                    for (int j = 0, sizeJ = path.size(); j < sizeJ; j++) {
                        HashMap<String, String> point = path.get(j);

                        // Each point map is expected to hold "lat" and "lng" as decimal strings;
                        // parseDouble turns "12.9716" into 12.9716.
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));
                        LatLng position = new LatLng(lat, lng);

                        mPoints.add(position);
                    }
                    // The start cap draws the green drawable at the first point of the line, and
                    // the end cap draws the red one at the last point.
                    mPolyLineOptions.startCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.circular_green)));
                    mPolyLineOptions.endCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.circular_red)));
                    mPolyLineOptions.addAll(mPoints);
                    // Width is in screen pixels. With geodesic set, each segment follows the curve
                    // of the Earth rather than a straight line on the map projection.
                    mPolyLineOptions.width(10.0f);
                    mPolyLineOptions.color((Color.BLACK));
                    mPolyLineOptions.geodesic(true);
                }

                // The line is drawn only if the last route processed had at least one point.
                if (mPoints.size() != 0) map.addPolyline(mPolyLineOptions);

                try {
                    // Rebuilds the bounds stored by FetchDirectionsTask. LatLngBounds throws
                    // IllegalArgumentException when the southern latitude is greater than the
                    // northern one; that case is caught below.
                    LatLngBounds latLngBounds = new LatLngBounds(new LatLng(PrefsStore.getFloat(CarTripActivity.this, "southwestlat"), PrefsStore.getFloat(CarTripActivity.this, "southwestlon")),
                            new LatLng(PrefsStore.getFloat(CarTripActivity.this, "northeastlat"), PrefsStore.getFloat(CarTripActivity.this, "northeastlon")));

                    // The camera centres on the bounds at a fixed zoom of 5 instead of fitting
                    // them. For example, latitudes 10 and 20 give a centre latitude of 15.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngBounds.getCenter(),5.0f));

                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (NullPointerException ex1) {
                    ex1.printStackTrace();
                }
            }
        }


    /**
     * To get the route coordinates between start and endpoints.
     */
    public final void drawTripRoute() {

        // All four stored coordinate strings must be non-blank. If any is blank, the method does
        // nothing: no markers, no text and no request.
        if (!PrefsStore.getString(CarTripActivity.this,"PICKUPOINTLAT").trim().equals("")&&
                !PrefsStore.getString(CarTripActivity.this,"PICKPOINTLON").trim().equals("")&&
                !PrefsStore.getString(CarTripActivity.this,"DROPPOINTLAT").trim().equals("")&&
                !PrefsStore.getString(CarTripActivity.this,"DROPPOINTLON").trim().equals("")){


            // Double.valueOf throws NumberFormatException for a non-numeric stored value. That
            // escapes this method and is caught where onMapReady() calls it.
            pickupLatLng = new LatLng(Double.valueOf(PrefsStore.getString(CarTripActivity.this, "PICKUPOINTLAT")), Double.valueOf(PrefsStore.getString(CarTripActivity.this, "PICKPOINTLON")));

            MarkerOptions pickupMarker = new MarkerOptions();
            pickupMarker.position(pickupLatLng);
            pickupMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            pickupMarker.title("" + PrefsStore.getString(CarTripActivity.this, "PICKADDRESS"));
            // map must already be set by onMapReady; adding a marker to a null map throws, and
            // onMapReady catches that.
            map.addMarker(pickupMarker);

            // This pan to the pickup point is followed at once by the zoom-5 animation to the drop
            // point below.
            map.animateCamera((CameraUpdateFactory.newLatLng(pickupLatLng)));

            // The empty string prefix makes the text "null" rather than throwing if the stored
            // address is null.
            pickupText.setText("" + PrefsStore.getString(CarTripActivity.this, "PICKADDRESS"));


            dropLatLng = new LatLng(Double.valueOf(PrefsStore.getString(CarTripActivity.this, "DROPPOINTLAT")), Double.valueOf(PrefsStore.getString(CarTripActivity.this, "DROPPOINTLON")));

            MarkerOptions dropMarker = new MarkerOptions();
            dropMarker.position(dropLatLng);
            dropMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            dropMarker.title("" + PrefsStore.getString(CarTripActivity.this, "DROPADDRESS"));
            map.addMarker(dropMarker);

            map.animateCamera((CameraUpdateFactory.newLatLngZoom(dropLatLng, 5.0f)));

            destinationText.setText("" + PrefsStore.getString(CarTripActivity.this, "DROPADDRESS"));

            if(pickupLatLng!=null && dropLatLng!=null) {

                String origin = "origin=" + pickupLatLng.latitude + "," + pickupLatLng.longitude;
                String dest = "destination=" + dropLatLng.latitude + "," + dropLatLng.longitude;

                String sensor = "sensor=false";
                String drivemode = "mode=driving";

                // With pickup 12.97,77.59 and drop 13.08,80.27, parameters becomes
                // origin=12.97,77.59&destination=13.08,80.27&sensor=false&mode=driving; the key is
                // appended after it.
                String parameters = origin + "&" + dest + "&" + sensor;
                parameters = parameters + "&" + drivemode;

                String key = "&key=YOUR_GOOGLE_MAPS_API_KEY";

                String baseUrl = "https://maps.googleapis.com/maps/api/directions/json?";

                String url = baseUrl + parameters + key;

                if (!url.equals("")) {
                    // The request runs asynchronously; this method returns before any route is
                    // fetched or drawn.
                    new FetchDirectionsTask().execute(url);
                }
            }else{
                showError(getResources().getString(R.string.Please_try_somethings_new_places));
            }
        }
    }



    /**
     * It is the override function which is registered to receive callbacks when the gms client has
     * Finished connecting. This is used to fetch the current location of the user’s for taking rides and
     * its coordinates fetched by this method.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // A first request with a one-second interval is registered only when fine location
        // permission is granted.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
        // A second registration follows with a three-second request for the same listener. That
        // same request is also the one passed to the settings check.
        if (googleApiClient != null && googleApiClient.isConnected()) {


            LocationRequest mCurrentLocationRequest = new LocationRequest();
            mCurrentLocationRequest.setInterval(3000);
            mCurrentLocationRequest.setFastestInterval(3000);
            mCurrentLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
            requests.add(mCurrentLocationRequest);

            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mCurrentLocationRequest, this);

            // Check the location settings
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build()).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    // The status code picks the branch; the meaning of each code is given in the
                    // comments on its case.
                    com.google.android.gms.common.api.Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // When permission holds and a last known location already exists, updates
                        // are removed at once, because a fix is already available.
                        case 0:
                            // All location settings are satisfied. The client can
                            // initialize location requests here.
                            if (ContextCompat.checkSelfPermission(CarTripActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                            == PackageManager.PERMISSION_GRANTED
                                    && LocationServices.FusedLocationApi.getLastLocation(googleApiClient) != null) {
                                // This listener is the activity itself, the same one registered by
                                // both requestLocationUpdates calls above.
                                if(googleApiClient!=null){
                                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, CarTripActivity.this);}
                            }
                            break;

                        // Request code 1111 sends the user's answer to the case 1111 branch in
                        // onActivityResult.
                        case 6:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(CarTripActivity.this, 1111);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            } break;
                    }
                }

                });
            }

        }


    /**
     * on Connection failed callback for gms client.
     * @param connectionResult It is the connection_result value of the connection.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failure is only logged. There is no retry or resolution, so no location updates follow.
        Log.d("Response", "onConnectionFailed: " + connectionResult.getErrorMessage());

    }

    /*
     * Overridden method of Activity.
     * @param requestCode it is the request_code value for activity request.
     * @param resultCode it is the result_code value for activity response.
     * @param intent It is the intent value to be passed for the activity handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1111 is handled, the one passed to status.startResolutionForResult in the settings checks.
        // For that code, any result other than RESULT_OK is ignored.
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes other than 1111 fall through with no action.
        switch (requestCode) {

            case 1111:

                switch (resultCode) {
                    // Repeats the registration and settings check from onConnected(). If the check again
                    // needs resolution, it asks again with 1111, so this branch can be reached
                    // more than once.
                    case Activity.RESULT_OK: {
                        if (googleApiClient!=null && googleApiClient.isConnected()) {

                            LocationRequest mCurrentLocationRequest = new LocationRequest();
                            mCurrentLocationRequest.setInterval(3000);
                            mCurrentLocationRequest.setFastestInterval(3000);
                            mCurrentLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                            ArrayList<LocationRequest> requests = new ArrayList<LocationRequest>();
                            requests.add(mCurrentLocationRequest);

                            // Returns early only when neither fine nor coarse permission is
                            // granted. The case 0 check below still requires fine permission
                            // before removing updates.
                            if (ContextCompat.checkSelfPermission(CarTripActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(CarTripActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            // Registers the three-second request. The one-second request from
                            // onConnected is not repeated on this path.
                            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mCurrentLocationRequest, CarTripActivity.this);

                            // Check the location settings

                            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build()).setResultCallback(new ResultCallback() {
                                @Override
                                public void onResult(Result result) {
                                    com.google.android.gms.common.api.Status status = result.getStatus();
                                    switch (status.getStatusCode()) {
                                        // Same handling as case 0 in onConnected: updates stop
                                        // once a last known location exists.
                                        case 0:
                                            // All location settings are satisfied. The client can
                                            // initialize location requests here.
                                            if (ContextCompat.checkSelfPermission(CarTripActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                                            == PackageManager.PERMISSION_GRANTED
                                                    && LocationServices.FusedLocationApi.getLastLocation(googleApiClient) != null) {
                                                if(googleApiClient!=null)
                                                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, CarTripActivity.this);
                                            }
                                            break;

                                        // Asking again with 1111 sends the next answer back into
                                        // this same branch.
                                        case 6:
                                            // Location settings are not satisfied. But could be fixed by showing the user
                                            // a dialog.
                                            try {
                                                // Show the dialog by calling startResolutionForResult(),
                                                // and check the result in onActivityResult().
                                                status.startResolutionForResult(CarTripActivity.this, 1111);
                                            } catch (IntentSender.SendIntentException e) {
                                                // Ignore the error.
                                            }
                                            break;

                                    }
                                }
                            });

                        }
                    }
                }
                break;
        }
    }
    /**
     * To notify that connection to play services has been suspended, its callback is registered for.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Suspension is only logged. No requests are re-registered on this path.
        Log.d("Response", "onConnectionSuspended: " + cause);

    }

    /**
     * Map-ready callback, registered by mapFragment.getMapAsync(this) in initViews. map must be set before
     * drawTripRoute runs, because that method and ParseRouteTask both use it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Zero padding lets the map controls and camera centre use the whole map view.
        map.setPadding(0, 0, 0, 0);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        try {




            // The built-in my-location button is turned off, so only the location dot shown by
            // setMyLocationEnabled appears.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setCompassEnabled(false);
            // loadRawResourceStyle throws Resources.NotFoundException when the raw resource is
            // missing; that is caught below. A false return from setMapStyle leads to the same
            // style being applied once more.
            if (!map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(this, R.raw.style_jaon))) {
                map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_jaon));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Below API 23 location permission is granted at install, so the client is built without a
        // runtime check.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            map.setMyLocationEnabled(true);
        }
        // Any exception from drawTripRoute, including NumberFormatException from a non-numeric
        // stored coordinate, is printed here, so the map stays usable without a route.
        try {
            drawTripRoute();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    @Override
    public void onLocationChanged(Location location) {
        // The first non-null fix removes this activity's updates, so the fused provider delivers
        // updates only until one location arrives.
        if (location != null) {
            if (googleApiClient != null) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, CarTripActivity.this);

            }
        }
    }
    /**
     * Overridden method to get permission for Android 6.0 and above devices.
     * @param requestCode it is the request_code value for activity request.
     * @param permissions It is the list of permission value to be passed for the activity allowance.
     * @param grantResults It is the grantResults value for permission granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 99 matches the code passed to requestPermissions in checkLocationPermission.
        switch (requestCode) {
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Checks the live permission state again rather than relying only on
                    // grantResults.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // Keeps a single client: it is only built if onMapReady() has not already built
                        // one.
                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        // Relies on map already being set by onMapReady().
                        map.setMyLocationEnabled(true);
                    } else {
                        Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                        checkLocationPermission();
                    }
                }
                return;
            }
        }
    }



    /**
     * to bind all the views via it's resource id .
     * Android 6.0 permission is handled in this method.
     * The map fragment is loaded and its location button is moved to the bottom right.
     */
    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= 23) {
            checkLocationPermission();
        }

        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));

        mapView = mapFragment.getView();
        if (mapView != null &&
                mapView.findViewById(Integer.parseInt("1")) != null) {
            // Get the button view
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            // and next place it, on bottom right (as Google Maps app)
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            // Pins the view to the bottom of its RelativeLayout parent after clearing the top
            // rule, with 30-pixel right and bottom margins.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 30, 30);
        }


        // Registers this activity for the map-ready callback onMapReady().
        mapFragment.getMapAsync(this);


        // The views found here are used by initListeners and the tasks, so this binding must run
        // before those listeners are set.
        pickupText = (TextView) findViewSafe(R.id.txtcurrentlocation);
        destinationText = (TextView) findViewSafe(R.id.txtdestiniylocation);
        continueButton = (TextView) findViewSafe(R.id.txtcontinue);
        manualButton = (TextView) findViewSafe(R.id.txtmanual);
        automaticButton = (TextView) findViewSafe(R.id.txtautomatic);
        spinView = (SpinView) findViewSafe(R.id.spinview);
        // Unlike the views above, this one uses findViewById directly rather than findViewSafe.
        backLayout = findViewById(R.id.lnback);

        // Resets the stored driver type to 1 each time views are bound, matching the automatic
        // choice, until the user taps manual.
        PrefsStore.putInt(CarTripActivity.this, "driver_type",1);
    }

    /**
     * Global click listener for the continue button is set.
     * On click, the listener triggers the FetchCarAvailabilityTask to get the car availability
     * from the server for booking.
     *
     * On click listener of manual driver type stores driver_type 2.
     *
     * On click listener of automatic driver type stores driver_type 1.
     *
     * Global click listener for the back is set.
     */

    @Override
    public void initListeners() {

        // onPreExecute hides this button, so it cannot be tapped again until the task's
        // onPostExecute makes it visible.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FetchCarAvailabilityTask().execute();

            }
        });
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the numeric type and the button's visible label, so later screens can
                // read both.
                PrefsStore.putInt(CarTripActivity.this, "driver_type",2);
                PrefsStore.putString(CarTripActivity.this,"drivertypename",manualButton.getText().toString());
                // Restyles both buttons so the chosen one is orange on a sand fill and the other
                // is black on a grey border.
                automaticButton.setTextColor(getResources().getColor(R.color.black));
                    automaticButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_grey_border));
                manualButton.setTextColor(getResources().getColor(R.color.commonorange));
                    manualButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_sand_fill_with_grey_border));


            }
        });

        automaticButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the manual listener, storing type 1 and swapping the two button
                // styles.
                PrefsStore.putInt(CarTripActivity.this, "driver_type",1);
                PrefsStore.putString(CarTripActivity.this,"drivertypename",automaticButton.getText().toString());
                manualButton.setTextColor(getResources().getColor(R.color.black));
                    manualButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_grey_border));
                automaticButton.setTextColor(getResources().getColor(R.color.commonorange));
                    automaticButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_sand_fill_with_grey_border));


            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves the screen through the normal back handling.
                onBackPressed();
            }
        });
    }


    /**
     * pass layout id as a int.
     * @return int layout id.
     */
    @Override
    public int getLayoutId() {
        // Layout that holds the map fragment and every view id bound in initViews.
        return R.layout.activity_trip;
    }


    /**
     * Builds googleApi Client used to notify the change in current location.
     */
    public synchronized void buildGoogleApiClient() {
        // Connects as soon as it is built, so the client can be used right after this method
        // returns.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // Registers this activity for onConnected, onConnectionSuspended and onConnectionFailed.
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        // connect is asynchronous; onConnected runs later, once the client has connected.
        googleApiClient.connect();
    }
    /**
     * To enable location permission for Android 6.0 and above devices.
     */
    public boolean checkLocationPermission() {
        // Returns true only when fine permission is already granted. Otherwise it requests that
        // permission with code 99, and the answer arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Both branches make the same request, so no rationale is shown before asking.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);


            }
            // false means the request is pending, not that it was refused.
            return false;
        } else {
            return true;
        }
    }
    // AsyncTask to check the car availability for the pickup city.

    public class FetchCarAvailabilityTask extends AsyncTask<String, Void, String> {
        /**
         * Written on the background thread and read in onPostExecute. Unless the response sets it,
         * the value is neither "" nor "0", so onPostExecute takes the unavailable-dialog branch.
         */
        public String error = "332323";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Swaps the continue button for the spinner while the request runs; onPostExecute
            // swaps them back.
            continueButton.setVisibility(View.GONE);
            spinView.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... params) {
            String result = "";
            try {

                // Form fields for the availability check. The city sent is the stored pickup city,
                // and each value is read from PrefsStore.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                        nameValuePairs.add(createPair("device_id", PrefsStore.getString(CarTripActivity.this,  "save_device_id")));
                        nameValuePairs.add(createPair("ip_address", PrefsStore.getString(CarTripActivity.this,  "save_ipaddress")));
                        nameValuePairs.add(createPair("login_id", PrefsStore.getString(CarTripActivity.this,  "login_id")));
                        nameValuePairs.add(createPair("hash", PrefsStore.getString(CarTripActivity.this,  "hash")));
                        nameValuePairs.add(createPair("city", PrefsStore.getString(CarTripActivity.this,  "PICKUPCITY")));
                Log.d("Response","doInBackground: "+PrefsStore.getString(CarTripActivity.this,  "PICKUPCITY")+PrefsStore.getString(CarTripActivity.this,  "PICKSTATE"));
                        nameValuePairs.add(createPair("user_id", PrefsStore.getString(CarTripActivity.this,  "id")));


                PostRequest post = new PostRequest();
                String url = "https://admin.example/web-service/?v=1.0&device-type=1&service=check-car-available";

                // post is expected to return the response body or null. A null result skips all
                // parsing and leaves error unchanged.
                result = post.post(url, nameValuePairs);
                // The response body carries merchant credentials, so only the url is logged.
                Log.i("Response: ", url);
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);

                    // getString throws if "error" is missing. The catch below then leaves error at
                    // its earlier value.
                    error = jsonObject.getString("error");

                    if (!error.equals("")) {
                        // "0" is the success value. Only that branch stores booking data; any
                        // other code stores nothing.
                        if (error.equals("0")) {

                            // Throws if "data" is missing, which also skips the city, merchant and
                            // order keys below.
                            JSONObject data = jsonObject.getJSONObject("data");

                            if (data!=null) {
                                // Each getString throws on a missing key, which stops the stores
                                // that follow while keeping those already written.
                                PrefsStore.putString(CarTripActivity.this, "dataid", data.getString("id"));
                                PrefsStore.putString(CarTripActivity.this, "state_id", data.getString("state_id"));
                                PrefsStore.putString(CarTripActivity.this, "bookingmode", data.getString("type"));
                                PrefsStore.putString(CarTripActivity.this, "fare_price", data.getString("fare_price"));
                                PrefsStore.putString(CarTripActivity.this, "driver_allownce", data.getString("driver_allownce"));
                                PrefsStore.putString(CarTripActivity.this, "night_allownce", data.getString("night_allownce"));
                                PrefsStore.putString(CarTripActivity.this, "hourly_charge", data.getString("hourly_charge"));
                                PrefsStore.putString(CarTripActivity.this, "daily_charge", data.getString("daily_charge"));
                                PrefsStore.putString(CarTripActivity.this, "monthly_charge", data.getString("monthly_charge"));
                                PrefsStore.putString(CarTripActivity.this, "created_dt", data.getString("created_dt"));
                                PrefsStore.putString(CarTripActivity.this, "modified_dt", data.getString("modified_dt"));
                                PrefsStore.putString(CarTripActivity.this, "status", data.getString("status"));
                                PrefsStore.putString(CarTripActivity.this, "deleted", data.getString("deleted"));
                            }

                        // Top-level fields of the success response, stored after the data block.
                        PrefsStore.putString(CarTripActivity.this, "CITYID",jsonObject.getString("city_id"));
                        PrefsStore.putString(CarTripActivity.this, "merchant_id",jsonObject.getString("merchant_id"));
                        PrefsStore.putString(CarTripActivity.this, "merchant_key",jsonObject.getString("merchant_key"));

                        PrefsStore.putString(CarTripActivity.this, "order_id",jsonObject.getString("order_id"));


                        } else {
                            String errors =jsonObject.getString("msg");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // The task's outcome reaches onPostExecute through the error field, not through this
            // return value.
            return null;
        }

        @Override
        public void onPostExecute(String results) {
            super.onPostExecute(results);
            // The button is shown again on every outcome, so the user can retry after a failure.
            spinView.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);
            if (!error.equals("")) {
                try {
                    if (error.equals("0")) {

                        // Hide the continue button and show the date picker.
                        if (continueButton.getVisibility() != View.GONE) {
                            DeviceUtil.hideView(continueButton);
                        }
                        try {
                            // The user's date choice is handled by CarTripCallback, which is given
                            // this activity.
                            WheelPicker.Builder datePickerBuilder = new WheelPicker.Builder(CarTripActivity.this, new CarTripCallback(CarTripActivity.this));
                            datePickerBuilder.confirmText = "OKAY";
                            datePickerBuilder.cancelText = "CANCEL";
                            // Both Calendar arguments are the current moment.
                            datePickerBuilder.build()
                                    .show(CarTripActivity.this, Calendar.getInstance(), Calendar.getInstance());
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else {

                        // Any non-empty, non-"0" error code, including the field's initial value,
                        // reaches this dialog.
                        new ServicesUnavailableDialog(CarTripActivity.this).setIcon(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
