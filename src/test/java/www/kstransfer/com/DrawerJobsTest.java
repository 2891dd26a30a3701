package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.directions.PrefsStore;
import app.home.drawer.DrawerBaseActivity;
import www.kstransfer.com.kstransfer.AccountDetailsActivity;
import www.kstransfer.com.kstransfer.BookingHistoryActivity;
import www.kstransfer.com.kstransfer.Choose_Language_Activity;
import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.KSTransferSupportActivity;
import www.kstransfer.com.kstransfer.NotificationActivity;
import www.kstransfer.com.kstransfer.OtpVerificationActivity;
import www.kstransfer.com.kstransfer.PrivacyPolicyActivity;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;
import www.kstransfer.com.kstransfer.TermsAndConditionsActivity;
import www.kstransfer.com.kstransfer.WellcomeActivity;

/** J7 to J13: home and the drawer, version check, log out, the text screens, documents, account, support. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    private static final String MOBILE = "9876543210";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void picasso() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Signs in through the sign-in screen and the OTP screen, and returns the home screen the OTP opens. */
    private HomeActivity signIn() throws Exception {
        final WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        welcome.numberInput.setText(MOBILE);
        welcome.nextLayout.performClick();
        Idle.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        otp.otpInput.setText(PrefsStore.getString2(otp, "otp_temp"));
        otp.verifyText.performClick();
        return open(HomeActivity.class, shadowOf(otp).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        Idle.until(() -> true);
        return activity;
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeDrawerShowsTheProfileAndEachEntryOpensItsScreen() throws Exception {
        HomeActivity home = signIn();
        assertEquals(home.getString(R.string.Home), home.titleText.getText().toString());
        PrefsStore.putString2(home, "display_name", "Asha Rao");
        PrefsStore.putString2(home, "PICKADDRESS", "Connaught Place");
        home.refreshProfile();
        assertEquals("Asha Rao", home.displayNameText.getText().toString());
        assertEquals(MOBILE, home.contactNumberText.getText().toString());

        assertEquals(BookingHistoryActivity.class.getName(), tap(home, R.id.lnbookinghistrory).getComponent().getClassName());
        Intent homeAgain = tap(home, R.id.lnHome);
        assertEquals(HomeActivity.class.getName(), homeAgain.getComponent().getClassName());
        assertTrue((homeAgain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Intent language = tap(home, R.id.lnChangeLanguage);
        assertEquals(Choose_Language_Activity.class.getName(), language.getComponent().getClassName());
        assertEquals("navigation", language.getStringExtra("from"));
        for (int id : new int[]{R.id.lnbookcar, R.id.lnCarbook}) {
            assertEquals(SearchYourRideActivity.class.getName(), tap(home, id).getComponent().getClassName());
        }
        assertEquals("", PrefsStore.getString2(home, "PICKADDRESS"));
        for (int id : new int[]{R.id.lnbookdriver, R.id.lndriverbook}) {
            assertEquals(SearchYourDriverActivity.class.getName(), tap(home, id).getComponent().getClassName());
        }
        assertEquals(AccountDetailsActivity.class.getName(), tap(home, R.id.lnaccount).getComponent().getClassName());
        assertEquals(KSTransferSupportActivity.class.getName(), tap(home, R.id.lnsupport).getComponent().getClassName());
        assertEquals(TermsAndConditionsActivity.class.getName(), tap(home, R.id.lntermsandconditions).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(home, R.id.lnprivacypolicy).getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), tap(home, R.id.imgnotification).getComponent().getClassName());

        Intent chooser = tap(home, R.id.lninvitefriends);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
        Intent partner = tap(home, R.id.lnKsPartner);
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        assertTrue(partner.getData().toString().startsWith("market://details?id="));

        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.drawerLayout.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionKeepsTheTokenAndOpensSignInOnANewTask() throws Exception {
        HomeActivity home = signIn();
        String token = PrefsStore.getString2(home, "save_device_id");
        assertNotEquals("", token);
        Intent next = tap(home, R.id.lnlogout);
        assertEquals(WellcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("", PrefsStore.getString2(home, "is_login"));
        assertEquals("", PrefsStore.getString2(home, "id"));
        assertEquals(token, PrefsStore.getString2(home, "save_device_id"));
    }

    @Test
    public void termsPrivacyAndNotificationsShowTheirContent() throws Exception {
        HomeActivity home = signIn();
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class, tap(home, R.id.lntermsandconditions));
        assertEquals(terms.getString(R.string.Terms_and_Conditions), terms.titleText.getText().toString());
        assertEquals(terms.getString(R.string.terms_and_conditions_text), ((TextView) terms.findViewById(R.id.txtcontent)).getText().toString());
        NotificationActivity notifications = open(NotificationActivity.class, tap(terms, R.id.imgnotification));
        assertEquals(notifications.getString(R.string.No_notifications), ((TextView) notifications.findViewById(R.id.txtcontent)).getText().toString());
        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, tap(home, R.id.lnprivacypolicy));
        assertEquals(privacy.getString(R.string.privacy_policy_text), ((TextView) privacy.findViewById(R.id.txtcontent)).getText().toString());
    }
}
