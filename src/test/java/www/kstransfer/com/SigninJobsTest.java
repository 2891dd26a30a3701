/*
 * Walks the first-run and sign-in flows under Robolectric against the rule's server: language
 * choice, the intro pages, number entry, the sign-in code and push notifications. Each step builds
 * the next activity from the intent the previous one started, through open and next, so the checks
 * follow the same chain a user would. Error panels are read through error, and the default locale
 * is reset after each test because choosing a language changes it.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;
import java.util.Map;

import app.directions.PrefsStore;
import www.kstransfer.com.base.MyFirebaseMessagingService;
import www.kstransfer.com.kstransfer.Choose_Language_Activity;
import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.IntroductionActivity;
import www.kstransfer.com.kstransfer.OtpVerificationActivity;
import www.kstransfer.com.kstransfer.SplashActivity;
import www.kstransfer.com.kstransfer.WellcomeActivity;
import www.kstransfer.com.kstransfer.Welcome_Activity_2_;

/** J2 to J6: language, intro, sign in, the sign-in code and push, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SigninJobsTest {

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Choosing Hindi changes the JVM's default locale, which would carry over into later tests
     * without this reset.
     */
    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Fails if the intent targets a different screen, then builds that screen from it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Takes the next started intent off the shadow, so a second call returns the one after it, or
     * null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserts the error panel is visible before returning its text.
     */
    private static String error(Activity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnerror).getVisibility());
        return ((TextView) activity.findViewById(R.id.txterror)).getText().toString();
    }

    @Test
    public void firstRunChoosesHindiThenGoesToTheIntro() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Choose_Language_Activity chooser = open(Choose_Language_Activity.class, next(splash));
        // On first run the chooser hides its back button.
        assertEquals(View.GONE, chooser.findViewById(R.id.imgback).getVisibility());
        chooser.hindiLayout.performClick();
        assertEquals(View.VISIBLE, chooser.hindiCheck.getVisibility());
        assertEquals(View.GONE, chooser.englishCheck.getVisibility());
        chooser.submitButton.performClick();
        // The choice is stored under langauge_loadd and also set as the default locale.
        assertEquals("hi", PrefsStore.getString(chooser, "langauge_loadd"));
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertTrue(chooser.isFinishing());
        IntroductionActivity intro = open(IntroductionActivity.class, next(chooser));
        // The intro's skip label appears in the chosen language.
        assertEquals("छोड़ें", intro.skipText.getText().toString());
    }

    @Test
    public void languageFromTheDrawerReturnsToTheStartOrBack() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "is_login", "1");
        // A signed-in user who chose Hindi opens the drawer's language entry.
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "langauge_loadd", "hi");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.lnChangeLanguage).performClick();
        Intent started = next(home);
        // The drawer marks its intent with from navigation, which makes the chooser show its back
        // button.
        assertEquals("navigation", started.getStringExtra("from"));

        Choose_Language_Activity chooser = open(Choose_Language_Activity.class, started);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.imgback).getVisibility());
        assertEquals(View.VISIBLE, chooser.hindiCheck.getVisibility());
        chooser.englishLayout.performClick();
        chooser.submitButton.performClick();
        assertEquals("en", PrefsStore.getString(chooser, "langauge_loadd"));
        // After switching to English the chooser restarts at the splash, which goes straight to
        // home because the user is still signed in.
        Activity splash = open(SplashActivity.class, next(chooser));
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());

        // The same intent opens the chooser a second time to check its back button.
        Choose_Language_Activity again = open(Choose_Language_Activity.class, started);
        again.findViewById(R.id.imgback).performClick();
        assertTrue(again.isFinishing());
        // Back closes the chooser without starting any other screen.
        assertNull(next(again));
    }

    @Test
    public void introPagesToTheLastSlideAndOpensSignIn() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        assertEquals(3, intro.viewPager.getAdapter().getCount());
        assertEquals(intro.getString(R.string.Skip), intro.skipText.getText().toString());
        intro.viewPager.setCurrentItem(2);
        // The skip label reads Next only on the last of the three pages.
        assertEquals(intro.getString(R.string.Next), intro.skipText.getText().toString());
        // Back on the last page goes to the previous page instead of closing the screen.
        intro.onBackPressed();
        assertEquals(1, intro.viewPager.getCurrentItem());
        intro.skipText.performClick();
        open(WellcomeActivity.class, next(intro));
    }

    @Test
    public void signInWithTheSentCodeOpensHome() throws Exception {
        final WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        welcome.numberInput.setText("9876543210");
        // A valid number sends the check request; the wait ends when the reply starts the code
        // screen.
        welcome.nextLayout.performClick();
        Idle.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Map<String, String> user = stub.server.users.get("9876543210");
        assertEquals(user.get("user_id"), PrefsStore.getString(welcome, "id"));
        assertEquals("0", PrefsStore.getString(welcome, "is_contact_exists"));
        assertEquals("9876543210", PrefsStore.getString(welcome, "contact_number"));
        // The device_id stored by the server is the Firebase token the app read.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), user.get("device_id"));

        OtpVerificationActivity otp = open(OtpVerificationActivity.class, next(welcome));
        assertEquals("9876543210", otp.numberText.getText().toString());
        // The server's user map holds the code it issued for this number.
        otp.otpInput.setText(user.get("otp"));
        otp.verifyText.performClick();
        // A correct code stores is_login "1" and then starts the home screen.
        assertEquals("1", PrefsStore.getString(otp, "is_login"));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        open(HomeActivity.class, next(otp));
    }

    @Test
    public void signInRejectsAnEmptyShortOrOfflineNumberAndReportsAFailedRequest() throws Exception {
        final WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        // An empty number and a five-digit number each give their own message in the error panel.
        welcome.nextLayout.performClick();
        assertEquals(welcome.getString(R.string.Enter_your_mobile_number), error(welcome));
        welcome.numberInput.setText("98765");
        welcome.nextLayout.performClick();
        assertEquals(welcome.getString(R.string.Enter_valid_mobile_number), error(welcome));

        ConnectivityManager connectivity = (ConnectivityManager) welcome.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the screen reports the connection message without sending a
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        welcome.numberInput.setText("9876543210");
        welcome.nextLayout.performClick();
        assertEquals(welcome.getString(R.string.Please_check_internet_connections), error(welcome));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network and stopping the server makes the request itself fail.
        stub.server.stop();
        ((TextView) welcome.findViewById(R.id.txterror)).setText("");
        welcome.nextLayout.performClick();
        // The progress view hides once the failed request has been handled.
        Idle.until(() -> welcome.progressView.getVisibility() == View.GONE);
        assertEquals(welcome.getString(R.string.Please_check_internet_connections), error(welcome));
        // A failed request starts no other screen.
        assertNull(next(welcome));
    }

    @Test
    public void aSmsPermissionDeniedForGoodIsNotAskedForAgain() {
        String[] sms = {android.Manifest.permission.READ_SMS};
        int[] denied = {android.content.pm.PackageManager.PERMISSION_DENIED};
        Activity older = Robolectric.buildActivity(Welcome_Activity_2_.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(older).getLastRequestedPermission();
        // The older sign-in screen asks for the SMS permission with request code 777 as soon as it
        // is created.
        assertEquals(777, first.requestCode);
        older.onRequestPermissionsResult(777, sms, denied);
        // After the denial no new request is made: the last request is still the very same object.
        assertSame(first, shadowOf(older).getLastRequestedPermission());
        WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        welcome.onRequestPermissionsResult(777, sms, denied);
        // This sign-in screen made no permission request at all, and a denial result doesn't make
        // it ask.
        assertNull(shadowOf(welcome).getLastRequestedPermission());
    }

    @Test
    public void theCodeScreenRejectsAnEmptyOrWrongCode() {
        // The stored code is 4321, so entering 1234 is a wrong code.
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "otp_temp", "4321");
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class).setup().get();
        otp.verifyText.performClick();
        assertEquals(otp.getString(R.string.Enter_otp), error(otp));
        otp.otpInput.setText("1234");
        otp.verifyText.performClick();
        assertEquals(otp.getString(R.string.Enter_valid_otp), error(otp));
        // A wrong code leaves is_login empty and starts nothing.
        assertEquals("", PrefsStore.getString(otp, "is_login"));
        assertNull(next(otp));
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheStart() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("title", "no message entry");
        // Without a message entry no notification with id 1 is shown.
        service.onMessageReceived(new RemoteMessage(data));
        assertNull(shadowOf(manager).getNotification(1));
        // The message entry is a JSON object whose title and message become the notification's
        // title and text.
        data.putString("message", "{\"title\":\"Booking confirmed\",\"message\":\"Your driver is on the way\"}");
        service.onMessageReceived(new RemoteMessage(data));
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Booking confirmed", shadowOf(shown).getContentTitle().toString());
        assertEquals("Your driver is on the way", shadowOf(shown).getContentText().toString());
        // Tapping the notification opens the splash screen.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }
}
