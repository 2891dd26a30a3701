/*
 * Robolectric tests that drive the real screens the way a signed-in user would: sign-in through
 * the OTP screen, the home drawer, the ride search, the car lists and the booking confirmation.
 * Network calls go to the stub server held by the rule, and place lookups go to the TestGeocoder
 * shadow filled in openSearch. The helpers at the bottom chain the screens by building each next
 * activity from the intent the previous one started, so every test begins with the same sign-in
 * and search. Each asynchronous step is awaited with Idle.until on a visible effect before the
 * assertions.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.directions.PrefsStore;
import stub.StubServer;
import www.kstransfer.com.looper.LoopView;
import www.kstransfer.com.kstransfer.CarCategory2_activity;
import www.kstransfer.com.kstransfer.CarCategoryListActivity;
import www.kstransfer.com.kstransfer.ConfomtionActivity;
import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.OtpVerificationActivity;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;
import www.kstransfer.com.kstransfer.WellcomeActivity;

/** J18-J21: search your ride, the car lists, CarCategoryListActivity and the car booking, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CarJobsTest {

    /**
     * A new rule instance comes with each test; tests add bookings or replace a service on
     * stub.server to set up their case.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void searchYourRideChecksTheTripAndListsTheCityCars() throws Exception {
        SearchYourRideActivity search = openSearch();
        // Continue with no pickup set must show the pickup error.
        search.continueText.performClick();
        assertEquals(search.getString(R.string.Enter_Pickup_Point), search.searchErrorText.getText().toString());

        setPlaces(search);
        assertEquals("Connaught Place", search.pickupText.getText().toString());
        assertEquals("New Delhi", PrefsStore.getString(search, "PICKUPCITY"));
        // The route from Connaught Place to Noida must have been measured and stored as whole
        // kilometres.
        assertTrue(Integer.parseInt(PrefsStore.getString(search, "calculate_km")) > 10);

        // the whole typed name is searched, not its first word
        search.pickPointLayout.performClick();
        search.placesAutoComplete.setText("Taj Mahal Road");
        // The wait here is on the task finishing rather than on the adapter changing, because the
        // expected result is no suggestions at all.
        Idle.until(() -> search.placesSearchTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals(0, search.placesAutoComplete.getAdapter().getCount());

        // a pickup in a city without the service: the server's answer shows and no list opens
        choose(search, search.pickPointLayout, "Taj");
        assertEquals("Agra", PrefsStore.getString(search, "PICKUPCITY"));
        search.continueText.performClick();
        // The wait also requires Continue to be visible again, so the check runs only after the
        // service request has ended.
        Idle.until(() -> search.continueText.getVisibility() == View.VISIBLE && search.searchErrorText.getText().toString().contains("Agra"));
        assertEquals("Our services are not available in Agra yet", search.searchErrorText.getText().toString());
        // peek leaves the queue untouched; null means no car list was started.
        assertNull(shadowOf(search).peekNextStartedActivity());

        search.pickPointLayout.performClick();
        // The current location is set back as pickup before the round trip is tested.
        search.currentLocationLayout.performClick();
        search.roundTripText.performClick();
        assertEquals(View.VISIBLE, search.returnByLayout.getVisibility());
        search.continueText.performClick();
        assertEquals(search.getString(R.string.Please_set_return_by_time), search.searchErrorText.getText().toString());

        search.returnByLayout.performClick();
        // One day after the shown day is picked as the return time.
        pickOnWheel(1);
        listCars(search);
        // Three car types in the city, the first being Hatchback with a book price of 10.
        assertEquals(3, SearchYourRideActivity.carsAvailable.size());
        assertEquals("Hatchback", SearchYourRideActivity.carsAvailable.get(0).name);
        assertEquals("10", SearchYourRideActivity.carsAvailable.get(0).bookPrice);
    }

    @Test
    public void carListShowsBothListsAndAnAvailableCarOpensTheConfirmation() throws Exception {
        SearchYourRideActivity search = openSearch();
        setPlaces(search);
        // the city's one SUV is already out on the trip's day
        Map<String, String> suv = new HashMap<>();
        suv.put("kind", "car");
        suv.put("car_type_id", "3");
        suv.put("start_date", PrefsStore.getString(search, "car_leave_time_SEND_cardetail"));
        // Adding this entry to bookings marks car type 3 as taken at the same start time as this
        // trip.
        stub.server.bookings.add(suv);

        CarCategory2_activity list = listCars(search);
        // Of the three types, two stay available and the SUV moves to the not-available list.
        assertEquals(2, list.availableCarList.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.notAvailableCarList.getVisibility());
        assertEquals(1, list.notAvailableCarList.getAdapter().getCount());
        assertEquals("Connaught Place", list.txtcurrentlocation.getText().toString());
        // Position 1 is the second available row, Sedan.
        list.availableCarList.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ConfomtionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sedan", next.getStringExtra("car"));
        assertEquals("2", next.getStringExtra("car_id"));
        // Sedan's stored price is 12 times 2 times the kilometres, e.g. 20 km gives 480.
        assertEquals(String.valueOf(12 * 2 * Integer.parseInt(PrefsStore.getString(list, "calculate_km"))), PrefsStore.getString(list, "CAR_BOOK_PRICE"));
    }

    @Test
    public void carCategoryListChecksTheReturnTimeAndOpensTheCarListInHindiToo() throws Exception {
        // The default locale is JVM-wide, and restoreLocale puts it back after each test.
        Locale.setDefault(new Locale("hi"));
        SearchYourRideActivity search = openSearch();
        setPlaces(search);
        listCars(search);
        CarCategoryListActivity category = Robolectric.buildActivity(CarCategoryListActivity.class).setup().get();
        // The return row stays hidden until the round trip is chosen.
        assertEquals(View.GONE, category.returnByLayout.getVisibility());
        category.roundTripLayout.performClick();
        assertEquals(View.VISIBLE, category.returnByLayout.getVisibility());
        category.nextButton.performClick();
        assertEquals(category.getString(R.string.Please_set_return_by_time), ((TextView) category.findViewById(R.id.txterror)).getText().toString());

        category.returnByLayout.performClick();
        pickOnWheel(1);
        category.nextButton.performClick();
        // The car list is built from the intent the category screen started, to check the trip
        // data that intent carries.
        CarCategory2_activity list = Robolectric.buildActivity(CarCategory2_activity.class, shadowOf(category).getNextStartedActivity()).setup().get();
        assertEquals(category.getString(R.string.Round_Trip), list.txtTripType.getText().toString());
        assertEquals(category.returnByText.getText().toString(), list.txtDisReturnBy.getText().toString());
        list.availableCarList.performItemClick(null, 0, 0);
        assertEquals("Hatchback", shadowOf(list).getNextStartedActivity().getStringExtra("car"));
    }

    @Test
    public void aCashBookingShowsTheFareAndEndsWithTheDocumentsAndHome() throws Exception {
        ConfomtionActivity confirm = openConfirmation(false);
        int km = Integer.parseInt(PrefsStore.getString(confirm, "calculate_km"));
        // The fare as the screen must compute it with integer maths, e.g. for 20 km the base is
        // 400, adding 5% gives 420, the 10% promo takes 42 and 378 is left.
        int base = 10 * km * 2, total = base + base * 5 / 100, discount = total * 10 / 100;
        assertEquals("\u20B9 " + base, confirm.baseFareText.getText().toString());
        assertEquals("\u20B9 " + total, confirm.finalPaymentText.getText().toString());
        assertEquals(View.GONE, confirm.returnByLayout.getVisibility());

        confirm.viewHideShowLayout.performClick();
        assertEquals(View.VISIBLE, confirm.hideShowLayout.getVisibility());
        assertEquals(confirm.getString(R.string.Hide_Fare_Details), confirm.viewHideShowText.getText().toString());
        confirm.rulesLayout.performClick();
        assertTrue(confirm.rulesDialog.isShowing());
        confirm.rulesDialog.findViewById(R.id.txtclose).performClick();

        confirm.promoCodeLayout.performClick();
        final Dialog promo = ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.edtpromocode)).setText("NOPE");
        promo.findViewById(R.id.txtapply).performClick();
        // An unknown code must show the server's error inside the promo dialog.
        Idle.until(() -> "Invalid promo code".equals(((TextView) promo.findViewById(R.id.txterror)).getText().toString()));
        ((EditText) promo.findViewById(R.id.edtpromocode)).setText("WELCOME10");
        promo.findViewById(R.id.txtapply).performClick();
        Idle.until(() -> confirm.discountLayout.getVisibility() == View.VISIBLE);
        assertEquals("\u20B9 " + (total - discount), confirm.finalPaymentText.getText().toString());

        confirm.idPhotoLayout.performClick();
        // The picker itself never runs: the confirmation screen receives a result shaped like the
        // picker's answer.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), Activity.RESULT_OK, picked("id.jpg"));
        assertEquals(View.VISIBLE, confirm.idPhotoImage.getVisibility());

        confirm.paymentLayout.performClick();
        // Cash is chosen in the payment dialog, which is then closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.lncashpayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        confirm.confirmBookingText.performClick();
        // The booking has been sent once a dialog with a total row appears.
        Idle.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txttotal) != null);
        Map<String, String> booking = stub.server.bookings.get(0);
        assertEquals("1", booking.get("car_type_id"));
        assertEquals("1", booking.get("payment_type"));
        // The server receives the discounted amount, with payment type 1 for cash.
        assertEquals(String.valueOf(total - discount), booking.get("booking_amount"));

        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        // Closing the summary must lead to the documents dialog.
        assertTrue(confirm.bookingUploadDialog.isShowing());
        confirm.bookingUploadFileLayout.performClick();
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), Activity.RESULT_OK, picked("licence.jpg"));
        confirm.uploadDialogSubmitText.performClick();
        Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // Submitting the document ends at Home with the upload flag set.
        assertEquals("1", PrefsStore.getString(confirm, "DOCUMENT_UPLOAD"));
    }

    @Test
    public void anOnlineRoundTripIsBookedOnlyOnceItIsPaid() throws Exception {
        ConfomtionActivity confirm = openConfirmation(true);
        // one day: 250 km at 10, driver 300, night 250, tax 5%
        assertEquals("\u20B9 2500", confirm.baseFareText.getText().toString());
        // 2500 + 300 + 250 is 3050, and 5% of that is 152.5; the expected 3202 means the half is
        // dropped.
        assertEquals("\u20B9 3202", confirm.finalPaymentText.getText().toString());

        confirm.paymentLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnpaytmpayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        confirm.confirmBookingText.performClick();
        // Without a paid answer the payment fails, and no booking may reach the server.
        Idle.until(() -> "Payment Transaction Failed ".equals(((TextView) confirm.findViewById(R.id.txterror)).getText().toString()));
        assertTrue(stub.server.bookings.isEmpty());

        // The payment service is made to answer paid, and the finally block resets it so later
        // tests see the failing answer again.
        PaytmPGService.answerPaidForTest(true);
        try {
            confirm.confirmBookingText.performClick();
            // The booking is sent only after payment and must be marked paid.
            Idle.until(() -> !stub.server.bookings.isEmpty() && "paid".equals(stub.server.bookings.get(0).get("payment_status")));
        } finally {
            PaytmPGService.answerPaidForTest(false);
        }
        Map<String, String> booking = stub.server.bookings.get(0);
        assertEquals("3202", booking.get("paid_amount"));
        assertEquals("2", booking.get("payment_type"));
        assertEquals(PrefsStore.getString(confirm, "car_leave_return_time_SEND"), booking.get("return_date"));
    }

    @Test
    public void anOnlineCarBookingStopsAtARefusedAvailabilityOrChecksum() throws Exception {
        final ConfomtionActivity confirm = openConfirmation(false);
        confirm.paymentLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnpaytmpayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        final TextView error = (TextView) confirm.findViewById(R.id.txterror);
        PaytmPGService.answerPaidForTest(true);
        try {
            // The test changes only the stored pickup city and expects the refusal for Agra, so
            // the check goes by that stored value.
            PrefsStore.putString(confirm, "PICKUPCITY", "Agra");
            confirm.confirmBookingText.performClick();
            Idle.until(() -> "Our services are not available in Agra yet".equals(error.getText().toString())
                    && confirm.confirmBookingText.getVisibility() == View.VISIBLE);
            // Draining the main looper after the error lets any late work run before the check
            // that nothing was booked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(stub.server.bookings.isEmpty());

            PrefsStore.putString(confirm, "PICKUPCITY", "New Delhi");
            // The checksum service is replaced so that it answers with an error.
            stub.server.service("get-checksum", r -> StubServer.error("Order details are missing"));
            confirm.confirmBookingText.performClick();
            Idle.until(() -> "Order details are missing".equals(error.getText().toString())
                    && confirm.confirmBookingText.getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(stub.server.bookings.isEmpty());
        } finally {
            PaytmPGService.answerPaidForTest(false);
        }
    }

    @Test
    public void aLeaveTimeJustAfterMidnightIsSentWithHourZero() throws Exception {
        CarCategoryListActivity category = Robolectric.buildActivity(CarCategoryListActivity.class).setup().get();
        category.leaveOnLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LoopView day = findLoop(dialog.getWindow().getDecorView());
        // The day is moved one ahead, then the first entry of the wheel beside the day wheel is
        // chosen.
        day.itemSelectListener.onItemSelected(day.selectedIndex + 1);
        ((LoopView) ((ViewGroup) day.getParent()).getChildAt(1)).itemSelectListener.onItemSelected(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shown text uses a 12-hour clock, where midnight reads 12 AM; the stored value must
        // carry hour 00, e.g. 12:15 AM is sent as 00:15:00.
        Date leave = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).parse(category.leaveOnText.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd 00:mm:00", Locale.ENGLISH).format(leave), PrefsStore.getString(category, "car_leave_time_SEND_cardetail"));
    }

    @After
    public void restoreLocale() {
        // Restores the default changed by the Hindi test so the locale does not leak into other
        // tests.
        Locale.setDefault(Locale.US);
    }

    // ---- helpers: a signed-in user opens the screens as the app joins them ----

    private static Intent signIn() throws Exception {
        // Signs in with a fixed number, takes the OTP from the prefs where the app stored it, and
        // returns the intent the OTP screen starts so the caller can open it.
        WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        welcome.numberInput.setText("9876543210");
        welcome.nextLayout.performClick();
        // peek is used for the wait so that getNextStartedActivity can still take the intent
        // afterwards.
        Idle.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        otp.otpInput.setText(PrefsStore.getString(otp, "otp_temp"));
        otp.verifyText.performClick();
        return shadowOf(otp).getNextStartedActivity();
    }

    /** Signs in, then opens "book car" from the drawer, with the device at Connaught Place. */
    private static SearchYourRideActivity openSearch() throws Exception {
        // Picasso's provider and the location permission are set up before any screen loads images
        // or asks for the location.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestGeocoder.addPlace("Connaught Place", 28.6315, 77.2167, "New Delhi", "Delhi");
        TestGeocoder.addPlace("Noida Sector 18", 28.5708, 77.3261, "Noida", "Uttar Pradesh");
        TestGeocoder.addPlace("Taj Mahal", 27.1751, 78.0421, "Agra", "Uttar Pradesh");
        // The device is placed at Connaught Place, which is why the current-location row gives
        // that pickup.
        TestGeocoder.deviceAt(28.6315, 77.2167);

        Activity home = Robolectric.buildActivity(HomeActivity.class, signIn()).setup().get();
        home.findViewById(R.id.lnbookcar).performClick();
        final SearchYourRideActivity search = Robolectric.buildActivity(SearchYourRideActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Idle.until(() -> search.map != null);
        return search;
    }


    /** Pickup: the current location row; drop: a typed place's suggestion; then waits for the route. */
    private static void setPlaces(final SearchYourRideActivity search) throws Exception {
        search.pickPointLayout.performClick();
        search.currentLocationLayout.performClick();
        choose(search, search.dropPointLayout, "Noida");
        // An empty distance means the route has not come back yet.
        Idle.until(() -> !PrefsStore.getString(search, "calculate_km").isEmpty());
    }

    /** Opens the pickup or drop search, types, and takes the first suggestion. */
    private static void choose(final SearchYourRideActivity search, View row, String typed) throws Exception {
        // The old adapter is kept so that the wait below sees a new suggestions list, not one left
        // over from an earlier search.
        final ListAdapter before = search.placesAutoComplete.getAdapter();
        row.performClick();
        search.placesAutoComplete.setText(typed);
        Idle.until(() -> search.placesAutoComplete.getAdapter() != before && search.placesAutoComplete.getAdapter().getCount() > 0);
        // The listener is called directly with a list wrapping the suggestions adapter, where
        // position 0 is the first suggestion.
        ListView suggestions = new ListView(search);
        suggestions.setAdapter(search.placesAutoComplete.getAdapter());
        search.placesAutoComplete.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
    }

    private static CarCategory2_activity listCars(final SearchYourRideActivity search) throws Exception {
        search.continueText.performClick();
        // Waits until Continue has started a screen, then asserts that it is the car list before
        // building it from that intent.
        Idle.until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CarCategory2_activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CarCategory2_activity.class, next).setup().get();
    }

    /** Search (one way or a round trip back the next day), then the first available car. */
    private static ConfomtionActivity openConfirmation(boolean roundTrip) throws Exception {
        SearchYourRideActivity search = openSearch();
        setPlaces(search);
        if (roundTrip) {
            search.roundTripText.performClick();
            search.returnByLayout.performClick();
            pickOnWheel(1);
        }
        CarCategory2_activity list = listCars(search);
        list.availableCarList.performItemClick(null, 0, 0);
        return Robolectric.buildActivity(ConfomtionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** What the media picker returns for one picked gallery item. */
    private static Intent picked(String name) {
        Uri uri = Uri.parse("content://picker.test/picked/" + name);
        // Registering a stream lets the screen open the URI through the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        // The extra key is written out because the picker's key constant is package-private in
        // another package.
        return new Intent().putParcelableArrayListExtra("picked", uris);
    }

    /** Turns the wheel's day by the given number of days and confirms. */
    private static void pickOnWheel(int days) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LoopView day = findLoop(dialog.getWindow().getDecorView());
        assertNotNull(day);
        // The listener is called directly instead of scrolling the wheel.
        day.itemSelectListener.onItemSelected(day.selectedIndex + days);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything queued by the button before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first LoopView in child order, or null when there is
     * none.
     */
    private static LoopView findLoop(View view) {
        if (view instanceof LoopView) {
            return (LoopView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LoopView found = findLoop(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
