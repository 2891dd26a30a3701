/*
 * Checks the map demo and the place autocomplete demo under Robolectric, with TestGeocoder
 * installed as the Geocoder shadow and the rule's server answering the map web calls. TestGeocoder
 * is given named places and the device's position before an activity is built; the tests then wait
 * with Idle.until for the asynchronous results. The drawn route is found by reading the map's
 * polylines field through reflection.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import app.directions.PrefsStore;
import www.kstransfer.com.kstransfer.DemoMapActivity;
import www.kstransfer.com.kstransfer.Example_autocomplete_Activity;

/** J24: the map demo and the autocomplete demo, against the stub server's Maps APIs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class MapScreensTest {

    /**
     * Serves the map web requests the demo screens make.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void demoMapSetsThePickedDropPlaceByItsNameAndDrawsTheRoute() throws Exception {
        // Location permission is granted so the demo asks for a fix when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestGeocoder.addPlace("Connaught Place", 28.6315, 77.2167, "New Delhi", "Delhi");
        TestGeocoder.addPlace("Noida Sector 18", 28.5708, 77.3261, "Noida", "Uttar Pradesh");
        // The device is put at Connaught Place's coordinates, so reverse geocoding its fix yields
        // that name.
        TestGeocoder.deviceAt(28.6315, 77.2167);

        final DemoMapActivity activity = Robolectric.buildActivity(DemoMapActivity.class).setup().get();
        // Waits for both the map being ready and the pickup text showing the geocoded place name.
        Idle.until(() -> activity.map != null && "Connaught Place".equals(activity.currentLocationText.getText().toString()));
        assertEquals("Connaught Place", PrefsStore.getString(activity, "PICKADDRESS"));

        activity.dropPointLayout.performClick();
        activity.searchPlaceView.setText("Noida");
        // Typing fetches suggestions in the background; the wait ends when the adapter holds at
        // least one.
        Idle.until(() -> activity.searchPlaceView.getAdapter() != null && activity.searchPlaceView.getAdapter().getCount() > 0);
        // The listener reads the picked item from an AdapterView, so a new ListView over the
        // autocomplete adapter gives it one whose item 0 is the first suggestion.
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(activity.searchPlaceView.getAdapter());
        activity.itemClickListener.onItemClick(suggestions, null, 0, 0);

        assertEquals("Noida Sector 18", PrefsStore.getString(activity, "DROPADDRESS"));
        // The drop text is the full address with city, state and country, while the stored
        // DROPADDRESS is the place name only.
        assertEquals("Noida Sector 18, Noida, Uttar Pradesh, India", activity.destinationText.getText().toString());
        Idle.until(() -> !polylines(activity.map).isEmpty());
    }

    @Test
    public void demoMapShowsTheErrorForAFixTheGeocoderCannotName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No place was registered at these coordinates, so the geocoder finds nothing for the fix.
        TestGeocoder.deviceAt(10.0, 10.0);

        final DemoMapActivity activity = Robolectric.buildActivity(DemoMapActivity.class).setup().get();
        Idle.until(() -> activity.findViewById(R.id.lnerror).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.Please_try_something_new_place),
                ((TextView) activity.findViewById(R.id.txterror)).getText().toString());
    }

    @Test
    public void autocompleteOffersThePlacesThatMatchTheTypedText() throws Exception {
        final Example_autocomplete_Activity activity = Robolectric.buildActivity(Example_autocomplete_Activity.class).setup().get();
        activity.placesView.setText("New Delhi");
        Idle.until(() -> activity.placesView.getAdapter() != null);
        // Exactly one suggestion matches the typed text.
        assertEquals(1, activity.placesView.getAdapter().getCount());
        assertTrue(activity.placesView.getAdapter().getItem(0).toString().startsWith("New Delhi Railway Station"));
    }

    /**
     * Reads the map's polylines field by reflection; a non-empty list means a route was drawn.
     */
    private static List<?> polylines(GoogleMap map) throws Exception {
        Field field = GoogleMap.class.getDeclaredField("polylines");
        field.setAccessible(true);
        return (List<?>) field.get(map);
    }
}
