/*
 * Drives the trip confirmation screen end to end under Robolectric, against a stub server supplied
 * by a JUnit rule. Each test signs in, stores a route and booking type in preferences, walks
 * TripActivity through its charges dialog to start TripConformationActivity, then clicks through
 * the fare, promo, time, payment and document controls. Results are read from preferences, from
 * the latest dialog and from the bookings the server recorded. Asynchronous work is awaited by
 * polling with Idle.until. The payment gateway's test answer is set within a test and reset to
 * unpaid afterwards.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmPGService;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.directions.PostRequest;
import app.directions.PrefsStore;
import stub.StubServer;
import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.TripActivity;
import www.kstransfer.com.kstransfer.TripConformationActivity;
import www.kstransfer.com.looper.LoopView;
import www.kstransfer.com.mediapicker.MediaPickerActivity;

/** J16: confirm a driver booking, reached from TripActivity's charges dialog, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAndPayJobsTest {

    /**
     * The rule owns the stub server; comparing its bookings count before and after a continue
     * click shows whether a booking was made.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Application context, assigned in setup and used for the content resolver and string
     * resources.
     */
    private Context context;

    /**
     * Registers the test mobile number with the stub, then seeds every preference the trip and
     * confirmation screens read, so each test starts signed in with a one-way route chosen.
     */
    @Before
    public void signInAndPickRoute() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The call returns the reply body directly; its user_id becomes the "id" preference, which
        // the document test later uses as its key into the stub's received documents.
        String reply = new PostRequest().post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=check-user-step1",
                Arrays.asList(new BasicNameValuePair("mobile_no", "9876543210"), new BasicNameValuePair("type", "u")));
        // Each pair is a key and a string value; the pickup and drop coordinates give TripActivity
        // the route behind the distance preference the fare checks use.
        String[][] prefs = {{"id", new JSONObject(reply).getString("user_id")}, {"contact_number", "9876543210"}, {"user_type", "u"},
                {"is_login", "1"}, {"save_device_id", "device-1"}, {"save_ipaddress", "10.0.0.2"},
                {"YOUTTRIP", "ONE WAY"}, {"PICKADDRESS", "Connaught Place, New Delhi"}, {"PICKUPCITY", "New Delhi"}, {"PICKSTATE", "Delhi"},
                {"PICKUPOINTLAT", "28.6315"}, {"PICKPOINTLON", "77.2167"}, {"DROPADDRESS", "Noida Sector 18, Noida"},
                {"DROPPOINTLAT", "28.5708"}, {"DROPPOINTLON", "77.3261"}};
        for (String[] p : prefs) {
            PrefsStore.putString(context, p[0], p[1]);
        }
        // bookingtype is stored as an int, so it is written outside the string loop.
        PrefsStore.putInt(context, "bookingtype", 2);
    }

    @After
    public void unpaid() {
        // Without this reset, a test that set the answer to paid would leave later online payments
        // succeeding.
        PaytmPGService.answerPaidForTest(false);
    }

    /** TripActivity: continue, OK on the wheel, check-driver-available, then the charges dialog's close opens the confirmation. */
    private TripConformationActivity openFromTrip() throws Exception {
        // setup() takes the activity through create, start and resume.
        final TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        trip.continueButton.performClick();
        // Confirms the wheel dialog that the continue click opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // check-driver-available answers asynchronously, so this polls until the charges dialog,
        // recognised by its night charge view, is the latest dialog.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtnightcharge) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        // Robolectric records the started intent without launching it, so the test builds the
        // confirmation screen from that intent itself.
        Intent next = shadowOf(trip).getNextStartedActivity();
        return Robolectric.buildActivity(TripConformationActivity.class, next).setup().get();
    }

    /**
     * Requires the id to name a TextView in that dialog; a missing view makes the call throw
     * NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Answers the media picker that the screen just opened with one image file. */
    private void pickImage(Activity activity) {
        Uri image = Uri.parse("content://picker.test/licence.jpg");
        // Registers bytes for the content URI so that the screen can open it through the content
        // resolver.
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Intent picked = new Intent().putParcelableArrayListExtra("picked", new ArrayList<>(Arrays.asList(image)));
        // Delivers RESULT_OK with a one-element "picked" list to the intent the screen started
        // last.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }

    /** Opens the media picker that the screen asked for and answers its camera with a new photo, returned. */
    private File takePhotoThroughThePicker(Activity activity) throws Exception {
        // With the camera permission granted, the picker can go straight to a capture intent,
        // which the assertion below checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is built from the exact intent the screen started for a result.
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, opened.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 64 x 48 pixels of noise from a fixed seed, so every run writes the same image; random
        // noise compresses poorly, so the PNG stays large enough for the size comparison the ID
        // photo check makes.
        int[] pixels = new int[64 * 48];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing 0xFF000000 forces full alpha on each pixel.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File photo = new File(activity.getCacheDir(), "camera.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(pixels, 64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers the picker's camera request with the written file's URI.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Forwards whatever result and intent the picker set, which hands the captured photo to
        // the confirmation screen.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return photo;
    }

    /**
     * Returns the newest recorded booking; callers first wait for the count to rise, since an
     * empty list has no last entry.
     */
    private Map<String, String> lastBooking() {
        return stub.server.bookings.get(stub.server.bookings.size() - 1);
    }

    /**
     * NATIVE graphics are needed for Bitmap creation and PNG compression to produce real pixels
     * and file sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCashBookingIsConfirmedAndTheDocumentsGoUpBeforeHome() throws Exception {
        final TripConformationActivity activity = openFromTrip();
        // Hourly by default: 1 hour x 150 + the one-way fare, km (TripActivity's route) x 500
        int fare = 500 * PrefsStore.getInt(activity, "distance");
        assertEquals("1", activity.selecttxt.getText().toString());
        assertEquals(150 + fare, PrefsStore.getFloat(activity, "PAYMENTAMOUNT"), 0.01);

        activity.daylytxt.performClick();
        // The list must lay out before a view holder can be looked up; otherwise
        // findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 2 corresponds to the value 3, which the wait below confirms in
        // selecttxt.
        activity.recylerview.findViewHolderForAdapterPosition(2).itemView.performClick();
        Idle.until(() -> "3".equals(activity.selecttxt.getText().toString()));
        activity.lndrivermode.performClick();
        assertEquals(View.VISIBLE, activity.lndrivermodeoption.getVisibility());
        activity.automatictxt.performClick();
        // Choosing automatic copies that option's label into the driver type field.
        assertEquals(activity.automatictxt.getText().toString(), activity.drivertypetxt.getText().toString());

        activity.lnfardetails.performClick();
        Dialog fares = ShadowDialog.getLatestDialog();
        // Three days cost 3600 in the fare dialog, that is 1200 a day.
        assertEquals("\u20B9  3600", text(fares, R.id.txthours));
        fares.findViewById(R.id.txtclose).performClick();

        activity.lnpromocode.performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.edtpromocode)).setText("WELCOME10");
        promo.findViewById(R.id.txtapply).performClick();
        Idle.until(() -> !promo.isShowing());
        // Integer arithmetic: with fare 10000 the total is 13600, the discount 1360 and paid
        // 12240; a fractional discount would be truncated.
        int paid = (3600 + fare) - (3600 + fare) * 10 / 100;
        assertEquals(paid, PrefsStore.getFloat(activity, "PAYMENTAMOUNT"), 0.01);

        activity.llIDPhoto.performClick();
        File photo = takePhotoThroughThePicker(activity);
        String idPhoto = PrefsStore.getString(activity, "CARIMAGEPATH");
        // The path is the failure message; the stored ID photo must be a JPEG and smaller than the
        // camera PNG.
        assertTrue(idPhoto, idPhoto.endsWith(".jpg") && new File(idPhoto).length() < photo.length());
        activity.llIdProof.performClick();
        pickImage(activity);
        assertEquals(View.VISIBLE, activity.imgIDPhoto.getVisibility());
        assertEquals(View.VISIBLE, activity.imgIdProof.getVisibility());

        activity.lnpayment.performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.lncashpayment).performClick();
        // Cash is selected, then the dialog is closed before continuing.
        payment.findViewById(R.id.txtclose).performClick();

        final int before = stub.server.bookings.size();
        activity.continuetxt.performClick();
        // Waits for a new booking and for the booked dialog, recognised by its pickup address
        // view; both are needed before reading either.
        Idle.until(() -> stub.server.bookings.size() > before && ShadowDialog.getLatestDialog().findViewById(R.id.txtpickaddress) != null);
        Map<String, String> booking = lastBooking();
        // Daily selection, three periods, automatic driver and cash reach the server as 2, 3, 1
        // and 1.
        assertEquals("2", booking.get("period_type"));
        assertEquals("3", booking.get("period_value"));
        assertEquals("1", booking.get("driver_type"));
        assertEquals("1", booking.get("payment_type"));
        // The amount is sent as a float string, so 12240 is expected as "12240.0".
        assertEquals(String.valueOf((float) paid), booking.get("booking_amount"));
        Dialog booked = ShadowDialog.getLatestDialog();
        // The booked dialog shows the whole-rupee amount after the rupee sign and one space.
        assertEquals("\u20B9 " + paid, text(booked, R.id.txttotal));

        booked.findViewById(R.id.txtclose).performClick();
        // Closing the booked dialog brings up the documents dialog.
        assertTrue(activity.mDocumentsDialog.isShowing());
        activity.llDialogUploadFile.performClick();
        pickImage(activity);
        assertEquals(View.VISIBLE, activity.txtDialogFileDisplay.getVisibility());
        activity.txtdialogsubmit.performClick();
        // DOCUMENT_UPLOAD becomes "1" once the upload completes, after which Home is started.
        Idle.until(() -> "1".equals(PrefsStore.getString(activity, "DOCUMENT_UPLOAD")));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOnlinePaymentThatFailsBooksNothingAndAPaidOneIsBookedWithItsTransaction() throws Exception {
        final TripConformationActivity activity = openFromTrip();
        // 5% off gives a fraction of a rupee; the whole rupees are charged and recorded
        float total = PrefsStore.getFloat(activity, "GRANDTOTAL");
        activity.lnpromocode.performClick();
        final Dialog promo = ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.edtpromocode)).setText("RIDE5");
        promo.findViewById(R.id.txtapply).performClick();
        Idle.until(() -> !promo.isShowing());
        activity.lnpayment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnpaytmpayment).performClick();
        // Choosing online payment stores payment_type 2 right away.
        assertEquals(2, PrefsStore.getInt(activity, "payment_type"));

        final int before = stub.server.bookings.size();
        final TextView error = (TextView) activity.findViewById(R.id.txterror);
        activity.continuetxt.performClick();
        // The gateway answers unpaid by default here, so the failure message appears and the
        // booking count must stay unchanged.
        Idle.until(() -> error.getText().toString().startsWith("Payment Transaction Failed"));
        assertEquals(before, stub.server.bookings.size());

        PaytmPGService.answerPaidForTest(true);
        activity.continuetxt.performClick();
        // A second continue with a paid answer must record a booking marked paid.
        Idle.until(() -> stub.server.bookings.size() > before && "paid".equals(lastBooking().get("payment_status")));
        Map<String, String> booking = lastBooking();
        assertEquals("2", booking.get("payment_type"));
        // The order id the screen stored is the one the server received, and the paid amount
        // equals the booked amount.
        assertEquals(PrefsStore.getString(activity, "order_id"), booking.get("order_id"));
        assertEquals(booking.get("booking_amount"), booking.get("paid_amount"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtpickaddress));
    }

    @Test
    public void aPromoCodeAPickupTimeAndTheDriverCheckAreRefusedWithTheirMessages() throws Exception {
        final TripConformationActivity activity = openFromTrip();
        float amount = PrefsStore.getFloat(activity, "PAYMENTAMOUNT");
        activity.lnpromocode.performClick();
        final Dialog promo = ShadowDialog.getLatestDialog();
        final TextView promoError = (TextView) promo.findViewById(R.id.txterror);
        // An empty code is refused synchronously with the string resource, so no waiting is
        // needed.
        promo.findViewById(R.id.txtapply).performClick();
        assertEquals(context.getString(R.string.Enter_promo_code), promoError.getText().toString());
        ((EditText) promo.findViewById(R.id.edtpromocode)).setText("NOSUCHCODE");
        promo.findViewById(R.id.txtapply).performClick();
        // An unknown code keeps the dialog open and leaves the payment amount unchanged.
        Idle.until(() -> "Invalid promo code".equals(promoError.getText().toString()));
        assertTrue(promo.isShowing());
        assertEquals(amount, PrefsStore.getFloat(activity, "PAYMENTAMOUNT"), 0.01);

        // now, on the wheel, is less than an hour ahead; tomorrow in the hour after midnight is taken
        String shown = activity.dateandtimetxt.getText().toString();
        activity.lntimepicker.performClick();
        // Today at the current hour is less than an hour ahead, so it is refused and the displayed
        // time stays.
        pickDay(0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        assertEquals("Selected date must be after 1 hour from current time", ((TextView) activity.findViewById(R.id.txterror)).getText().toString());
        assertEquals(shown, activity.dateandtimetxt.getText().toString());
        activity.lntimepicker.performClick();
        // Day 1 at hour 0 is tomorrow just after midnight, more than an hour away.
        pickDay(1, 0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        // The chosen time is stored in yyyy-MM-dd HH form, so it must start with tomorrow's date
        // and hour 00.
        assertTrue(PrefsStore.getString(activity, "tempdate_checkdriver").startsWith(day + " 00:"));
        assertFalse(shown.equals(activity.dateandtimetxt.getText().toString()));

        // the pickup time passed while the screen stayed open: the server's refusal shows and nothing is booked
        PrefsStore.putString(activity, "tempdate_checkdriver", "2020-01-01 10:00:00");
        final int before = stub.server.bookings.size();
        activity.continuetxt.performClick();
        // The continue button shows again only once the server's refusal has been handled.
        Idle.until(() -> activity.continuetxt.getVisibility() == View.VISIBLE
                && ((TextView) activity.findViewById(R.id.txterror)).getText().toString().startsWith("The booking time has passed"));
        assertEquals(before, stub.server.bookings.size());
    }

    @Test
    public void anIdProofGoesUpWithTheDocuments() throws Exception {
        final TripConformationActivity activity = openFromTrip();
        activity.llIdProof.performClick();
        Uri proof = Uri.parse("content://picker.test/idproof.jpg");
        // The proof is registered under its own URI and bytes, so its stored copy gets the
        // _idproof name.
        shadowOf(context.getContentResolver()).registerInputStream(proof, new ByteArrayInputStream(new byte[]{4, 5, 6}));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("picked", new ArrayList<>(Arrays.asList(proof))));
        assertTrue(PrefsStore.getString(activity, "CARIMAGEPATH").endsWith("_idproof.jpg"));

        activity.lnpayment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lncashpayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        activity.continuetxt.performClick();
        // A cash booking is made and its dialog closed to reach the documents dialog.
        Idle.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtpickaddress) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        activity.llDialogUploadFile.performClick();
        pickImage(activity);
        activity.txtdialogsubmit.performClick();
        Idle.until(() -> "1".equals(PrefsStore.getString(activity, "DOCUMENT_UPLOAD")));
        // The stub keeps received documents in a static map keyed by user id, read here by
        // reflection.
        java.lang.reflect.Field documents = Class.forName("stub.AccountServices").getDeclaredField("documents");
        documents.setAccessible(true);
        Map<?, ?> received = (Map<?, ?>) ((Map<?, ?>) documents.get(null)).get(PrefsStore.getString(activity, "id"));
        // The key set is printed as the failure message; one stored file name must carry the
        // _idproof suffix.
        assertTrue(received.keySet().toString(), received.keySet().toString().contains("_idproof.jpg"));
    }

    @Test
    public void aRefusedChecksumStartsNoPayment() throws Exception {
        final TripConformationActivity activity = openFromTrip();
        // Replaces the checksum service so that it answers with an error.
        stub.server.service("get-checksum", r -> StubServer.error("Order details are missing"));
        // The gateway would answer paid, so any booking here would prove that payment started
        // despite the refused checksum.
        PaytmPGService.answerPaidForTest(true);
        activity.lnpayment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnpaytmpayment).performClick();
        final int before = stub.server.bookings.size();
        final TextView error = (TextView) activity.findViewById(R.id.txterror);
        activity.continuetxt.performClick();
        Idle.until(() -> "Order details are missing".equals(error.getText().toString()) && activity.continuetxt.getVisibility() == View.VISIBLE);
        // Runs any remaining main looper tasks before counting, so a late booking would still be
        // caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, stub.server.bookings.size());
    }

    /** Picks the wheel's day (0 = today) at the given hour and the current minute, then OK. */
    private static void pickDay(int day, int hour) {
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        // The wheel's view is a row of three LoopViews: day, hour and minute, in that order.
        ViewGroup row = (ViewGroup) shadowOf(wheel).getView();
        // Selection listeners are called directly with indices rather than by scrolling the
        // wheels; the minute is the current one.
        Calendar now = Calendar.getInstance();
        ((LoopView) row.getChildAt(0)).itemSelectListener.onItemSelected(day);
        ((LoopView) row.getChildAt(1)).itemSelectListener.onItemSelected(hour);
        ((LoopView) row.getChildAt(2)).itemSelectListener.onItemSelected(now.get(Calendar.MINUTE));
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the OK click posted, so callers can assert immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
