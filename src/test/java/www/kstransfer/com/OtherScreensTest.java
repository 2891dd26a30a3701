/*
 * Covers activities that no flow in the other tests opens, each built directly with Robolectric
 * and checked for its own job. The booking screen tests set the preferences it reads in onCreate
 * before building it, then accept the time picker dialogs through ShadowAlertDialog. The older
 * sign-in screen is checked against the rule's server, and the review dialog is built on a plain
 * activity.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.directions.PrefsStore;
import app.dialogs.ReviewDialog;
import www.kstransfer.com.kstransfer.BookingYourRideActivity;
import www.kstransfer.com.kstransfer.CarDetailsActivity;
import www.kstransfer.com.kstransfer.DriverHistoryActivity;
import www.kstransfer.com.kstransfer.MainActivity;
import www.kstransfer.com.kstransfer.OtpVerificationActivity;
import www.kstransfer.com.kstransfer.Welcome_Activity_2_;

/** J24: the screens that nothing starts open and do their own jobs. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Serves the check-user request the older sign-in screen sends.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void carDetailsBackClosesTheScreen() {
        CarDetailsActivity activity = Robolectric.buildActivity(CarDetailsActivity.class).setup().get();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainAndDriverHistoryOpenWithTheirLayouts() {
        // Only checks that both screens inflate without throwing and have content.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity history = Robolectric.buildActivity(DriverHistoryActivity.class).setup().get();
        assertNotNull(main.findViewById(android.R.id.content));
        // The title is the first child of the first child of the content view, so this breaks if
        // the layout's nesting changes.
        TextView title = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(history.getString(R.string.Driver_history), title.getText().toString());
    }

    @Test
    public void bookingYourRideSetsTheLeaveOnTimeOnTheWheel() {
        // The distance and pickup are read when the screen is created, so they are stored before
        // it is built.
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "calculate_km", "42");
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "PICKADDRESS", "Connaught Place");
        BookingYourRideActivity activity = Robolectric.buildActivity(BookingYourRideActivity.class).setup().get();
        assertEquals("One way trip of about 42 km", activity.kmText.getText().toString());
        assertEquals("Connaught Place", activity.currentLocationText.getText().toString());

        activity.leaveOnTimeLayout.performClick();
        // Accepting the picker's default time with the positive button sets the leave time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The text shown for the leave time is also what is stored as car_leave_time.
        assertEquals(activity.leaveOnTimeText.getText().toString(), PrefsStore.getString(activity, "car_leave_time"));
        // leaveDateChosen becomes "1" once a leave time has been picked.
        assertEquals("1", activity.leaveDateChosen);
    }

    @Test
    public void bookingYourRideTakesACarOnARoundTripWithBothTimesPicked() {
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "calculate_km", "42");
        // car_trip_type "1" makes the screen take a return time too, picked on the second dialog.
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "car_trip_type", "1");
        BookingYourRideActivity activity = Robolectric.buildActivity(BookingYourRideActivity.class).setup().get();
        activity.leaveOnTimeLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        activity.returnByLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.returnDateText.getText().toString(), PrefsStore.getString(activity, "car_leave_return_time"));
        // No assertion follows: picking the first car with both times set passes if the click
        // throws nothing.
        activity.carListView.performItemClick(null, 0, 0);
    }

    @Test
    public void theOlderSignInScreenChecksTheNumberAndOpensTheCodeScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
        final Welcome_Activity_2_ activity = Robolectric.buildActivity(Welcome_Activity_2_.class).setup().get();
        activity.numberInput.setText("98765");
        activity.nextLayout.performClick();
        // A five-digit number is turned away with a toast before any request is sent.
        assertEquals(activity.getString(R.string.Enter_Valid_number), ShadowToast.getTextOfLatestToast());

        activity.numberInput.setText("9876543210");
        activity.nextLayout.performClick();
        // Waits for the server's reply to start the code screen.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(OtpVerificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user id the server created for this number is stored as id.
        assertEquals(stub.server.users.get("9876543210").get("user_id"), PrefsStore.getString(activity, "id"));
    }

    @Test
    public void reviewDialogShowsAndATapDismissesIt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReviewDialog review = new ReviewDialog(activity);
        // The dialog shows as soon as it is constructed.
        assertTrue(review.dialog.isShowing());
        // A tap on its error layout dismisses it.
        review.errorLayout.performClick();
        assertFalse(review.dialog.isShowing());
    }
}
