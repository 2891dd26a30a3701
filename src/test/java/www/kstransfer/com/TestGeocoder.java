package www.kstransfer.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The device's geocoder service for the tests: it knows the places a test adds, by name and by position. */
@Implements(Geocoder.class)
public class TestGeocoder {

    private static final List<Address> places = new ArrayList<>();

    public static void addPlace(String name, double latitude, double longitude, String city, String state) {
        // Addresses are built in English whatever locale the caller's Geocoder was created with.
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, name);
        address.setLocality(city);
        address.setAdminArea(state);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
    }

    /** The device's last known GPS fix, which the fused location stand-in answers from. */
    public static void deviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Stamped with the current time so this fix is newer than any earlier one when readers
        // pick the latest fix by time.
        here.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        // Always true, so app code that checks for a geocoder before using it goes on to the
        // lookups.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // maxResults is ignored: every match is returned, in the order the places were added, and
        // an empty list when none match.
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            // Both coordinates must lie within 0.001 degrees: a place at 10.0000, 20.0000 matches
            // a query at 10.0006, 19.9995 but not at 10.0012, 20.0000.
            if (Math.abs(place.getLatitude() - latitude) < 1e-3 && Math.abs(place.getLongitude() - longitude) < 1e-3) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            // Matches when the query begins with a place's name, so "Central Station, Gate 2"
            // finds "Central Station" but "Central" finds nothing; a null query throws
            // NullPointerException.
            if (name.startsWith(place.getAddressLine(0))) {
                found.add(place);
            }
        }
        return found;
    }
}
