/*
 * Drives the booking history screens under Robolectric against the rule's server. Each test is
 * first signed in by signIn through check-user-step1, then posts car and driver bookings with the
 * same fields the confirmation screens send, and opens the history from the home screen's drawer
 * entry. Rows are made by calling getView on the fragments' static adapters, and each check reads
 * both the row views and the server's stored booking fields through booking. Replies that arrive
 * in the background are awaited with Idle.until, which idles the main looper and sleeps in turns
 * until its condition holds.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.ui.handlers.DriverBookingHistoryFragment;
import app.ui.handlers.CarBookingHistoryFragment;
import www.kstransfer.com.kstransfer.BookingHistoryActivity;
import www.kstransfer.com.kstransfer.CarHistory_Detail_Activity;
import www.kstransfer.com.kstransfer.HomeActivity;

/** J22 and J23: the booking history (cancel, review) and the booking detail, with bookings made as the confirmation screens make them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    /**
     * One hour in milliseconds. Booking times are offsets from the current clock, so +24 * HOUR is
     * always in the future and -3 * HOUR always in the past, whatever day the tests run.
     */
    private static final long HOUR = 3600000L;

    /**
     * A new rule instance per test gives each test its own server; tests read its recorded users
     * and bookings through stub.server and stop it to make later requests fail.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The application context that owns the preferences the screens read the signed-in user from.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Signs in as the sign-in screen does (check-user-step1) and keeps what it and the OTP screen store. */
    @Before
    public void signIn() throws Exception {
        // Picasso's provider is registered before any activity is built, since every test here
        // opens the home screen.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // A real round trip to the server: the user_id in its reply becomes the id that every
        // later booking, cancel and review request sends.
        JSONObject reply = new JSONObject(post("check-user-step1", "mobile_no", "9876543210", "type", "u"));
        PrefsStore.putString(app, "id", reply.getString("user_id"));
        PrefsStore.putString(app, "contact_number", "9876543210");
        // is_login "1" is what the code screen stores after a correct code, as SigninJobsTest
        // checks, so the home screen opens as signed in.
        PrefsStore.putString(app, "is_login", "1");
    }

    /**
     * Fields are read in name, value pairs, so the count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name. The reply string is returned as it came,
     * which PostRequestTest shows is null when the server can't be reached.
     */
    private String post(String service, String... fields) {
        List<BasicNameValuePair> pairs = new ArrayList<>();
        for (int i = 0; i < fields.length; i += 2) {
            pairs.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        }
        // Only the service query parameter picks the job. PostRequest delivers the request to the
        // configured server rather than the host written here, as PostRequestTest checks with a
        // different host.
        return new PostRequest().post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=" + service, pairs);
    }

    /** A one-way car booking leaving at the given time, with the fields ConfomtionActivity's BookCarTask sends. */
    private void bookCar(long leaveAt) {
        // start_date uses a 12-hour clock with an English AM/PM marker, so a leave time of 14:05
        // is sent as the date followed by 02:05 PM. booking_type 2, car_type_id 2 and total_amount
        // 1058 are the values the later checks expect to see as One Way Trip, Sedan and ₹ 1058.
        post("book-car", "user_id", PrefsStore.getString(app, "id"), "booking_type", "2", "from_lati", "28.6315", "from_longi", "77.2167",
                "from_address", "Connaught Place", "car_type_id", "2", "to_lati", "28.5708", "to_longi", "77.3261", "to_address", "Noida Sector 18",
                "city_id", "1", "start_date", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(new Date(leaveAt)), "km", "42",
                "base_fare_km", "250", "base_fare_amount", "1008", "booking_amount", "1058", "discount_amount", "0", "tax_amount", "50",
                "total_amount", "1058", "payment_type", "1");
    }

    /** A one-hour driver booking from the given time, with the fields TripConformationActivity's BookDriverTask sends. */
    private void bookDriver(long from) {
        // Date and time go in separate fields here, MM/dd/yyyy and hh:mm a. period_type 1 with
        // period_value 1 books a single hour, so a booking from three hours ago ended two hours
        // ago and counts as finished in the first test.
        post("book-driver", "city", "Delhi", "driver_type", "1", "user_id", PrefsStore.getString(app, "id"), "booking_type", "2",
                "from_lati", "28.6315", "from_longi", "77.2167", "from_address", "Connaught Place", "city_id", "1", "to_lati", "28.5708",
                "to_longi", "77.3261", "to_address", "Noida Sector 18", "booking_date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(from)),
                "booking_time", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(from)), "period_type", "1", "period_value", "1",
                "period_charge", "200.0", "km", "42.0", "fare_charge", "250.0", "booking_amount", "450.0", "discount_amount", "0.0",
                "payment_type", "1", "total_amount", "450.0");
    }

    /** Home, then the drawer's history entry; returns the history screen once both pages show what the server gave. */
    private BookingHistoryActivity openHistory() throws Exception {
        // The click only records the intent on the shadow; Robolectric doesn't launch it, so the
        // history activity is built by hand from that intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.bookingHistoryButton.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        final BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class, next).setup().get();
        // The loading spinner turning GONE is the signal that the history request has returned.
        Idle.until(() -> history.loadingSpinner.getVisibility() == View.GONE);
        // A further 300 ms of main-looper time runs delayed work queued after the spinner hides,
        // so both pages have bound the server's lists before rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return history;
    }

    /**
     * Returns the first attached fragment of the requested type; a missing page throws
     * AssertionError so the test fails with the page's name instead of a null.
     */
    private static <T> T page(BookingHistoryActivity history, Class<T> type) {
        for (Object fragment : history.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Index 0 is the first booking this test posted, 1 the second and so on, as the assertions
     * below read them.
     */
    private Map<String, String> booking(int index) {
        return stub.server.bookings.get(index);
    }

    @Test
    public void historyShowsTheBookingsCancelsOneAndReviewsAFinishedOne() throws Exception {
        // The car leaves tomorrow, so its row offers Cancel; the driver hour ended two hours ago,
        // so its row offers Review.
        bookCar(System.currentTimeMillis() + 24 * HOUR);
        bookDriver(System.currentTimeMillis() - 3 * HOUR);
        BookingHistoryActivity history = openHistory();

        CarBookingHistoryFragment cars = page(history, CarBookingHistoryFragment.class);
        assertEquals(View.VISIBLE, CarBookingHistoryFragment.historyList.getVisibility());
        // A null convertView makes the adapter inflate a fresh row bound to position 0, the only
        // car booking.
        View row = CarBookingHistoryFragment.adapter.getView(0, null, CarBookingHistoryFragment.historyList);
        assertEquals("Sedan", ((TextView) row.findViewById(R.id.txtHistoryCarName)).getText().toString());
        // The price is the rupee sign, a space and the booking's total_amount.
        assertEquals("₹ 1058", ((TextView) row.findViewById(R.id.txtHistoryPrice)).getText().toString());
        TextView carButton = row.findViewById(R.id.txtHistoryCancel);
        assertEquals(history.getString(R.string.Cancel), carButton.getText().toString());

        // Cancel opens the reason dialog; option 2 then yes sends the cancel request with that
        // reason.
        carButton.performClick();
        assertTrue(cars.cancelDialog.isShowing());
        cars.cancelOption2Layout.performClick();
        cars.yesLayout.performClick();
        // Both conditions are awaited: the server recording the cancel, and the spinner hiding
        // once the reply has been handled on the main thread.
        Idle.until(() -> "1".equals(booking(0).get("cancel_status")) && cars.cancelSpinner.getVisibility() == View.GONE);
        // The second reason layout is sent as cancel_reason 2.
        assertEquals("2", booking(0).get("cancel_reason"));
        assertFalse(cars.cancelDialog.isShowing());
        // Passing the old row as convertView rebinds it in place, so carButton, still a child of
        // that row, now shows the new status.
        row = CarBookingHistoryFragment.adapter.getView(0, row, CarBookingHistoryFragment.historyList);
        assertEquals(history.getString(R.string.Cancelled), carButton.getText().toString());

        // the driver's hour ended two hours ago, so the trip counts as done and can be reviewed
        history.driverTab.performClick();
        // The driver tab selects the second pager page, index 1.
        assertEquals(1, history.viewPager.getCurrentItem());
        DriverBookingHistoryFragment drivers = page(history, DriverBookingHistoryFragment.class);
        View driverRow = DriverBookingHistoryFragment.adapter.getView(0, null, DriverBookingHistoryFragment.historyList);
        assertEquals("Connaught Place", ((TextView) driverRow.findViewById(R.id.txtDriverFrom)).getText().toString());
        TextView driverButton = driverRow.findViewById(R.id.txtBookingStatus);
        // The status button shows the literal Review, not a string resource, for a finished driver
        // booking.
        assertEquals("Review", driverButton.getText().toString());

        driverButton.performClick();
        assertTrue(drivers.reviewDialog.isShowing());
        // A rating of 4 is sent as the float's text, 4.0, as the server check below shows.
        drivers.ratingBar.setRating(4);
        drivers.commentEdit.setText("On time");
        drivers.submitText.performClick();
        // Waits until the server marked the review and the dialog has closed, which happens only
        // after a successful reply.
        Idle.until(() -> "1".equals(booking(1).get("has_review")) && !drivers.reviewDialog.isShowing());
        assertEquals("4.0", booking(1).get("star"));
        assertEquals("On time", booking(1).get("comment"));
        // The thanks message is written to the page's error text view, not shown as a toast.
        assertEquals(history.getString(R.string.Thanks_for_given_your_feedback), drivers.errorText.getText().toString());
        // Rebinding the same row shows Success for the reviewed booking.
        DriverBookingHistoryFragment.adapter.getView(0, driverRow, DriverBookingHistoryFragment.historyList);
        assertEquals(history.getString(R.string.Success), driverButton.getText().toString());
    }

    @Test
    public void aDriverBookingNotYetStartedIsCancelledOnlyWithAReason() throws Exception {
        // Starts tomorrow, so the row offers cancel instead of Review.
        bookDriver(System.currentTimeMillis() + 24 * HOUR);
        BookingHistoryActivity history = openHistory();
        DriverBookingHistoryFragment drivers = page(history, DriverBookingHistoryFragment.class);
        TextView button = DriverBookingHistoryFragment.adapter.getView(0, null, DriverBookingHistoryFragment.historyList).findViewById(R.id.txtBookingStatus);
        assertEquals(history.getString(R.string.cancel), button.getText().toString());

        // Pressing yes before choosing a reason must send nothing, which the check on the server's
        // booking confirms.
        button.performClick();
        drivers.yesLayout.performClick();
        assertTrue(drivers.deleteDialog.isShowing());
        assertFalse(booking(0).containsKey("cancel_status"));
        // The fourth reason is then chosen and yes pressed again on the same dialog.
        drivers.cancelFourLayout.performClick();
        drivers.yesLayout.performClick();
        Idle.until(() -> "1".equals(booking(0).get("cancel_status")) && drivers.cancelSpinner.getVisibility() == View.GONE);
        // The fourth reason layout is sent as cancel_reason 4.
        assertEquals("4", booking(0).get("cancel_reason"));
        assertFalse(drivers.deleteDialog.isShowing());
    }

    @Test
    public void aRowOpensItsBookingDetail() throws Exception {
        bookCar(System.currentTimeMillis() + 24 * HOUR);
        bookDriver(System.currentTimeMillis() + 48 * HOUR);
        BookingHistoryActivity history = openHistory();

        CarBookingHistoryFragment cars = page(history, CarBookingHistoryFragment.class);
        // A null view and position 0 stand for a tap on the first row; the car page's click starts
        // the detail screen from the history activity.
        CarBookingHistoryFragment.historyList.performItemClick(null, 0, 0);
        // getNextStartedActivity consumes the intent, so the driver row's intent read later from
        // the same activity is the next one.
        CarHistory_Detail_Activity car = Robolectric.buildActivity(CarHistory_Detail_Activity.class,
                shadowOf(cars.getActivity()).getNextStartedActivity()).setup().get();
        // The same detail activity serves both kinds; its title tells car from driver bookings.
        assertEquals(car.getString(R.string.Car_Booking_Detail), car.titleText.getText().toString());
        assertEquals("Sedan", car.carNameText.getText().toString());
        assertEquals("Noida Sector 18", car.toText.getText().toString());
        assertEquals("₹ 1058", car.totalTripText.getText().toString());
        assertEquals("One Way Trip", car.tripTypeText.getText().toString());

        DriverBookingHistoryFragment.historyList.performItemClick(null, 0, 0);
        CarHistory_Detail_Activity driver = Robolectric.buildActivity(CarHistory_Detail_Activity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals(driver.getString(R.string.Driver_Booking_Detail), driver.titleText.getText().toString());
        assertEquals("Connaught Place", driver.fromText.getText().toString());
        assertEquals("₹ 450", driver.bookingAmountText.getText().toString());
        // The detail screen's back button finishes it.
        driver.backButton.performClick();
        assertTrue(driver.isFinishing());
    }

    @Test
    public void aRecycledRowOpensNoDialogForTheBookingItShowedBefore() throws Exception {
        bookCar(System.currentTimeMillis() + 24 * HOUR);
        bookCar(System.currentTimeMillis() + 48 * HOUR);
        bookDriver(System.currentTimeMillis() + 24 * HOUR);
        bookDriver(System.currentTimeMillis() + 48 * HOUR);
        // Of the four posted bookings, index 1 is the second car and index 3 the second driver;
        // each is cancelled directly with reason 1, user_type c for the car and d for the driver.
        post("cancel-booking", "user_id", PrefsStore.getString(app, "id"), "user_type", "c", "booking_id", booking(1).get("booking_id"), "cancel_reason", "1");
        post("cancel-booking", "user_id", PrefsStore.getString(app, "id"), "user_type", "d", "booking_id", booking(3).get("booking_id"), "cancel_reason", "1");
        BookingHistoryActivity history = openHistory();

        // the row that showed the booking with Cancel (newest first: position 1) is bound to the cancelled one
        CarBookingHistoryFragment cars = page(history, CarBookingHistoryFragment.class);
        // Position 1 is the first car, still cancellable; the next line rebinds this same view to
        // position 0, the cancelled car, as a list view does when it recycles rows.
        View carRow = CarBookingHistoryFragment.adapter.getView(1, null, CarBookingHistoryFragment.historyList);
        CarBookingHistoryFragment.adapter.getView(0, carRow, CarBookingHistoryFragment.historyList);
        TextView carStatus = carRow.findViewById(R.id.txtHistoryCancel);
        assertEquals(history.getString(R.string.Cancelled), carStatus.getText().toString());
        // The click handler must follow the booking the row is bound to now, so tapping Cancelled
        // opens no dialog.
        carStatus.performClick();
        assertFalse(cars.cancelDialog.isShowing());

        DriverBookingHistoryFragment drivers = page(history, DriverBookingHistoryFragment.class);
        // The same recycling is done for the driver rows, with the cancelled driver booking at
        // position 0.
        View driverRow = DriverBookingHistoryFragment.adapter.getView(1, null, DriverBookingHistoryFragment.historyList);
        DriverBookingHistoryFragment.adapter.getView(0, driverRow, DriverBookingHistoryFragment.historyList);
        TextView driverStatus = driverRow.findViewById(R.id.txtBookingStatus);
        assertEquals(history.getString(R.string.Cancelled), driverStatus.getText().toString());
        driverStatus.performClick();
        assertFalse(drivers.deleteDialog.isShowing());
    }

    @Test
    public void aCancelOrAReviewThatFailsSaysSoAndTheRowOffersItAgain() throws Exception {
        // The car left two days ago and the first driver hour is over, so both offer Review; the
        // second driver booking starts tomorrow and offers cancel.
        bookCar(System.currentTimeMillis() - 48 * HOUR);
        bookDriver(System.currentTimeMillis() - 3 * HOUR);
        bookDriver(System.currentTimeMillis() + 24 * HOUR);
        BookingHistoryActivity history = openHistory();
        CarBookingHistoryFragment cars = page(history, CarBookingHistoryFragment.class);
        DriverBookingHistoryFragment drivers = page(history, DriverBookingHistoryFragment.class);
        // The message is read before the server stops; the screens show it for a failed request as
        // well as for no network.
        String offline = history.getString(R.string.Please_check_internet_connections);
        // Stopping the server after the lists have loaded makes every later request fail while the
        // rows are already on screen.
        stub.server.stop();

        View carRow = CarBookingHistoryFragment.adapter.getView(0, null, CarBookingHistoryFragment.historyList);
        TextView carButton = carRow.findViewById(R.id.txtHistoryCancel);
        carButton.performClick();
        // The past car booking's button opened the review dialog; a rating of 4 is set before
        // submitting.
        cars.ratingBar.setRating(4);
        cars.submitText.performClick();
        Idle.until(() -> cars.reviewSpinner.getVisibility() == View.GONE);
        assertEquals(offline, cars.errorText.getText().toString());
        // After the failure the car row still offers Review, so a failed review doesn't mark the
        // booking as reviewed.
        CarBookingHistoryFragment.adapter.getView(0, carRow, CarBookingHistoryFragment.historyList);
        assertEquals("Review", carButton.getText().toString());

        // Position 0 is the upcoming driver booking, posted last, so its button opens the cancel
        // dialog.
        View cancelRow = DriverBookingHistoryFragment.adapter.getView(0, null, DriverBookingHistoryFragment.historyList);
        TextView cancelButton = cancelRow.findViewById(R.id.txtBookingStatus);
        cancelButton.performClick();
        drivers.cancelOneLayout.performClick();
        drivers.yesLayout.performClick();
        Idle.until(() -> drivers.cancelSpinner.getVisibility() == View.GONE);
        assertEquals(offline, drivers.errorText.getText().toString());
        DriverBookingHistoryFragment.adapter.getView(0, cancelRow, DriverBookingHistoryFragment.historyList);
        // The failed cancel leaves the row offering cancel.
        assertEquals(history.getString(R.string.cancel), cancelButton.getText().toString());

        // Clearing the text makes the next check prove that the failed review wrote the message
        // again.
        drivers.errorText.setText("");
        // Position 1 is the finished driver booking, whose button opens the review dialog.
        View reviewRow = DriverBookingHistoryFragment.adapter.getView(1, null, DriverBookingHistoryFragment.historyList);
        TextView reviewButton = reviewRow.findViewById(R.id.txtBookingStatus);
        reviewButton.performClick();
        drivers.ratingBar.setRating(4);
        drivers.submitText.performClick();
        Idle.until(() -> drivers.reviewSpinner.getVisibility() == View.GONE);
        assertEquals(offline, drivers.errorText.getText().toString());
        DriverBookingHistoryFragment.adapter.getView(1, reviewRow, DriverBookingHistoryFragment.historyList);
        assertEquals("Review", reviewButton.getText().toString());
    }

    @Test
    public void leavingTheScreenWhileReviewsAreSentDoesNotCrash() throws Exception {
        // Both bookings are in the past, so each page's first row offers Review.
        bookCar(System.currentTimeMillis() - 48 * HOUR);
        bookDriver(System.currentTimeMillis() - 3 * HOUR);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.bookingHistoryButton.performClick();
        // The controller is kept so the screen can be paused, stopped and destroyed later.
        ActivityController<BookingHistoryActivity> screen = Robolectric.buildActivity(BookingHistoryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Idle.until(() -> screen.get().loadingSpinner.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        CarBookingHistoryFragment cars = page(screen.get(), CarBookingHistoryFragment.class);
        DriverBookingHistoryFragment drivers = page(screen.get(), DriverBookingHistoryFragment.class);

        // Both review dialogs are submitted one after the other, leaving two requests in flight.
        CarBookingHistoryFragment.adapter.getView(0, null, CarBookingHistoryFragment.historyList).findViewById(R.id.txtHistoryCancel).performClick();
        cars.ratingBar.setRating(4);
        cars.submitText.performClick();
        DriverBookingHistoryFragment.adapter.getView(0, null, DriverBookingHistoryFragment.historyList).findViewById(R.id.txtBookingStatus).performClick();
        drivers.ratingBar.setRating(4);
        drivers.submitText.performClick();
        // the replies come back after the screen is gone
        for (int i = 0; i < 500 && !("1".equals(booking(0).get("has_review")) && "1".equals(booking(1).get("has_review"))); i++) {
            // Polls up to 500 times with 20 ms sleeps, about 10 s, until the server has recorded
            // both reviews, so both replies are pending when the screen is torn down.
            Thread.sleep(20);
        }
        // The screen is destroyed before the main looper has run the replies' callbacks.
        screen.pause().stop().destroy();
        // The sleep lets the background work post its results; idling the main looper then runs
        // them against the destroyed screen, and any exception there fails the test.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The server still holds both reviews even though the screen that sent them is gone.
        assertEquals("1", booking(0).get("has_review"));
        assertEquals("1", booking(1).get("has_review"));
    }
}
