/*
 * Keeps the booking search state in PrefsStore under string keys rather than in fields: pickup and
 * drop coordinates, addresses, city and state, trip type and picked times. The search request and
 * later screens read those keys back. A pickup comes from the first location fix or a geocoded
 * place name, and a drop from a geocoded place name. Each change redraws the pins and, once both
 * points exist, fetches a driving route. The map arrives asynchronously, so pin drawing and the
 * location client wait for onMapReady and for the fine-location permission, which is requested
 * with code 99.
 */
package www.kstransfer.com.kstransfer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import app.core.base.model.CarDetails;
import app.directions.DirectionsParser;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.home.drawer.DrawerBaseActivity;
import app.home.drawer.PlacesAdapter;
import app.places.parse.PlacesParser;
import app.ui.handlers.HeaderClickLogListener;
import app.ui.handlers.TimingClickLogListener;
import app.ui.handlers.DropLocationClickListener;
import app.ui.handlers.LocationPermissionClickListener;
import app.ui.handlers.OneWayClickListener;
import app.ui.handlers.PickupLocationClickListener;
import app.ui.handlers.RidePlaceAutocompleteWatcher;
import app.ui.handlers.PlaceSuggestionItemClickListener;
import app.ui.handlers.RoundTripSelectListener;
import app.ui.handlers.SearchRideCurrentLocationListener;
import app.ui.handlers.SearchRideNoOpClickListener;
import app.ui.handlers.SearchRideLeaveOnListener;
import app.ui.handlers.SearchRideNoOpLongClickListener;
import app.ui.handlers.SearchRideResetListener;
import app.ui.handlers.SearchRideReturnByListener;
import app.ui.handlers.SearchSubmitListener;
import app.ui.wheel.DateTimeWheel;
import app.ui.wheel.WheelPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

/**
 * Search your ride (car booking): pickup and drop on the map or by place search, one way or round trip,
 * leave-on and return-by times. Continue (SearchSubmitListener) runs SearchRideTask, which fills
 * carsAvailable / carsNotAvailable and opens CarCategory2_activity. The route between the two points
 * stores "calculate_km" (whole km) and "CALCULATE_DURATION", which the car screens read.
 */
