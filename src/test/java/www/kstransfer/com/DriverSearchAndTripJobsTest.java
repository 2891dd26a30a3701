/*
 * Robolectric tests of the driver search screen and the two trip screens, run as a user signed in
 * through prefs written before each test, with TestGeocoder as a shadow and the stub server from
 * StubServerRule. The search test walks from home through permission, pickup, trip type and drop
 * to the trip screen. The trip tests skip that walk: searched writes the prefs the search would
 * leave, with a chosen pickup city that decides which charges or refusal come back. pickTheNextDay
 * works the wheel date picker, dayAfter computes the date it should give, and polylines reads the
 * map's drawn routes by reflection. TestGeocoder's places are static, so they are reset before and
 * after each test.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.directions.PrefsStore;
import app.ui.handlers.TripDateTimeCallback;
import www.kstransfer.com.kstransfer.CarTripActivity;
import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;
import www.kstransfer.com.kstransfer.TripActivity;
import www.kstransfer.com.kstransfer.TripConformationActivity;
import www.kstransfer.com.looper.LoopView;

/** J14 search your driver, J15 trip, J17 car trip: run as a signed-in user, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class DriverSearchAndTripJobsTest {

    /**
     * A new rule instance runs for each test, so each test gets its own stub server.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private Context context;

    /**
     * Marks the user signed in with id "1", a contact number and user type "u" before any screen
     * is built.
     */
    @Before
    public void signedIn() {
        TestGeocoder.reset();
        context = RuntimeEnvironment.getApplication();
        PrefsStore.putString(context, "is_login", "1");
        PrefsStore.putString(context, "id", "1");
        PrefsStore.putString(context, "contact_number", "9876543210");
        PrefsStore.putString(context, "user_type", "u");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** The geocoder's places are static and the sandbox is shared with other test classes. */
    @After
    public void forgetPlaces() {
        TestGeocoder.reset();
    }

    @Test
    public void searchYourDriverSetsPickupAndDropDrawsTheRouteAndContinuesToTheTrip() throws Exception {
        // Both places are known to the geocoder, and the device sits at Connaught Place, so the
        // pickup can be filled from the location.
        TestGeocoder.addPlace("Connaught Place", 28.6315, 77.2167, "New Delhi", "Delhi");
        TestGeocoder.addPlace("Noida Sector 18", 28.5708, 77.3261, "Noida", "Uttar Pradesh");
        TestGeocoder.deviceAt(28.6315, 77.2167);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lnbookdriver).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchYourDriverActivity.class.getName(), next.getComponent().getClassName());
        final SearchYourDriverActivity activity = Robolectric.buildActivity(SearchYourDriverActivity.class, next).setup().get();
        // The screen asks for permissions with request code 99, and the test answers as the system
        // would.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(99, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(99, asked.requestedPermissions, new int[]{0});
        // Whatever the screen started so far is dropped, so the null check below sees only starts
        // caused by the continue click.
        shadowOf(activity).getNextStartedActivity();
        // Both the map and the pickup text, filled from the geocoded device position, must be
        // ready before going on.
        Idle.until(() -> activity.map != null && "Connaught Place".equals(activity.pickupText.getText().toString()));
        assertEquals("New Delhi", PrefsStore.getString(activity, "PICKUPCITY"));

        // Without a drop location, continue shows an error and starts nothing.
        activity.continueText.performClick();
        assertEquals(activity.getString(R.string.Enter_drop_location), ((TextView) activity.findViewById(R.id.txterror)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.oneWayText.performClick();
        // One way is stored as the trip text and as booking type 2.
        assertEquals("ONE WAY", PrefsStore.getString(activity, "YOUTTRIP"));
        assertEquals(2, PrefsStore.getInt(activity, "bookingtype"));

        activity.dropPointLayout.performClick();
        // the whole typed name is searched, not its first word
        activity.searchAutoComplete.setText("Noida Sector 19");
        Idle.until(() -> activity.searchAutoComplete.getAdapter() != null);
        // "Noida Sector 19" matches no place, so the adapter is set but holds no suggestions.
        assertEquals(0, activity.searchAutoComplete.getAdapter().getCount());
        activity.searchAutoComplete.setText("Noida");
        Idle.until(() -> activity.searchAutoComplete.getAdapter() != null && activity.searchAutoComplete.getAdapter().getCount() > 0);
        ListView suggestions = new ListView(activity);
        suggestions.setAdapter(activity.searchAutoComplete.getAdapter());
        // The listener is called with a throwaway ListView that holds the same adapter, so picking
        // item 0 selects the first suggestion.
        activity.searchAutoComplete.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        assertEquals("Noida Sector 18", PrefsStore.getString(activity, "DROPADDRESS"));
        // Once a drop is chosen, a route is drawn; the stored distance is checked only after a
        // polyline exists.
        Idle.until(() -> !polylines(activity.map).isEmpty());
        assertEquals(12, PrefsStore.getInt(activity, "distance"));

        activity.continueText.performClick();
        assertEquals(TripActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripChecksTheDriverForThePickedTimeAndOpensTheConfirmation() throws Exception {
        // Noida as the pickup city yields the night and driver charges checked below.
        searched("Noida");
        final TripActivity activity = Robolectric.buildActivity(TripActivity.class).setup().get();
        Idle.until(() -> activity.map != null && !polylines(activity.map).isEmpty());
        assertEquals("Noida Sector 18", activity.destinationText.getText().toString());
        assertEquals("ONE WAY", activity.tripTitleText.getText().toString());

        // Choosing automatic stores driver_type 1.
        activity.automaticButton.performClick();
        assertEquals(1, PrefsStore.getInt(activity, "driver_type"));
        // Computed before the picker opens, one hour ahead, since the trip picker's first offer is
        // an hour from now.
        String nextDay = dayAfter("yyyy-MM-dd", 1);
        activity.continueButton.performClick();
        // The hour wheel is the second child of the picker's view; index 0 gives hour 00, as the
        // date check below expects.
        LoopView hourWheel = (LoopView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
        hourWheel.itemSelectListener.onItemSelected(0);
        pickTheNextDay();
        Idle.until(() -> activity.continueButton.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtnightcharge) != null);
        Dialog charges = ShadowDialog.getLatestDialog();
        assertEquals("One Way DETAILS", ((TextView) charges.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) charges.findViewById(R.id.txtnightcharge)).getText().toString().contains("\u20B9 300"));
        assertTrue(((TextView) charges.findViewById(R.id.txtdrivercharge)).getText().toString().contains("\u20B9 250 on a drive"));
        assertEquals("250", PrefsStore.getString(activity, "night_allownce"));
        assertEquals("120", PrefsStore.getString(activity, "hourly_charge"));
        // The stored date is the next day at hour 00; minutes are not checked.
        assertTrue(PrefsStore.getString(activity, "tempdate_checkdriver").startsWith(nextDay + " 00:"));

        // Closing the charges dialog goes on to the confirmation screen.
        charges.findViewById(R.id.txtclose).performClick();
        assertEquals(TripConformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripRefusesATimeWithinTheHourAndACityNotServed() throws Exception {
        // Shimla as the pickup city leads to the refusal dialog below and no next screen.
        searched("Shimla");
        final TripActivity activity = Robolectric.buildActivity(TripActivity.class).setup().get();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 30);
        // Calendar.HOUR gives 0 for twelve o'clock, which the picker shows as 12; at 00:45, for
        // example, this sends 12 and AM.
        int hour = soon.get(Calendar.HOUR) == 0 ? 12 : soon.get(Calendar.HOUR);
        // Calendar months start at 0, so one is added for the picker's 1-based month.
        new TripDateTimeCallback(activity).onDatePicked(soon.get(Calendar.DAY_OF_MONTH), soon.get(Calendar.MONTH) + 1, soon.get(Calendar.YEAR),
                hour, soon.get(Calendar.MINUTE), soon.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", "");
        assertEquals("Selected date must be after 1 hour from current time", ((TextView) activity.findViewById(R.id.txterror)).getText().toString());
        // A refused time leaves tempdate unset, read back as the empty string.
        assertEquals("", PrefsStore.getString(activity, "tempdate"));

        activity.continueButton.performClick();
        pickTheNextDay();
        Idle.until(() -> activity.continueButton.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.img) != null);
        // The next day is accepted and stored, yet the dialog with the img view opens and no
        // screen is started.
        assertFalse(PrefsStore.getString(activity, "tempdate").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void carTripChecksTheCarThenThePickedDateOpensTheCharges() throws Exception {
        searched("Jaipur");
        final CarTripActivity activity = Robolectric.buildActivity(CarTripActivity.class).setup().get();
        // Zero hours ahead and the MM/dd/yyyy form, the date form the car trip stores.
        String nextDay = dayAfter("MM/dd/yyyy", 0);
        activity.continueButton.performClick();
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The car check has stored the night allowance before the date picker is shown.
        assertEquals("200", PrefsStore.getString(activity, "night_allownce"));
        pickTheNextDay();
        Dialog charges = ShadowDialog.getLatestDialog();
        assertEquals("ONE WAY DETAILS", ((TextView) charges.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(nextDay, PrefsStore.getString(activity, "tempdate"));

        charges.findViewById(R.id.txtclose).performClick();
        assertEquals(TripConformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The user turns the picker's day wheel on by one day (its settle callback) and confirms. */
    private static void pickTheNextDay() {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The day wheel is the first child of the picker's view.
        LoopView day = (LoopView) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        // The settle callback is called directly with the next index, as if the wheel had been
        // turned by one day.
        day.itemSelectListener.onItemSelected(day.selectedIndex + 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted to the main looper, so callers can read its
        // results at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The day after the picker's first offer (now plus the given hours). */
    private static String dayAfter(String pattern, int hoursAhead) {
        Calendar day = Calendar.getInstance();
        // The hours go in first, so they can roll past midnight: at 23:30 with one hour ahead this
        // gives 00:30 the next day, and the added day makes the result two calendar days on.
        day.add(Calendar.HOUR_OF_DAY, hoursAhead);
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Locale.US keeps the digits and separators the same whatever the default locale.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    /** The prefs the driver search leaves: a one-way trip from the given city to Noida. */
    private void searched(String city) {
        // Location is granted up front, since these tests build the trip screens directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PrefsStore.putString(context, "YOUTTRIP", "ONE WAY");
        PrefsStore.putString(context, "PICKUPOINTLAT", "28.6315");
        PrefsStore.putString(context, "PICKPOINTLON", "77.2167");
        PrefsStore.putString(context, "PICKADDRESS", "Connaught Place");
        PrefsStore.putString(context, "PICKUPCITY", city);
        PrefsStore.putString(context, "PICKSTATE", "Delhi");
        PrefsStore.putString(context, "DROPPOINTLAT", "28.5708");
        PrefsStore.putString(context, "DROPPOINTLON", "77.3261");
        PrefsStore.putString(context, "DROPADDRESS", "Noida Sector 18");
    }


    /**
     * Reads the private polylines list of the GoogleMap instance by reflection; tests wait for it
     * to be non-empty as the sign that a route was drawn.
     */
    private static List<?> polylines(GoogleMap map) throws Exception {
        Field field = GoogleMap.class.getDeclaredField("polylines");
        field.setAccessible(true);
        return (List<?>) field.get(map);
    }
}
