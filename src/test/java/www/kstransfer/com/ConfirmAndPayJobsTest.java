package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.directions.PostRequest;
import app.directions.PrefsStore;
import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.TripActivity;
import www.kstransfer.com.kstransfer.TripConformationActivity;

/** J16: confirm a driver booking, reached from TripActivity's charges dialog, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAndPayJobsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    private Context context;

    @Before
    public void signInAndPickRoute() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String reply = new PostRequest().post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=check-user-step1",
                Arrays.asList(new BasicNameValuePair("mobile_no", "9876543210"), new BasicNameValuePair("type", "u")));
        String[][] prefs = {{"id", new JSONObject(reply).getString("user_id")}, {"contact_number", "9876543210"}, {"user_type", "u"},
                {"is_login", "1"}, {"save_device_id", "device-1"}, {"save_ipaddress", "10.0.0.2"},
                {"YOUTTRIP", "ONE WAY"}, {"PICKADDRESS", "Connaught Place, New Delhi"}, {"PICKUPCITY", "New Delhi"}, {"PICKSTATE", "Delhi"},
                {"PICKUPOINTLAT", "28.6315"}, {"PICKPOINTLON", "77.2167"}, {"DROPADDRESS", "Noida Sector 18, Noida"},
                {"DROPPOINTLAT", "28.5708"}, {"DROPPOINTLON", "77.3261"}};
        for (String[] p : prefs) {
            PrefsStore.putString2(context, p[0], p[1]);
        }
        PrefsStore.putInt2(context, "bookingtype", 2);
    }

    @After
    public void unpaid() {
        PaytmPGService.answerPaidForTest(false);
    }

    /** TripActivity: continue, OK on the wheel, check-driver-available, then the charges dialog's close opens the confirmation. */
    private TripConformationActivity openFromTrip() throws Exception {
        final TripActivity trip = Robolectric.buildActivity(TripActivity.class).setup().get();
        trip.continueButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtnightcharge) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtclose).performClick();
        Intent next = shadowOf(trip).getNextStartedActivity();
        return Robolectric.buildActivity(TripConformationActivity.class, next).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Map<String, String> lastBooking() {
        return stub.server.bookings.get(stub.server.bookings.size() - 1);
    }

    @Test
    public void aCashBookingIsConfirmedAndTheDocumentsGoUpBeforeHome() throws Exception {
        final TripConformationActivity activity = openFromTrip();
        // Hourly by default: 1 hour x 150 + the one-way fare, km (TripActivity's route) x 500
        int fare = 500 * PrefsStore.getInt2(activity, "distance");
        assertEquals("1", activity.selecttxt.getText().toString());
        assertEquals(150 + fare, PrefsStore.getFloat2(activity, "PAYMENTAMOUNT"), 0.01);

        activity.daylytxt.performClick();
        activity.automatictxt.performClick();
        assertEquals(activity.automatictxt.getText().toString(), activity.drivertypetxt.getText().toString());

        activity.lnfardetails.performClick();
        Dialog fares = ShadowDialog.getLatestDialog();
        assertEquals("\u20B9  1200", text(fares, R.id.txthours));
        fares.findViewById(R.id.txtclose).performClick();

        activity.lnpromocode.performClick();
        Dialog promo = ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.edtpromocode)).setText("WELCOME10");
        promo.findViewById(R.id.txtapply).performClick();
        Idle.until(() -> !promo.isShowing());
        assertEquals((1200 + fare) * 0.9f, PrefsStore.getFloat2(activity, "PAYMENTAMOUNT"), 0.01);

        activity.lnpayment.performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.lncashpayment).performClick();
        payment.findViewById(R.id.txtclose).performClick();

        final int before = stub.server.bookings.size();
        activity.continuetxt.performClick();
        Idle.until(() -> stub.server.bookings.size() > before && ShadowDialog.getLatestDialog().findViewById(R.id.txtpickaddress) != null);
        Map<String, String> booking = lastBooking();
        assertEquals("2", booking.get("period_type"));
        assertEquals("1", booking.get("driver_type"));
        assertEquals("1", booking.get("payment_type"));
        assertEquals(String.valueOf((1200 + fare) * 0.9f), booking.get("booking_amount"));
        Dialog booked = ShadowDialog.getLatestDialog();
        assertEquals("\u20B9 " + (int) ((1200 + fare) * 0.9f), text(booked, R.id.txttotal));

        booked.findViewById(R.id.txtclose).performClick();
        assertTrue(activity.mDocumentsDialog.isShowing());
        activity.llDialogUploadFile.performClick();
        File licence = new File(context.getCacheDir(), "licence.jpg");
        FileOutputStream out = new FileOutputStream(licence);
        out.write(new byte[]{1, 2, 3});
        out.close();
        Intent picked = new Intent().putParcelableArrayListExtra("picked", new ArrayList<>(Arrays.asList(Uri.fromFile(licence))));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, picked);
        assertEquals(View.VISIBLE, activity.txtDialogFileDisplay.getVisibility());
        activity.txtdialogsubmit.performClick();
        Idle.until(() -> "1".equals(PrefsStore.getString2(activity, "DOCUMENT_UPLOAD")));
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