public class SearchYourRideActivity extends DrawerBaseActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Static, so every instance shares them and they outlive the activity; a successful search
     * replaces both lists with new ones.
     */
    public static ArrayList<CarDetails> carsAvailable = new ArrayList<>(), carsNotAvailable = new ArrayList<>();

    /**
     * Null until onMapReady; while it is null, drawPoints only fills the labels.
     */
    public GoogleMap map;
    /**
     * Built once by initLocationClient and reused for every later connect.
     */
    public GoogleApiClient locationClient;
    public View transparentView;
    public LinearLayout pickPointLayout, dropPointLayout, currentLocationLayout, autoCompleteLayout, timingLayout,
            headerLayout, returnByLayout, leaveOnLayout;
    public AutoCompleteTextView placesAutoComplete;
    public TextView pickupText, dropText, oneWayText, roundTripText, leaveOnText, returnByText, continueText,
            searchErrorText, myLocationButton;
    /** The pattern of the leave-on / return-by labels and of "car_leave_on" / "car_return_by". */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
    /** The pickup's state (admin area); null until a pickup is known. */
    public String pickupState = null;
    public PlacesSearchTask placesSearchTask;
    public SpinView spinView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_your_ride);

        headerLayout = (LinearLayout) findViewOrNull(R.id.llroundOneway);
        timingLayout = (LinearLayout) findViewOrNull(R.id.llTiming);
        pickPointLayout = (LinearLayout) findViewOrNull(R.id.lnpickpoint);
        dropPointLayout = (LinearLayout) findViewOrNull(R.id.lndroppoint);
        currentLocationLayout = (LinearLayout) findViewOrNull(R.id.lnsetmycurrentlocation);
        autoCompleteLayout = (LinearLayout) findViewOrNull(R.id.lnautomcompletetextview);
        leaveOnLayout = (LinearLayout) findViewOrNull(R.id.llLeaveonTime);
        returnByLayout = (LinearLayout) findViewOrNull(R.id.llReturnBy);
        transparentView = findViewOrNull(R.id.viewtransparent);
        placesAutoComplete = (AutoCompleteTextView) findViewOrNull(R.id.atv_places);
        pickupText = (TextView) findViewOrNull(R.id.txtcurrentlocation);
        dropText = (TextView) findViewOrNull(R.id.txtdestiniylocation);
        oneWayText = (TextView) findViewOrNull(R.id.txtonewaytrip);
        roundTripText = (TextView) findViewOrNull(R.id.txtroundtrip);
        leaveOnText = (TextView) findViewOrNull(R.id.txtLeaveontime);
        returnByText = (TextView) findViewOrNull(R.id.txtLeaveontimeReturn);
        continueText = (TextView) findViewOrNull(R.id.txtcontinue);
        searchErrorText = (TextView) findViewOrNull(R.id.txterror);
        myLocationButton = (TextView) findViewOrNull(R.id.mylocation);
        spinView = (SpinView) findViewOrNull(R.id.spinview);

        // Asks at runtime on API 23 and later; the answer arrives in onRequestPermissionsResult
        // under request code 99.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // Suggestions start after one typed character.
        placesAutoComplete.setThreshold(1);
        placesAutoComplete.addTextChangedListener(new RidePlaceAutocompleteWatcher(this));
        placesAutoComplete.setOnItemClickListener(new PlaceSuggestionItemClickListener(this));
        currentLocationLayout.setOnClickListener(new SearchRideCurrentLocationListener(this));
        myLocationButton.setOnClickListener(new LocationPermissionClickListener(this));
        pickPointLayout.setOnClickListener(new PickupLocationClickListener(this));
        dropPointLayout.setOnClickListener(new DropLocationClickListener(this));
        transparentView.setOnClickListener(new SearchRideResetListener(this));
        oneWayText.setOnClickListener(new OneWayClickListener(this));
        roundTripText.setOnClickListener(new RoundTripSelectListener(this));
        leaveOnLayout.setOnClickListener(new SearchRideLeaveOnListener(this));
        returnByLayout.setOnClickListener(new SearchRideReturnByListener(this));
        continueText.setOnClickListener(new SearchSubmitListener(this));
        headerLayout.setOnClickListener(new HeaderClickLogListener(this));
        timingLayout.setOnClickListener(new TimingClickLogListener(this));
        spinView.setOnClickListener(new SearchRideNoOpClickListener(this));
        spinView.setOnLongClickListener(new SearchRideNoOpLongClickListener(this));

        // The screen opens as a one-way trip leaving in one hour, with no return time.
        oneWayText.performClick();
        // One hour ahead: 60 * 60 * 1000 = 3,600,000 ms.
        Date leave = new Date(System.currentTimeMillis() + 60 * 60 * 1000);
        // "not" selects the leave-on keys and label.
        saveTime("not", leave);
        returnByText.setText(getResources().getString(R.string.Select_Date));
        // Until a return time is picked, car_return_by holds the Select_Date label text.
        PrefsStore.putString(this, "car_return_by", returnByText.getText().toString());
        // If the map is not ready yet, this only fills the labels, and onMapReady draws the pins.
        drawPoints();
    }

    @Override
    public void onResume() {
        titleText.setText(getResources().getString(R.string.Search_your_ride));
        super.onResume();
    }

    /**
     * Static entry points that forward to instance methods for callers holding the activity.
     */
    public static void hideErrorBeforeSearch(SearchYourRideActivity activity) {
        activity.hideError();
    }

    public static void finishSearch(SearchYourRideActivity activity) {
        activity.hideKeyboard();
    }

    public static void hideErrorText(SearchYourRideActivity activity) {
        activity.hideError();
    }

    /** Redraws the stored pickup and drop pins. */
    public static void redrawPoints(SearchYourRideActivity activity) {
        activity.drawPoints();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Below API 23 the permission is granted at install, so only newer versions need the
        // runtime check.
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocationClient();
            // The my-location layer needs the location permission, so it sits inside the same
            // check.
            map.setMyLocationEnabled(true);
        }
        drawPoints();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Also needs the map, because the permission can be granted before onMapReady; in that
        // case onMapReady does the setup itself.
        if (requestCode == 99 && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED && map != null) {
            initLocationClient();
            map.setMyLocationEnabled(true);
        }
    }

    /**
     * Synchronized and null-checked, so calls from onMapReady and from the permission result share
     * one client; connect runs on every call.
     */
    public synchronized void initLocationClient() {
        if (locationClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            locationClient = builder.build();
        }
        locationClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest request = new LocationRequest();
        // Updates come every 10 s at high accuracy until onLocationChanged stops them after
        // handling a fix.
        request.setInterval(10000);
        request.setFastestInterval(10000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are requested only while the permission is held; without it no fix arrives and
        // the pickup stays as stored.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, request, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /** The first fix becomes the pickup; updates then stop. */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            updateCurrentLocation(location);
        }
    }

    /** Makes the device position the pickup point. */
    public void updateCurrentLocation(Location location) {
        try {
            // getFromLocation can throw IOException when the lookup fails; the pickup then stays
            // as stored, but updates still stop below.
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                // The "" + concatenation turns a null first address line into the text "null".
                savePickup(addresses.get(0), "" + addresses.get(0).getAddressLine(0));
                showRoute();
            } else {
                showError(getResources().getString(R.string.Please_try_something_new_place));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after a success, an empty result and an IOException alike, so updates stop after a
        // fix whether or not it gave an address.
        if (locationClient != null && locationClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
        }
    }

    /** Geocodes a picked place into the pickup (LOCATIONFLAG 1) or the drop point. */
    public void searchPlace(String placeName) {
        try {
            List<Address> addresses = new Geocoder(this).getFromLocationName(placeName, 1);
            if (addresses == null || addresses.isEmpty()) {
                showError(getResources().getString(R.string.Please_try_something_new_place));
                return;
            }
            Address address = addresses.get(0);
            // The stored LOCATIONFLAG chooses the branch, so it must be set before a place is
            // searched; any value other than 1 writes the drop.
            if (PrefsStore.getInt(this, "LOCATIONFLAG") == 1) {
                savePickup(address, placeName);
            } else {
                PrefsStore.putString(this, "DROPPOINTLAT", String.valueOf(address.getLatitude()));
                PrefsStore.putString(this, "DROPPOINTLON", String.valueOf(address.getLongitude()));
                PrefsStore.putString(this, "DROPADDRESS", placeName);
                // A null locality or admin area is stored as the text "null" by the "" +
                // concatenation.
                PrefsStore.putString(this, "DROPCITY", "" + address.getLocality());
                PrefsStore.putString(this, "DROPSTATE", "" + address.getAdminArea());
                dropText.setText(placeName);
            }
            // Runs for either point; it draws the pins and requests a route only once both points
            // exist.
            showRoute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The city falls back to the admin area when the address has no locality. */
    public void savePickup(Address address, String label) {
        // Kept in a field as well as under PICKSTATE, without the "null" text conversion.
        pickupState = address.getAdminArea();
        PrefsStore.putString(this, "PICKUPOINTLAT", String.valueOf(address.getLatitude()));
        PrefsStore.putString(this, "PICKPOINTLON", String.valueOf(address.getLongitude()));
        PrefsStore.putString(this, "PICKADDRESS", label);
        PrefsStore.putString(this, "PICKSTATE", "" + address.getAdminArea());
        PrefsStore.putString(this, "PICKUPCITY", "" + (address.getLocality() != null ? address.getLocality() : address.getAdminArea()));
        pickupText.setText(label);
    }

    public LatLng storedPoint(String latKey, String lonKey) {
        String lat = PrefsStore.getString(this, latKey).trim(), lon = PrefsStore.getString(this, lonKey).trim();
        // Either key empty after trimming means the point is unset; a non-numeric value makes
        // Double.valueOf throw NumberFormatException.
        return lat.equals("") || lon.equals("") ? null : new LatLng(Double.valueOf(lat), Double.valueOf(lon));
    }

    /** Shows the stored points as pins and labels; returns true when both are set. */
    public boolean drawPoints() {
        LatLng pickup = storedPoint("PICKUPOINTLAT", "PICKPOINTLON"), drop = storedPoint("DROPPOINTLAT", "DROPPOINTLON");
        if (pickup != null) {
            pickupText.setText(PrefsStore.getString(this, "PICKADDRESS"));
        }
        if (drop != null) {
            dropText.setText(PrefsStore.getString(this, "DROPADDRESS"));
        }
        if (map == null) {
            return false;
        }
        // Clearing also removes any route polyline, so each redraw drops the route until
        // DirectionsTask draws it again.
        map.clear();
        for (LatLng point : new LatLng[]{pickup, drop}) {
            if (point != null) {
                MarkerOptions marker = new MarkerOptions();
                marker.position(point);
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                map.addMarker(marker);
                // The camera moves to each set point in turn, pickup then drop, at zoom 10.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 10.0f));
            }
        }
        // Also false when the map is null, so showRoute waits for the map.
        return pickup != null && drop != null;
    }

    /** Draws the pins and, with both points set, requests the route. */
    public void showRoute() {
        if (drawPoints()) {
            // Read again because drawPoints returns only a flag.
            LatLng pickup = storedPoint("PICKUPOINTLAT", "PICKPOINTLON"), drop = storedPoint("DROPPOINTLAT", "DROPPOINTLON");
            new DirectionsTask().execute("https://maps.googleapis.com/maps/api/directions/json?origin=" + pickup.latitude + "," + pickup.longitude
                    + "&destination=" + drop.latitude + "," + drop.longitude + "&sensor=false&mode=driving&key=YOUR_API_KEY");
        }
    }

    /** Blocking GET, off the main thread only; the URL goes through the kstransfer.server setting. */
    public static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(PostRequest.mapUrl(url)).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder json = new StringBuilder();
            // Joins the lines without separators, which leaves the JSON content unchanged.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                json.append(line);
            }
            return json.toString();
        } finally {
            // Disconnects even when reading throws; the exception still reaches the caller.
            connection.disconnect();
        }
    }

    /** "not" sets the leave-on time, any other type the return-by time; min and current go to the picker. */
    public void showDateTimePicker(final String type, Calendar min, Calendar current) {
        // Runs when the dialog is confirmed; type is captured, so one method serves both the
        // leave-on and the return-by field.
        WheelPicker.Builder builder = new WheelPicker.Builder(this, new DateTimeWheel.DatePickedListener() {
            @Override
            public void onDatePicked(int day, int month, int year, int hour, int minute, String amPm, String text) {
                hideError();
                try {
                    // Month arrives as 1-12 and hour as 1-12 with AM/PM, matching MM, hh and a:
                    // hour 2, minute 5 and "PM" become 14:05.
                    saveTime(type, new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(year + "-" + month + "-" + day + " " + hour + ":" + minute + " " + amPm));
                } catch (ParseException e) {
                    // An unparsable pick is printed and nothing is saved, though the error text
                    // was already hidden.
                    e.printStackTrace();
                }
            }
        });
        builder.confirmText = getResources().getString(R.string.OKAY);
        builder.cancelText = getResources().getString(R.string.CANCEL);
        builder.build().show(this, min, current);
    }

    /** Writes a picked time in the three forms the later screens read, and shows it. */
    public void saveTime(String type, Date date) {
        // Type "not" writes car_leave_time_SEND_cardetail, car_leave_time_SEND and car_leave_time;
        // any other type uses the car_leave_return_time prefix.
        String key = type.equals("not") ? "car_leave_time" : "car_leave_return_time";
        // The three forms differ: 2:30 PM is "14:30:00" here, "02:30 PM" in the _SEND form and
        // dateFormat's "hh:mm a" text in the plain key.
        PrefsStore.putString(this, key + "_SEND_cardetail", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date));
        PrefsStore.putString(this, key + "_SEND", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(date));
        PrefsStore.putString(this, key, dateFormat.format(date));
        (type.equals("not") ? leaveOnText : returnByText).setText(dateFormat.format(date));
        // Both labels are rewritten every time, so car_leave_on and car_return_by match the
        // visible text, including a Select_Date placeholder.
        PrefsStore.putString(this, "car_leave_on", leaveOnText.getText().toString());
        PrefsStore.putString(this, "car_return_by", returnByText.getText().toString());
    }

    /** Milliseconds from the second time to the first, both in dateFormat; 0 when one does not parse. */
    public long computeDurationMillis(String to, String from) {
        try {
            // Subtracts from from to: a return one day after leave-on gives 86,400,000, and an
            // earlier "to" gives a negative result.
            return dateFormat.parse(to).getTime() - dateFormat.parse(from).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Place suggestions for the search box. */
    public class PlacesSearchTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {
        public int mode;

        public PlacesSearchTask(int mode) {
            this.mode = mode;
        }

        /**
         * A download or JSON failure is logged and yields null, which onPostExecute ignores.
         */
        @Override
        protected List<HashMap<String, String>> doInBackground(String... url) {
            try {
                return new PlacesParser().parsePredictions(new JSONObject(download(url[0])));
            } catch (Exception e) {
                Log.e("Background Task", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HashMap<String, String>> list) {
            // Results show only while the search box is visible, so a reply that arrives after it
            // closes is dropped.
            if (list != null && autoCompleteLayout.getVisibility() == View.VISIBLE) {
                placesAutoComplete.setAdapter(new PlacesAdapter(SearchYourRideActivity.this, list));
                placesAutoComplete.showDropDown();
            }
        }
    }

    /** Draws the route and stores its whole km and duration text. */
    public class DirectionsTask extends AsyncTask<String, Integer, String> {
        /**
         * Filled by doInBackground on the background thread and read in onPostExecute, which
         * AsyncTask runs afterwards.
         */
        public List<List<HashMap<String, String>>> routes;

        @Override
        protected String doInBackground(String... url) {
            try {
                String json = download(url[0]);
                routes = new DirectionsParser().parseRoutes(new JSONObject(json));
                return json;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                // Takes the first leg of the first route; any failure in this block is caught and
                // printed.
                JSONObject leg = new JSONObject(json).getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0);
                // distance.value is in metres and integer division truncates, so 12,750 m stores
                // "12".
                PrefsStore.putString(SearchYourRideActivity.this, "calculate_km", "" + leg.getJSONObject("distance").getInt("value") / 1000);
                // Both keys are stored before the polyline is built, so they stay even if drawing
                // the route fails.
                PrefsStore.putString(SearchYourRideActivity.this, "CALCULATE_DURATION", leg.getJSONObject("duration").getString("text"));
                List<LatLng> way = new ArrayList<>();
                for (HashMap<String, String> point : routes.get(0)) {
                    way.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
                }
                PolylineOptions line = new PolylineOptions();
                line.addAll(way);
                line.width(10.0f);
                line.color(Color.BLACK);
                map.addPolyline(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The car search for the trip's city, type, distance and times. */
    public class SearchRideTask extends AsyncTask<String, Integer, String> {
        /**
         * error starts as a value other than "0", so a request that fails before a reply is parsed
         * takes the error branch with an empty message.
         */
        public String error = "332323", message = "";

        @Override
        protected void onPreExecute() {
            // Continue is gone while the spinner shows, so it cannot be tapped again mid-search.
            continueText.setVisibility(View.GONE);
            spinView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(createParam("device_id", PrefsStore.getString(SearchYourRideActivity.this, "save_device_id")));
                params.add(createParam("ip_address", PrefsStore.getString(SearchYourRideActivity.this, "save_ipaddress")));
                params.add(createParam("login_id", PrefsStore.getString(SearchYourRideActivity.this, "login_id")));
                params.add(createParam("hash", PrefsStore.getString(SearchYourRideActivity.this, "hash")));
                params.add(createParam("user_id", PrefsStore.getString(SearchYourRideActivity.this, "id")));
                params.add(createParam("city", PrefsStore.getString(SearchYourRideActivity.this, "PICKUPCITY")));
                params.add(createParam("state", PrefsStore.getString(SearchYourRideActivity.this, "PICKSTATE")));
                params.add(createParam("booking_type", PrefsStore.getString(SearchYourRideActivity.this, "car_trip_type")));
                params.add(createParam("km", PrefsStore.getString(SearchYourRideActivity.this, "calculate_km")));
                params.add(createParam("start_date", PrefsStore.getString(SearchYourRideActivity.this, "car_leave_time_SEND_cardetail")));
                // Only trip type "1" sends an end date, taken from the _SEND_cardetail form of the
                // return time.
                if (PrefsStore.getString(SearchYourRideActivity.this, "car_trip_type").equals("1")) {
                    params.add(createParam("end_date", PrefsStore.getString(SearchYourRideActivity.this, "car_leave_return_time_SEND_cardetail")));
                }
                String resultString = new PostRequest().post("https://admin.example/web-service/?v=1.0&device-type=1&service=check-car-available", params);
                Log.i("Response: ", "check-car-available =>  " + resultString);
                JSONObject reply = new JSONObject(resultString);
                // "0" means success; any other value makes the server's msg the error text.
                error = reply.getString("error");
                if (error.equals("0")) {
                    // CITYID is stored before the car lists are read.
                    PrefsStore.putString(SearchYourRideActivity.this, "CITYID", reply.getString("city_id"));
                    carsAvailable = readCars(reply.getJSONArray("available_cars"));
                    carsNotAvailable = readCars(reply.getJSONArray("not_available_cars"));
                } else {
                    message = reply.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Each car needs id, name, seats, price_per_km, book_price, tax_percentage, base_fare_km,
         * driver_allowance and night_allowance, and a missing one throws JSONException out of
         * readCars; image is optional and becomes null.
         */
        public ArrayList<CarDetails> readCars(JSONArray array) throws Exception {
            ArrayList<CarDetails> cars = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                CarDetails car = new CarDetails();
                car.carId = o.getString("id");
                // The chained assignments fill two fields each for name, seats and price from one
                // value.
                car.carName = car.name = o.getString("name");
                car.seater = car.seats = o.getString("seats");
                car.imageUrl = o.has("image") ? o.getString("image") : null;
                car.carPrice = car.pricePerKm = o.getString("price_per_km");
                // The price per km behind the rupee sign: a price of 12 gives "₹ 12/KM".
                car.detail = "\u20B9 " + car.pricePerKm + "/KM";
                car.bookPrice = o.getString("book_price");
                car.taxPercentage = o.getString("tax_percentage");
                car.baseFareKm = o.getString("base_fare_km");
                car.driverAllowance = o.getString("driver_allowance");
                car.nightAllowance = o.getString("night_allowance");
                cars.add(car);
            }
            return cars;
        }

        @Override
        protected void onPostExecute(String result) {
            // Continue comes back and the spinner hides in both outcomes.
            continueText.setVisibility(View.VISIBLE);
            spinView.setVisibility(View.GONE);
            if (error.equals("0")) {
                // No extras are attached; the search results are left in the static lists and
                // PrefsStore.
                startActivity(new Intent(SearchYourRideActivity.this, CarCategory2_activity.class));
            } else {
                showError(message);
            }
        }
    }
}
