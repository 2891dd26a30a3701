package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.ReviewDialog;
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
    public void reviewDialogShowsAndATapDismissesIt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReviewDialog review = new ReviewDialog(activity);
        assertTrue(review.dialog.isShowing());
        review.errorLayout.performClick();
        assertFalse(review.dialog.isShowing());
    }
}
