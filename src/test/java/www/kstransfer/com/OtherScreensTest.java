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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.directions.PrefsStore;
import app.dialogs.ReviewDialog;
import www.kstransfer.com.kstransfer.BookingYourRideActivity;
import www.kstransfer.com.kstransfer.CarDetailsActivity;
import www.kstransfer.com.kstransfer.DriverHistoryActivity;
import www.kstransfer.com.kstransfer.MainActivity;

/** J24: the screens that nothing starts open and do their own jobs. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void carDetailsBackClosesTheScreen() {
        CarDetailsActivity activity = Robolectric.buildActivity(CarDetailsActivity.class).setup().get();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainAndDriverHistoryOpenWithTheirLayouts() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity history = Robolectric.buildActivity(DriverHistoryActivity.class).setup().get();
        assertNotNull(main.findViewById(android.R.id.content));
        TextView title = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(history.getString(R.string.Driver_history), title.getText().toString());
    }

    @Test
    public void bookingYourRideSetsTheLeaveOnTimeOnTheWheel() {
        PrefsStore.putString2(RuntimeEnvironment.getApplication(), "calculate_km", "42");
        PrefsStore.putString2(RuntimeEnvironment.getApplication(), "PICKADDRESS", "Connaught Place");
        BookingYourRideActivity activity = Robolectric.buildActivity(BookingYourRideActivity.class).setup().get();
        assertEquals("One way trip of about 42 km", activity.kmText.getText().toString());
        assertEquals("Connaught Place", activity.currentLocationText.getText().toString());

        activity.leaveOnTimeLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.leaveOnTimeText.getText().toString(), PrefsStore.getString2(activity, "car_leave_time"));
        assertEquals("1", activity.leaveDateChosen);
    }

    @Test
    public void reviewDialogShowsAndATapDismissesIt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReviewDialog review = new ReviewDialog(activity);
        assertTrue(review.dialog.isShowing());
        review.errorLayout.performClick();
        assertFalse(review.dialog.isShowing());
    }
}
