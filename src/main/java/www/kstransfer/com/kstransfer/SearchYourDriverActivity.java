package www.kstransfer.com.kstransfer;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import core.device.base.app.common.util.DeviceUtil;

import com.google.android.gms.common.api.Status;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.places.parse.GeoParser;
import app.places.parse.PlacesParser;
import app.home.drawer.DrawerBaseActivity;
import app.home.drawer.PlacesAdapter;
import app.directions.DirectionsParser;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.ui.handlers.DriverPlaceAutocompleteWatcher;
import app.ui.handlers.PlaceItemClickListener;
import app.ui.handlers.SearchLocationClickListener;
import app.ui.handlers.LocationRefreshClickListener;
import app.ui.handlers.SearchPickupFocusListener;
import app.ui.handlers.SearchDropFocusListener;
import app.ui.handlers.SearchResetListener;
import app.ui.handlers.SearchRoundTripTabListener;
import app.ui.handlers.SearchOneWayTabListener;
import app.ui.handlers.BookTripClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

/**
 * Implements the map-ready, client-connection and location-update callbacks itself, so this one
 * instance is registered with the map fragment, the GoogleApiClient builder and FusedLocationApi.
 * The click, focus and text handlers wired in onCreate are each built with this instance.
 */
public class SearchYourDriverActivity extends DrawerBaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Assigned only in onMapReady(). Methods that draw on it assume that callback has already run.
     */
    public GoogleMap map;
    /**
     * Assigned only by buildGoogleApiClient, so it stays null until the map is ready and location
     * permission is held; most uses check it for null and isConnected() first.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Created in onConnected with a 10000 ms interval and fastest interval, i.e. one update every
     * 10 seconds, at high-accuracy priority.
     */
    public LocationRequest locationRequest;
    public TextView pickupText, dropText, oneWayText, roundTripText, continueText, searchErrorText;
    /**
     * Admin area of the latest geocoded pickup, set by setCurrentLocation and the pickup branch of
     * geocodeLocationName; PrefsStore keeps the same value under PICKSTATE.
     */
    public String state = null;
    public LinearLayout currentLocationLayout,pickPointLayout,autocompleteLayout,dropPointLayout;
    public FloatingActionButton myLocationButton;
    /**
     * In-memory copies of the points. The drawing methods rebuild them from the PrefsStore
     * coordinate strings before use, so changing the stored strings is what changes the points.
     */
    public LatLng pickupLatLng, dropLatLng;
    public View transparentView,mapView;
    public LinearLayout oneWayLayout;
    /**
     * Last fix handed to setCurrentLocation.
     */
    public Location lastLocation;
    /**
     * Only the pin added by setCurrentLocation is kept here, so that method can remove its
     * previous pin; pins added by the other methods are not tracked.
     */
    public Marker pickupMarker;
    /**
     * Parse tasks started by PlacesFetchTask.onPostExecute: mode 0 is stored in pickupPlacesTask,
     * mode 1 in dropPlacesTask, each field replaced by the newest task of its mode.
     */
    public PlacesParseTask pickupPlacesTask, dropPlacesTask;
    public PlacesFetchTask fetchTask;
    /**
     * Search box shared with PlacesParseTask, which installs its adapter here and opens the
     * dropdown.
     */
    public AutoCompleteTextView searchAutoComplete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_your_driver);

        oneWayLayout = findViewById(R.id.llroundOneway);

        searchAutoComplete = findViewById(R.id.atv_places);
        // A threshold of 1 lets the dropdown open after a single typed character; the watcher and
        // item listener get this activity so they can reach its fields.
        searchAutoComplete.setThreshold(1);
        searchAutoComplete.addTextChangedListener(new DriverPlaceAutocompleteWatcher(SearchYourDriverActivity.this));
        searchAutoComplete.setOnItemClickListener(new PlaceItemClickListener(this));

        // Runtime location permission exists from API 23. Below that it is granted at install, and
        // onMapReady() builds the client without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        // The fragment must be in activity_search_your_driver; a null result would fail on the
        // next line.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        mapView = mapFragment.getView();

        // Runs only when the fragment already has a view containing a child with id 1; the sibling
        // with id 2 under that child's parent is moved to the bottom edge with 30 px right and
        // bottom margins, made fully transparent and set to GONE.
        if(mapView!=null && mapView.findViewById(Integer.parseInt("1")) != null){
            // Get the button view
            View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            // The cast requires that view's layout params to be RelativeLayout.LayoutParams; any
            // other type throws ClassCastException here.
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
            // align to the bottom, then hide it
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 30);
            locationButton.setAlpha(0);
            locationButton.setVisibility(View.GONE);
        }

        // onMapReady assigns map later; the static helpers below that draw on it must not run
        // before that.
        mapFragment.getMapAsync(this);


        // None of these lookups is null-checked before the listener registrations below, so every
        // id used here must exist in the layout.
        pickupText = (TextView) findViewOrNull(R.id.txtcurrentlocation);

        currentLocationLayout = (LinearLayout)findViewOrNull(R.id.lnsetmycurrentlocation);
        pickPointLayout = (LinearLayout)findViewOrNull(R.id.lnpickpoint);
        autocompleteLayout = (LinearLayout)findViewOrNull(R.id.lnautomcompletetextview);
        dropPointLayout = (LinearLayout)findViewOrNull(R.id.lndroppoint);

        dropText = (TextView) findViewOrNull(R.id.txtdestiniylocation);
        transparentView = findViewOrNull(R.id.viewtransparent);

        roundTripText = (TextView) findViewOrNull(R.id.txtroundtrip);
        oneWayText = (TextView) findViewOrNull(R.id.txtonewaytrip);
        continueText = (TextView) findViewOrNull(R.id.txtcontinue);
        searchErrorText = (TextView) findViewOrNull(R.id.txterror);
        myLocationButton = (FloatingActionButton)findViewOrNull(R.id.mylocation);

        SpinView spinView = (SpinView)findViewOrNull(R.id.spinview);

        try {

            // Seeds the saved trip choice with the round-trip label text and booking type 1; an
            // exception is only printed, so the screen still finishes setting up.
            PrefsStore.putString(this, "YOUTTRIP", roundTripText.getText().toString());
            PrefsStore.putInt(this, "bookingtype", 1);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Every handler is constructed with this activity instance, and the views wired here are
        // the same ones the static helpers below update.
        currentLocationLayout.setOnClickListener(new SearchLocationClickListener(this));
        myLocationButton.setOnClickListener(new LocationRefreshClickListener(this));
        pickPointLayout.setOnClickListener(new SearchPickupFocusListener(this));
        dropPointLayout.setOnClickListener(new SearchDropFocusListener(this));
        transparentView.setOnClickListener(new SearchResetListener(this));
        roundTripText.setOnClickListener(new SearchRoundTripTabListener(this));
        oneWayText.setOnClickListener(new SearchOneWayTabListener(this));
        continueText.setOnClickListener(new BookTripClickListener(this));
    }

    /**
     * Takes the activity as a parameter, like the other static helpers. The label is hidden
     * through DeviceUtil only when it is not already GONE.
     */
    public static void hideErrorText(SearchYourDriverActivity searchYourDriverActivity){
        if(searchYourDriverActivity.searchErrorText.getVisibility()!=View.GONE)
            DeviceUtil.hideView(searchYourDriverActivity.searchErrorText);
    }

    /**
     * Only dismisses the keyboard through the inherited hideKeyboard; no point, label or stored
     * value is reset.
     */
    public static void finishSearch(SearchYourDriverActivity searchYourDriverActivity) {
        searchYourDriverActivity.hideKeyboard();
    }

    /**
     * Wipes all pins, redraws the saved pickup, and forgets the drop so the next search starts
     * from the pickup alone. map must already be set, because clear() runs first.
     */
    public static void restorePickupPoint(SearchYourDriverActivity searchYourDriverActivity) {
        searchYourDriverActivity.map.clear();
        // Both saved coordinates must be non-empty; if either is empty the map stays blank and
        // both labels keep their current text.
        if (!PrefsStore.getString(searchYourDriverActivity, "PICKUPOINTLAT").trim().equalsIgnoreCase("") &&
                !PrefsStore.getString(searchYourDriverActivity, "PICKPOINTLON").equalsIgnoreCase("")) {
            // Double.valueOf throws NumberFormatException on non-numeric text; the values written
            // by setCurrentLocation and geocodeLocationName come from String.valueOf(double) and
            // parse back.
            searchYourDriverActivity.pickupLatLng = new LatLng(Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "PICKUPOINTLAT").toString()), Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "PICKPOINTLON").toString()));
            MarkerOptions pickupMarkerOptions = new MarkerOptions();
            pickupMarkerOptions.position(searchYourDriverActivity.pickupLatLng);
            pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            pickupMarkerOptions.title("" + PrefsStore.getString(searchYourDriverActivity, "PICKADDRESS"));
            searchYourDriverActivity.map.addMarker(pickupMarkerOptions);
            searchYourDriverActivity.pickupText.setText("" + PrefsStore.getString(searchYourDriverActivity, "PICKADDRESS"));
            // The drop label returns to its prompt because the drop keys are emptied just below.
            searchYourDriverActivity.dropText.setText(searchYourDriverActivity.getResources().getString(R.string.Enter_drop_location));

        }

            // Runs whether or not a pickup was restored: all four drop keys become empty, which
            // every drop check in this class reads as no drop point.
            PrefsStore.putString(searchYourDriverActivity, "DROPPOINTLAT", "");
            PrefsStore.putString(searchYourDriverActivity, "DROPPOINTLON", "");
            PrefsStore.putString(searchYourDriverActivity, "DROPADDRESS", "");
            PrefsStore.putString(searchYourDriverActivity, "DROPSTATE", "");


    }

    @Override
    public void onResume() {
        // titleText is inherited from DrawerBaseActivity; the title is set before the base
        // onResume runs.
        titleText.setText(getResources().getString(R.string.Search_your_driver));
        super.onResume();
    }

    /**
     * No action on suspension; the client is neither rebuilt nor reconnected here.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * No action on failure either: no message is shown and no location is requested.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 99 is the request code used by checkLocationPermission; results for any other code are
        // ignored.
        switch (requestCode) {
            case 99:
                // A cancelled request returns an empty results array, so the length check comes
                // before index 0 is read.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                    // Before the map is ready, onMapReady builds the client and turns the layer on.
                    if (map == null) {
                        return;
                    }
                    if (googleApiClient == null) {
                        // Skipped when onMapReady already built a client, so that client is not
                        // replaced.
                        buildGoogleApiClient();
                    }
                    map.setMyLocationEnabled(true);
                } else {
                    // Reached only if the grant result said granted but the permission check
                    // disagrees; the user is told and asked again.
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                    checkLocationPermission();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every non-null fix goes through setCurrentLocation, which stops updates once it has
        // handled the fix when the client is connected, so usually only the first fix after a
        // request is used.
        if (location != null) {
            setCurrentLocation(location);
        }
    }

    /**
     * Turns a typed place name into the pickup or the drop point, chosen by the stored
     * LOCATIONFLAG, then redraws both saved points and starts the route download when all four
     * coordinates exist. The Geocoder call blocks the calling thread, and map must already be set.
     */
    public static void geocodeLocationName(SearchYourDriverActivity searchYourDriverActivity, String locationName) {
        searchYourDriverActivity.map.clear();
        // Concatenating with "" turns a null name into the text "null" rather than passing null to
        // the geocoder.
        String placeName = "" + locationName;
        if(placeName != null || !placeName.equals("")){

                Geocoder geocoder = new Geocoder(searchYourDriverActivity);

                try {

                    // Asks for a single match; only the first result decides the point.
                    List<Address> addressList = geocoder.getFromLocationName(placeName, 1);

                    // A null or empty list shows the error and falls through to the route step,
                    // which redraws the previously stored points that map.clear() wiped.
                    if (addressList != null && addressList.size() != 0) {

                        if (addressList.size() != 0) {

                            Address address = addressList.get(0);

                            // A LOCATIONFLAG of 1 makes the result the new pickup; any other value
                            // makes it the new drop.
                            if (PrefsStore.getInt(searchYourDriverActivity, "LOCATIONFLAG") == 1) {

                                PrefsStore.putString(searchYourDriverActivity, "PICKUPOINTLAT", String.valueOf(address.getLatitude()));
                                PrefsStore.putString(searchYourDriverActivity, "PICKPOINTLON", String.valueOf(address.getLongitude()));
                                searchYourDriverActivity.pickupLatLng = new LatLng(address.getLatitude(), address.getLongitude());
                                MarkerOptions pickupMarkerOptions = new MarkerOptions();
                                pickupMarkerOptions.position(searchYourDriverActivity.pickupLatLng);
                                pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                                pickupMarkerOptions.title(address.getAddressLine(0));
                                searchYourDriverActivity.map.addMarker(pickupMarkerOptions);

                                Log.d("Response", address.getAdminArea() + address.getSubAdminArea() + address.getLocality() + address.getSubLocality());

                                // When the address has no locality, PICKUPCITY falls back to the
                                // admin area, so a result carrying only a region name stores that
                                // region as the city.
                                if (address.getLocality() == null) {
                                    if (address.getLocality() != null) {
                                        PrefsStore.putString(searchYourDriverActivity, "PICKUPCITY", "" + address.getLocality());
                                    } else {
                                        PrefsStore.putString(searchYourDriverActivity, "PICKUPCITY", "" + address.getAdminArea());
                                    }
                                } else {
                                    PrefsStore.putString(searchYourDriverActivity, "PICKUPCITY", "" + address.getLocality());
                                }
                                searchYourDriverActivity.state = address.getAdminArea();
                                PrefsStore.putString(searchYourDriverActivity, "PICKSTATE", "" + address.getAdminArea());

                                PrefsStore.putString(searchYourDriverActivity, "PICKADDRESS", String.valueOf(address.getAddressLine(0)));

                                searchYourDriverActivity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(searchYourDriverActivity.pickupLatLng, 12.0f));
                                // The label shows the name as typed, while PICKADDRESS holds the
                                // geocoder's first address line.
                                searchYourDriverActivity.pickupText.setText(placeName);

                                // Redraws the saved drop because map.clear() at the top removed
                                // its pin.
                                if (!PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLAT").trim().equalsIgnoreCase("")) {
                                    if (!PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLON").trim().equalsIgnoreCase("")) {

                                        searchYourDriverActivity.dropLatLng = new LatLng(Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLAT")), Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLON")));
                                        MarkerOptions dropMarkerOptions = new MarkerOptions();
                                        dropMarkerOptions.position(searchYourDriverActivity.dropLatLng);
                                        dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                                        dropMarkerOptions.title("" + PrefsStore.getString(searchYourDriverActivity, "DROPADDRESS"));
                                        searchYourDriverActivity.map.addMarker(dropMarkerOptions);
                                        // This camera move follows the zoom-12 move on the pickup,
                                        // so with a saved drop the view ends on the drop at zoom
                                        // 5.
                                        searchYourDriverActivity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(searchYourDriverActivity.dropLatLng, 5.0f));
                                        searchYourDriverActivity.dropText.setText("" + PrefsStore.getString(searchYourDriverActivity, "DROPADDRESS"));
                                    }
                                }
                            } else {
                                // Drop branch: the saved pickup is redrawn first because clear()
                                // removed it, then the new drop is stored and pinned.
                                if (!PrefsStore.getString(searchYourDriverActivity, "PICKUPOINTLAT").trim().equalsIgnoreCase("")) {
                                    if (!PrefsStore.getString(searchYourDriverActivity, "PICKPOINTLON").trim().equalsIgnoreCase("")) {
                                        searchYourDriverActivity.pickupLatLng = new LatLng(Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "PICKUPOINTLAT").toString()), Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "PICKPOINTLON").toString()));
                                        MarkerOptions pickupMarkerOptions = new MarkerOptions();
                                        pickupMarkerOptions.position(searchYourDriverActivity.pickupLatLng);
                                        pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                                        pickupMarkerOptions.title("" + PrefsStore.getString(searchYourDriverActivity, "PICKADDRESS"));
                                        searchYourDriverActivity.map.addMarker(pickupMarkerOptions);
                                        searchYourDriverActivity.map.animateCamera(CameraUpdateFactory.newLatLng(searchYourDriverActivity.pickupLatLng));
                                        searchYourDriverActivity.pickupText.setText("" + PrefsStore.getString(searchYourDriverActivity, "PICKADDRESS"));
                                    }
                                }

                                // Stored through String.valueOf(double) so the Double.valueOf
                                // reads elsewhere parse them back.
                                PrefsStore.putString(searchYourDriverActivity, "DROPPOINTLAT", String.valueOf(address.getLatitude()));
                                PrefsStore.putString(searchYourDriverActivity, "DROPPOINTLON", String.valueOf(address.getLongitude()));
                                searchYourDriverActivity.dropLatLng = new LatLng(address.getLatitude(), address.getLongitude());
                                MarkerOptions dropMarkerOptions = new MarkerOptions();
                                dropMarkerOptions.position(searchYourDriverActivity.dropLatLng);
                                dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                                dropMarkerOptions.title(address.getAddressLine(0));
                                searchYourDriverActivity.map.addMarker(dropMarkerOptions);

                                Log.d("Response", address.getAdminArea() + address.getSubAdminArea() + address.getLocality() + address.getSubLocality());

                                // DROPCITY takes the locality as returned, without the admin-area
                                // fallback or the "" prefix that PICKUPCITY gets.
                                PrefsStore.putString(searchYourDriverActivity, "DROPCITY", address.getLocality());

                                PrefsStore.putString(searchYourDriverActivity, "DROPADDRESS", address.getAddressLine(0));

                                PrefsStore.putString(searchYourDriverActivity, "DROPSTATE", "" + address.getAdminArea());

                                searchYourDriverActivity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(searchYourDriverActivity.dropLatLng, 5.0f));

                                searchYourDriverActivity.dropText.setText(placeName);

                            }
                        }

                    } else {
                        searchYourDriverActivity.showError( searchYourDriverActivity.getResources().getString(R.string.Please_try_something_new_place));
                    }

                } catch (NullPointerException e) {

                    // A NullPointerException during the lookup is only printed; no error text is
                    // shown to the user.
                    e.printStackTrace();

                } catch (IOException e) {

                    e.printStackTrace();
                    // An I/O failure from the geocoder is shown as a connection problem, and the
                    // route step below still runs.
                    searchYourDriverActivity.showError(searchYourDriverActivity.getResources().getString(R.string.Please_check_internet_connections));
                }

        }

        // Reached after the lookup whether it succeeded, found nothing or ended in a caught
        // exception. It needs all four saved coordinates, redraws both pins from the store and
        // builds the directions URL from them.
        if (!PrefsStore.getString(searchYourDriverActivity, "PICKUPOINTLAT").trim().equalsIgnoreCase("") && !PrefsStore.getString(searchYourDriverActivity, "PICKPOINTLON").trim().equalsIgnoreCase("")) {
            if (!PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLAT").trim().equalsIgnoreCase("") && !PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLON").trim().equalsIgnoreCase("")) {
                searchYourDriverActivity.pickupLatLng = new LatLng(Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "PICKUPOINTLAT")), Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "PICKPOINTLON")));
                MarkerOptions pickupMarkerOptions = new MarkerOptions();
                pickupMarkerOptions.position(searchYourDriverActivity.pickupLatLng);
                pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                pickupMarkerOptions.title("" + PrefsStore.getString(searchYourDriverActivity, "PICKADDRESS"));
                searchYourDriverActivity.map.addMarker(pickupMarkerOptions);
                searchYourDriverActivity.map.animateCamera(CameraUpdateFactory.newLatLng(searchYourDriverActivity.pickupLatLng));
                searchYourDriverActivity.dropLatLng = new LatLng(Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLAT")), Double.valueOf(PrefsStore.getString(searchYourDriverActivity, "DROPPOINTLON")));
                MarkerOptions dropMarkerOptions = new MarkerOptions();
                dropMarkerOptions.position(searchYourDriverActivity.dropLatLng);
                dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                dropMarkerOptions.title("" + PrefsStore.getString(searchYourDriverActivity, "DROPADDRESS"));
                searchYourDriverActivity.map.addMarker(dropMarkerOptions);
                // Issued after the pickup move, so the view ends on the drop at zoom 5 until
                // DirectionsPolylineTask moves it again.
                searchYourDriverActivity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(searchYourDriverActivity.dropLatLng, 5.0f));
                String directionsUrl = null;
                LatLng origin = searchYourDriverActivity.pickupLatLng;
                if (origin != null) {
                    LatLng destination = searchYourDriverActivity.dropLatLng;
                    if (destination != null) {
                        // The method returns after starting the download, so the error below is
                        // reached only when either point is null.
                        directionsUrl = searchYourDriverActivity.buildDirectionsUrl(origin, destination);

                        // The download runs off the UI thread and then chains into
                        // DirectionsPolylineTask, which draws the route on this map.
                        if (!directionsUrl.equals(""))
                            searchYourDriverActivity.new DirectionsFetchTask().execute(new String[]{directionsUrl});
                        return;
                    }
                }
                searchYourDriverActivity.showError(
                        searchYourDriverActivity.getResources().getString(R.string.Please_try_something_new_place));

            }
        }
    }

    /**
     * Blocking GET of the address returned by PostRequest.mapUrl(targetUrl); it must run off the
     * main thread and is called from DirectionsFetchTask.doInBackground. Any exception while
     * connecting or reading is logged and turns into an empty string, which callers then fail to
     * parse as JSON.
     */
    public static String downloadDirectionsJson(SearchYourDriverActivity searchYourDriverActivity, String targetUrl) throws IOException {
        String json = "";
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(PostRequest.mapUrl(targetUrl)).openConnection();
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            // Lines are joined without separators; the JSON parse that follows does not need them.
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            json = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // The try block catches every exception itself, so the declared IOException can come
            // only from closing the stream here.
            if (inputStream != null) {
                inputStream.close();
            }
            urlConnection.disconnect();
        }
        return json;
    }

    /**
     * Same blocking read loop as downloadDirectionsJson, used by PlacesFetchTask; failures are
     * logged under their own tag and also return an empty string.
     */
    public static String downloadPlacesJson(SearchYourDriverActivity searchYourDriverActivity, String placesUrl) throws IOException {
        String json = "";
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(PostRequest.mapUrl(placesUrl)).openConnection();
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer sb = new StringBuffer();
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            json = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception w", e.toString());
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            urlConnection.disconnect();
        }
        return json;
    }

    /**
     * Called from onRequestPermissionsResult only when no client exists yet, and from onMapReady() when
     * permission is already held.
     */
    public synchronized void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        // connect() returns at once; onConnected or onConnectionFailed is called later, and
        // location updates are requested only from onConnected.
        googleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(10000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // The first request is registered only when fine location is held.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
        // A second request with the same settings is registered inside this block, and its
        // settings check decides whether the last known location is used at once or a resolution
        // is launched.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationRequest gpsRequest = new LocationRequest();
            gpsRequest.setInterval(10000);
            gpsRequest.setFastestInterval(10000);
            gpsRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            ArrayList<LocationRequest> requestList = new ArrayList<>();
            requestList.add(gpsRequest);
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, gpsRequest, this);
            // The outcome code picks the next step: 0 reads the last known location right away, 6
            // launches the status's resolution under request code 1111, which returns in
            // onActivityResult, and any other code does nothing.
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).setAlwaysShow(true).build()).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case 0:
                            if (ContextCompat.checkSelfPermission(SearchYourDriverActivity.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                // The cached fix lets the pickup appear without waiting for the
                                // first update; when the cache is null, the pickup waits for
                                // onLocationChanged.
                                Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                if (lastLocation != null) {
                                    setCurrentLocation(lastLocation);
                                    return;
                                }
                                return;
                            }
                            return;
                        case 6:
                            try {
                                // A failed launch is swallowed; the location then arrives only
                                // through the updates already registered.
                                status.startResolutionForResult(SearchYourDriverActivity.this, 1111);
                                return;
                            } catch (IntentSender.SendIntentException e) {
                                return;
                            }

                    }
                }
            });
        }
    }

    /**
     * Makes a device fix the pickup point: stores its coordinates, reverse-geocodes it for
     * address, state and city, pins it, redraws any saved drop, then stops location updates. map
     * must be set, and the Geocoder call blocks the calling thread.
     */
    public final void setCurrentLocation(Location location) {
        map.clear();
        if (location != null || !location.equals("")) {

                lastLocation = location;
                // pickupMarker holds the pin from the previous call; it is replaced by the result
                // of map.addMarker(pickupMarkerOptions) below.
                if (pickupMarker != null) {
                    pickupMarker.remove();
                }
                // The coordinates are saved before geocoding, so a failed lookup still leaves the
                // new pickup in the store although no pin is drawn.
                PrefsStore.putString(this, "PICKUPOINTLAT", String.valueOf(location.getLatitude()));
                PrefsStore.putString(this, "PICKPOINTLON", String.valueOf(location.getLongitude()));


                pickupLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                MarkerOptions pickupMarkerOptions = new MarkerOptions();
                pickupMarkerOptions.position(pickupLatLng);

                Geocoder geocoder = new Geocoder(this);
                try {
                    List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // Only the first reverse-geocode result is used; with none, an error is shown
                    // and no pickup pin is added.
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);

                        pickupMarkerOptions.title(address.getAddressLine(0));

                        Log.d("Response", address.getAdminArea() + address.getSubAdminArea() + address.getLocality() + address.getSubLocality());
                        pickupText.setText("" + address.getAddressLine(0));
                        PrefsStore.putString(this, "PICKADDRESS", "" + address.getAddressLine(0));
                        PrefsStore.putString(this, "PICKSTATE", "" + address.getAdminArea());
                        state = address.getAdminArea();
                        // Same city fallback as in geocodeLocationName: no locality means the
                        // admin area is stored as PICKUPCITY.
                        if (address.getLocality() == null) {
                            if (address.getLocality() != null) {
                                PrefsStore.putString(this, "PICKUPCITY", "" + address.getLocality());
                            } else {

                                PrefsStore.putString(this, "PICKUPCITY", "" + address.getAdminArea());
                            }
                        } else {
                            PrefsStore.putString(this, "PICKUPCITY", "" + address.getLocality());
                        }
                        pickupMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                        // Keeping the returned marker lets the next call remove it.
                        pickupMarker = map.addMarker(pickupMarkerOptions);
                        // moveCamera centres at once and animateCamera then zooms to 10; a saved
                        // drop below animates the camera to the drop without changing the zoom.
                        map.moveCamera(CameraUpdateFactory.newLatLng(pickupLatLng));
                        map.animateCamera(CameraUpdateFactory.zoomTo(10.0f));

                        if (!PrefsStore.getString(this, "DROPPOINTLAT").trim().equalsIgnoreCase(""))
                            if (!PrefsStore.getString(this, "DROPPOINTLON").trim().equalsIgnoreCase("")) {
                                dropLatLng = new LatLng(Double.valueOf(PrefsStore.getString(this, "DROPPOINTLAT")), Double.valueOf(PrefsStore.getString(this, "DROPPOINTLON")));
                                MarkerOptions dropMarkerOptions = new MarkerOptions();
                                dropMarkerOptions.position(dropLatLng);
                                dropMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                                dropMarkerOptions.title("" + PrefsStore.getString(this, "DROPADDRESS"));
                                map.addMarker(dropMarkerOptions);
                                map.animateCamera(CameraUpdateFactory.newLatLng(dropLatLng));
                                dropText.setText("" + PrefsStore.getString(this, "DROPADDRESS"));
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
        // Updates stop after one fix whether or not geocoding succeeded; new positions come only
        // after onConnected or onActivityResult requests updates again.
        try {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }


    }

    public final String buildDirectionsUrl(LatLng originLatLng, LatLng destinationLatLng) {
        // Joins raw double values into the query, e.g. origin (12.5, 77.25) and destination (13.0,
        // 80.1) give origin=12.5,77.25 and destination=13.0,80.1 with driving mode. The result is
        // never empty, so the emptiness check in geocodeLocationName lets every built URL through.
        return "https://maps.googleapis.com/maps/api/directions/json?" + "origin=" + originLatLng.latitude + "," + originLatLng.longitude + "&" + "destination=" + destinationLatLng.latitude + "," + destinationLatLng.longitude + "&" + "sensor=false" + "&" + "mode=driving" + "&key=YOUR_API_KEY";
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Every drawing method depends on this assignment; it happens before the client can be
        // built below.
        this.map = googleMap;
        googleMap.setBuildingsEnabled(true);

        this.map.setPadding(0, 0, 0, 0);


        this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);


        // The map's own my-location button is off; the layout's myLocationButton gets its click
        // handler in onCreate.
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.getUiSettings().setZoomGesturesEnabled(true);
        this.map.getUiSettings().setCompassEnabled(false);

        try {
            // setMapStyle returns false when the style is not applied, and the same raw resource
            // is then applied once more; a missing resource throws NotFoundException, which is
            // printed and leaves the default style.
            if (!this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_jaon))) {
                this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_jaon));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Below API 23 the permission was granted at install, so the client is built without
        // checking; building here is why onRequestPermissionsResult first checks for an existing
        // client.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            this.map.setMyLocationEnabled(true);
        }

        // Taps on the map reach an empty listener and change no point.
        this.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });

    }

    /**
     * Downloads a places response off the UI thread and passes the raw text to a PlacesParseTask
     * of the same mode: 0 for predictions, 1 for coordinates; any other mode drops the text.
     */
    public class PlacesFetchTask extends AsyncTask<String, Integer, String> {
        public int mode = 0;

        @Override
        public String doInBackground(String... url) {
            String data = "";
            try {
                // Only url[0] is read; a failed download reaches onPostExecute as "", whose parse
                // then fails and yields null.
                data = downloadPlacesJson(SearchYourDriverActivity.this, url[0]);
            } catch (Exception e) {
                Log.e("Background Task", e.toString());
            }
            return data;
        }

        public PlacesFetchTask(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            switch (this.mode) {

                case 0: {

                    // The field is replaced on each run, so it always holds the newest parse of
                    // this mode.
                    pickupPlacesTask = new PlacesParseTask(0);
                    pickupPlacesTask.execute(new String[]{result});
                    break;
                }
                case 1: {

                    dropPlacesTask = new PlacesParseTask(1);
                    dropPlacesTask.execute(new String[]{result});
                    break;
                }
            }
        }
    }


    /**
     * Parses JSON text in the background: mode 0 through PlacesParser.parsePredictions, mode 1
     * through GeoParser.parseLatLng. Any exception, including a JSONException on empty input, is
     * logged and null is returned.
     */
    public class PlacesParseTask extends AsyncTask<String, Integer, Object> {
        public int mode = 0;

        @Override
        public Object doInBackground(String... jsonData) {
            List list = null;

            try {
                JSONObject jObject = new JSONObject(jsonData[0]);
                switch (mode) {

                    case 0:

                        list = new PlacesParser().parsePredictions(jObject);
                        break;
                    case 1:

                        list = new GeoParser().parseLatLng(jObject);

                    default:

                        break;
                }

            } catch (Exception e) {

                Log.d("Exception", e.toString());
            }
            return list;
        }

        public PlacesParseTask(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        public void onPostExecute(Object resultObject) {
            List<HashMap<String, String>> list;
            PlacesAdapter placesAdapter;
            // Only mode 0 touches the UI by turning predictions into a PlacesAdapter on
            // searchAutoComplete; mode 1 results are discarded here.
            switch (mode) {

                case 0:

                    list = (List) resultObject;
                    if (list == null) {
                        break;
                    }
                    Log.e("result size",list.size()+"   ");

                    placesAdapter = new PlacesAdapter(SearchYourDriverActivity.this, list);
                    Log.e("result size",list.size()+"  result sizeee");

                    // Results arriving after the autocomplete panel has been hidden are dropped,
                    // so a late response cannot reopen the dropdown.
                    if(autocompleteLayout.getVisibility()== View.VISIBLE) {
                        searchAutoComplete.setAdapter(placesAdapter);
                        searchAutoComplete.showDropDown();
                        placesAdapter.setNotifyOnChange(true);
                        placesAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Downloads the directions JSON, stores the first route's bounds and the first leg's distance
     * and duration in PrefsStore, then passes the same text to DirectionsPolylineTask.
     */
    public class DirectionsFetchTask extends AsyncTask<String, Integer, String> {
        private DirectionsFetchTask() {
        }

        @Override
        public String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadDirectionsJson(SearchYourDriverActivity.this, url[0]);
            } catch (Exception e) {
                e.printStackTrace();

            }
            return data;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // An empty download makes this throw JSONException; it is printed, nothing is
                // stored, and the polyline task still starts below.
                JSONArray routesarray = new JSONObject(result).getJSONArray("routes");

                if (!(routesarray == null || routesarray.length() == 0)) {

                    JSONObject routeObject = routesarray.getJSONObject(0);

                    if (routeObject != null) {
                        JSONObject boundsObject = routeObject.getJSONObject("bounds");
                        if (boundsObject != null) {
                            JSONObject neObject = boundsObject.getJSONObject("northeast");
                            if (neObject != null) {
                                Log.d("Response", "" + neObject.getDouble("lat"));
                                Log.d("Response", "" + neObject.getDouble("lng"));
                                // Bounds are stored as floats, which keep about seven significant
                                // digits; DirectionsPolylineTask reads them back to centre the
                                // camera.
                                PrefsStore.putFloat(SearchYourDriverActivity.this, "northeastlat", (float) neObject.getDouble("lat"));
                                PrefsStore.putFloat(SearchYourDriverActivity.this, "northeastlon", (float) neObject.getDouble("lng"));
                            }
                            JSONObject swObject = boundsObject.getJSONObject("southwest");
                            if (swObject != null) {
                                Log.d("Response", "" + swObject.getDouble("lat"));
                                Log.d("Response", "" + swObject.getDouble("lng"));
                                PrefsStore.putFloat(SearchYourDriverActivity.this, "southwestlat", (float) swObject.getDouble("lat"));
                                PrefsStore.putFloat(SearchYourDriverActivity.this, "southwestlon", (float) swObject.getDouble("lng"));
                            }

                        }

                        JSONArray legsarray = routeObject.getJSONArray("legs");
                        if (!(legsarray == null || legsarray.length() == 0)) {
                            JSONObject legsobject = legsarray.getJSONObject(0);

                            if (legsobject != null) {


                                JSONObject distanceObject = legsobject.getJSONObject("distance");
                                if (distanceObject != null) {
                                    Log.d("Response", distanceObject.getString("text"));
                                    Log.d("Response", "" + distanceObject.getInt("value") / 1000);
                                    PrefsStore.putString(SearchYourDriverActivity.this, "distancetext", distanceObject.getString("text"));
                                    // Integer division on value: 12500 is stored as 12 and 999 as
                                    // 0, while distancetext keeps the service's own text.
                                    PrefsStore.putInt(SearchYourDriverActivity.this, "distance", distanceObject.getInt("value") / 1000);

                                }
                                JSONObject durationObject = legsobject.getJSONObject("duration");
                                if (durationObject != null) {
                                    Log.d("Response", durationObject.getString("text"));
                                    Log.d("Response", "" + durationObject.getInt("value"));
                                    PrefsStore.putString(SearchYourDriverActivity.this, "durationstext", durationObject.getString("text"));
                                    // Duration is stored unscaled next to its text form.
                                    PrefsStore.putInt(SearchYourDriverActivity.this, "duration", durationObject.getInt("value"));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Placed after the try, so it starts even when parsing above failed; the polyline task
            // then gets null from its own parse and returns without drawing.
            new DirectionsPolylineTask().execute(new String[]{result});
        }
    }



    /**
     * Parses routes with DirectionsParser in the background, draws a black 10 px geodesic polyline
     * with green start and red end caps, then animates to the centre of the stored bounds at zoom
     * 5.
     */
    public class DirectionsPolylineTask extends AsyncTask<String, Integer, Object> {
        private DirectionsPolylineTask() {
        }

        @Override
        public Object doInBackground(String... jsonData) {

            List list = null;
            try {
                // Any parse failure yields null, which onPostExecute treats as nothing to draw.
                list = new DirectionsParser().parseRoutes(new JSONObject(jsonData[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        public void onPostExecute(Object result) {
            List<List<HashMap<String, String>>> routes = (List) result;
            if (routes == null) {
                return;
            }
            PolylineOptions polylineOptions = null;
            List<LatLng> way = null;
            // Each route gets fresh options, but only those built in the last pass are added to
            // the map below; with a single route that is the whole path. Each point must hold lat
            // and lng strings that parse as doubles.
            for (int i = 0; i < routes.size(); i++) {
                way = new ArrayList<>();
                polylineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = routes.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lng = Double.parseDouble(point.get("lng"));
                    way.add(new LatLng(Double.parseDouble(point.get("lat")), lng));
                }
                polylineOptions.startCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.circular_green)));
                polylineOptions.endCap(new CustomCap(BitmapDescriptorFactory.fromResource(R.drawable.circular_red)));
                polylineOptions.addAll(way);
                polylineOptions.width(10.0f);
                polylineOptions.color(Color.BLACK);
                polylineOptions.geodesic(true);
            }


            try {

                // With an empty route list way stays null and the resulting NullPointerException
                // is caught, which also skips the camera move.
                if (way.size() != 0) {
                    map.addPolyline(polylineOptions);
                }

                // Built from the floats DirectionsFetchTask stored; LatLngBounds throws
                // IllegalArgumentException when the southwest latitude exceeds the northeast one,
                // caught below. Only the centre is used, at a fixed zoom of 5.
                LatLngBounds bounds = new LatLngBounds(new LatLng(PrefsStore.getFloat(SearchYourDriverActivity.this, "southwestlat"), PrefsStore.getFloat(SearchYourDriverActivity.this, "southwestlon")), new LatLng(PrefsStore.getFloat(SearchYourDriverActivity.this, "northeastlat"), PrefsStore.getFloat(SearchYourDriverActivity.this, "northeastlon")));
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 5.0f));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true if fine location is already held; otherwise requests it with code 99 and
     * returns false, leaving the outcome to onRequestPermissionsResult. Both rationale branches
     * send the same request and show no explanation.
     */
    public boolean checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        99);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 1111:
                // 1111 is the request code passed to startResolutionForResult in the settings
                // callbacks; only RESULT_OK is acted on, so any other result starts no new request
                // here.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Accepting repeats the same request as onConnected(). Without a connected client
                        // nothing is retried.
                        if (googleApiClient != null && googleApiClient.isConnected()) {
                            LocationRequest gpsRequest = new LocationRequest();
                            gpsRequest.setInterval(10000);
                            gpsRequest.setFastestInterval(10000);
                            gpsRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                            ArrayList<LocationRequest> requestList = new ArrayList<>();
                            requestList.add(gpsRequest);
                            // Either fine or coarse permission allows the update request, but the
                            // callback below reads the last location only when fine permission is
                            // held.
                            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, gpsRequest, SearchYourDriverActivity.this);
                                // Same settings callback as in onConnected; an outcome of 6 can
                                // launch the resolution again, which comes back to this method.
                                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, new LocationSettingsRequest.Builder().addAllLocationRequests(requestList).setAlwaysShow(true).build()).setResultCallback(new ResultCallback() {
                                    @Override
                                    public void onResult(Result result) {
                                        Status status = result.getStatus();
                                        switch (status.getStatusCode()) {
                                            case 0:
                                                if (ContextCompat.checkSelfPermission(SearchYourDriverActivity.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                                    Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                                                    if (lastLocation != null) {
                                                        setCurrentLocation(lastLocation);
                                                        return;
                                                    }
                                                    return;
                                                }
                                                return;
                                            case 6:
                                                try {
                                                    status.startResolutionForResult(SearchYourDriverActivity.this, 1111);
                                                    return;
                                                } catch (IntentSender.SendIntentException e) {
                                                    return;
                                                }

                                        }
                                    }
                                });
                                return;
                            } else
                                return;


                        } else {
                            return;
                        }

                    default:
                        break;
                }
                break;
        }

    }

}
