/*
 * Robolectric tests that sign in through the welcome and OTP screens and then drive the home
 * screen's drawer and the screens it opens, against the stub server from StubServerRule. Most
 * tests start with signIn, which also keeps the home screen's controller in homeScreen so later
 * steps can reuse or pause that same activity. The tap helper clicks a view and takes the intent
 * it started, and open builds the target activity from that intent. pick plays a file back through
 * the media picker, shown reads a message only while it is visible, and stubField reads recorded
 * uploads and messages out of the stub's static fields.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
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
import www.kstransfer.com.mediapicker.MediaPickerActivity;

/** J7 to J13: home and the drawer, version check, log out, the text screens, documents, account, support. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * Typed at sign-in and then expected as the home header's contact number, the account screen's
     * contact field and the key of the stub server's users map.
     */
    private static final String MOBILE = "9876543210";

    /**
     * A new rule instance runs for each test, and its server supplies the URL, the users map and
     * stop used below.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Filled by signIn and read again after the version dialog test's try block and by
     * pause/resume in the account test, so those steps act on the very home activity the sign-in
     * opened.
     */
    private ActivityController<HomeActivity> homeScreen;

    @Before
    public void picasso() {
        // Picasso's singleton takes its context from this provider, and Robolectric does not start
        // content providers by itself, so screens that load images through Picasso need it set up
        // before each test.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /** Signs in through the sign-in screen and the OTP screen, and returns the home screen the OTP opens. */
    private HomeActivity signIn() throws Exception {
        final WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        welcome.numberInput.setText(MOBILE);
        welcome.nextLayout.performClick();
        // The welcome screen starts the OTP screen only after its request ends, so the test waits
        // for a started intent before taking it.
        Idle.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        OtpVerificationActivity otp = Robolectric.buildActivity(OtpVerificationActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // The code to type is read from the "otp_temp" preference that the sign-in step stored, so
        // no fixed OTP is needed.
        otp.otpInput.setText(PrefsStore.getString(otp, "otp_temp"));
        otp.verifyText.performClick();
        // Verifying starts the home screen at once, so this intent is read with no wait.
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        homeScreen = Robolectric.buildActivity(HomeActivity.class, next).setup();
        return homeScreen.get();
    }

    /**
     * Builds and sets up the screen that an intent from tap points at, failing first if the intent
     * names another class.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // A tap that opened the wrong screen fails here with both class names, not later with a
        // confusing missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        Idle.until(() -> true);
        return activity;
    }

    /**
     * Clicks the view with the given id and returns the first queued started intent, or null if
     * nothing was started. getNextStartedActivity removes it from the queue, so an earlier intent
     * left unread would be returned here in place of the one this click started.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeDrawerShowsTheProfileAndEachEntryOpensItsScreen() throws Exception {
        HomeActivity home = signIn();
        // The title uses a string resource, so the check holds in any locale.
        assertEquals(home.getString(R.string.Home), home.titleText.getText().toString());
        PrefsStore.putString(home, "display_name", "Asha Rao");
        PrefsStore.putString(home, "PICKADDRESS", "Connaught Place");
        // The two values are written straight into the prefs, and refreshProfile is what makes the
        // header read them again.
        home.refreshProfile();
        assertEquals("Asha Rao", home.displayNameText.getText().toString());
        // The contact number was stored by the sign-in, not by the puts above.
        assertEquals(MOBILE, home.contactNumberText.getText().toString());

        assertEquals(BookingHistoryActivity.class.getName(), tap(home, R.id.lnbookinghistrory).getComponent().getClassName());
        Intent homeAgain = tap(home, R.id.lnHome);
        assertEquals(HomeActivity.class.getName(), homeAgain.getComponent().getClassName());
        // Home restarts itself with FLAG_ACTIVITY_CLEAR_TASK; the mask keeps only that bit, so
        // other flags on the intent do not matter.
        assertTrue((homeAgain.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Intent language = tap(home, R.id.lnChangeLanguage);
        assertEquals(Choose_Language_Activity.class.getName(), language.getComponent().getClassName());
        // The extra lets the language screen know it was opened from the drawer.
        assertEquals("navigation", language.getStringExtra("from"));
        // The drawer entry and the home page tile both open the ride search.
        for (int id : new int[]{R.id.lnbookcar, R.id.lnCarbook}) {
            assertEquals(SearchYourRideActivity.class.getName(), tap(home, id).getComponent().getClassName());
        }
        // Booking a car clears the pickup address put in earlier, so the search starts blank.
        assertEquals("", PrefsStore.getString(home, "PICKADDRESS"));
        for (int id : new int[]{R.id.lnbookdriver, R.id.lndriverbook}) {
            assertEquals(SearchYourDriverActivity.class.getName(), tap(home, id).getComponent().getClassName());
        }
        assertEquals(AccountDetailsActivity.class.getName(), tap(home, R.id.lnaccount).getComponent().getClassName());
        assertEquals(KSTransferSupportActivity.class.getName(), tap(home, R.id.lnsupport).getComponent().getClassName());
        assertEquals(TermsAndConditionsActivity.class.getName(), tap(home, R.id.lntermsandconditions).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(home, R.id.lnprivacypolicy).getComponent().getClassName());
        assertEquals(NotificationActivity.class.getName(), tap(home, R.id.imgnotification).getComponent().getClassName());

        // Invite friends wraps an ACTION_SEND intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = tap(home, R.id.lninvitefriends);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with this package's id, in the form of a store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
        Intent partner = tap(home, R.id.lnKsPartner);
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        assertTrue(partner.getData().toString().startsWith("market://details?id="));

        // Opening with animate set to false changes the drawer state at once, so back is checked
        // without running animations.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // With the drawer open, back does not finish the screen; only after the drawer is closed
        // does the second back finish it.
        assertFalse(home.isFinishing());
        home.drawerLayout.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionKeepsTheTokenAndOpensSignInOnANewTask() throws Exception {
        HomeActivity home = signIn();
        // The device token must be present before logging out, or the later equality check would
        // pass trivially on two empty strings.
        String token = PrefsStore.getString(home, "save_device_id");
        assertNotEquals("", token);
        Intent next = tap(home, R.id.lnlogout);
        assertEquals(WellcomeActivity.class.getName(), next.getComponent().getClassName());
        // Both flags must be set: masking with the two bits and comparing to them fails if either
        // is missing.
        assertTrue((next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Cleared keys read back as the empty string here.
        assertEquals("", PrefsStore.getString(home, "is_login"));
        assertEquals("", PrefsStore.getString(home, "id"));
        assertEquals(token, PrefsStore.getString(home, "save_device_id"));
    }

    @Test
    public void termsPrivacyAndNotificationsShowTheirContent() throws Exception {
        HomeActivity home = signIn();
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class, tap(home, R.id.lntermsandconditions));
        assertEquals(terms.getString(R.string.Terms_and_Conditions), terms.titleText.getText().toString());
        assertEquals(terms.getString(R.string.terms_and_conditions_text), ((TextView) terms.findViewById(R.id.txtcontent)).getText().toString());
        // The notification icon is also on the terms screen, so the notification screen is opened
        // from there, not from home.
        NotificationActivity notifications = open(NotificationActivity.class, tap(terms, R.id.imgnotification));
        assertEquals(notifications.getString(R.string.No_notifications), ((TextView) notifications.findViewById(R.id.txtcontent)).getText().toString());
        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, tap(home, R.id.lnprivacypolicy));
        assertEquals(privacy.getString(R.string.privacy_policy_text), ((TextView) privacy.findViewById(R.id.txtcontent)).getText().toString());
    }

    /** Answers the media picker that the screen opened with request code `code` with a new image file. */
    private static void pick(Activity screen, int code, String name) throws Exception {
        // Takes the screen's pending startActivityForResult and checks it used the request code
        // the caller expects.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(code, opened.requestCode);
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, opened.intent).setup().get();
        // The picker in turn asks the system for content with ACTION_GET_CONTENT; its request is
        // answered below.
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File image = new File(screen.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(image);
        // The written image is 12 by 8 pixels; the account test later checks that the uploaded
        // photo is 8 by 8.
        Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The file URI goes to the picker as if the gallery returned it, and the picker then sets
        // its own result.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The picker's result code and intent are handed back to the calling screen under its
        // original request.
        shadowOf(screen).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Loads stub.AccountServices by name and reads a static field from it, so the target passed to
     * get is null.
     */
    private static Object stubField(String name) throws Exception {
        java.lang.reflect.Field field = Class.forName("stub.AccountServices").getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * A hidden message view counts as empty even if it still holds old text, so tests can check
     * that a message is absent.
     */
    private static String shown(Activity screen, int id) {
        TextView text = screen.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void aNewerVersionOpensTheUpdateDialogButTheSameOrAFailedCheckDoesNot() throws Exception {
        // Set before signIn so the version check run while the home screen starts reports version
        // 2.02 and opens the dialog.
        System.setProperty("kstransfer.stub.version", "2.02");
        try {
            final HomeActivity home = signIn();
            Idle.until(() -> home.versionDialog.isShowing());
            home.versionSubmitText.performClick();
            // The dialog's submit button opens the store page for this package.
            assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getData().toString());
            home.versionDialog.dismiss();
        } finally {
            // Cleared in finally so a failing assertion does not leave the newer version in place
            // for later checks or tests.
            System.clearProperty("kstransfer.stub.version");
        }
        // Reuses the home screen from the sign-in above, whose dialog was dismissed.
        final HomeActivity home = homeScreen.get();
        // First the stub server, which no longer reports a newer version, then a loopback address
        // on port 1 where the connection fails; the dialog must stay closed in both cases.
        for (String server : new String[]{stub.server.url(), "http://127.0.0.1:1"}) {
            // PostRequest reads the server address from this system property, so each pass points
            // the task at a different server.
            System.setProperty(app.directions.PostRequest.SERVER_PROPERTY, server);
            // VersionCheckTask is an inner class and needs its home instance to be created.
            final DrawerBaseActivity.VersionCheckTask check = home.new VersionCheckTask();
            check.execute();
            Idle.until(() -> check.getStatus() == android.os.AsyncTask.Status.FINISHED);
            // The server URL is the assertion message, so a failure shows which case opened the
            // dialog.
            assertFalse(server, home.versionDialog.isShowing());
        }
    }

    @Test
    public void uploadDocumentsSendsThePickedFileAndHidesTheEntry() throws Exception {
        final HomeActivity home = signIn();
        final View entry = home.findViewById(R.id.lnUploadDocument);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        assertTrue(home.uploadDialog.isShowing());
        home.uploadFileLayout.performClick();
        // The upload dialog opens the picker with request code 140.
        pick(home, 140, "licence.png");
        assertEquals(View.VISIBLE, home.fileDisplayText.getVisibility());
        // With one file picked, the label reads "1" followed by the file_selected string.
        assertEquals("1 " + home.getString(R.string.file_selected), home.fileDisplayText.getText().toString());

        String id = PrefsStore.getString(home, "id");
        // The submit is first made with id "999" in place of the signed-in id, and the dialog and
        // the drawer entry must both stay.
        PrefsStore.putString(home, "id", "999");
        home.uploadSubmitText.performClick();
        // The submit text is waited on as the sign that the request is over.
        Idle.until(() -> home.uploadSubmitText.getVisibility() == View.VISIBLE);
        assertTrue(home.uploadDialog.isShowing());
        assertEquals(View.VISIBLE, entry.getVisibility());

        // Restored to the real id, the same submit closes the dialog and hides the entry.
        PrefsStore.putString(home, "id", id);
        home.uploadSubmitText.performClick();
        Idle.until(() -> !home.uploadDialog.isShowing());
        assertEquals(View.GONE, entry.getVisibility());
        // The stub's documents map is keyed by user id, and the inner map by file name.
        Map<?, ?> received = (Map<?, ?>) ((Map<?, ?>) stubField("documents")).get(id);
        assertTrue(received.containsKey("licence.png"));
    }

    @Test
    public void accountEditsTheProfileWithAPhotoAndTheHeaderFollows() throws Exception {
        final HomeActivity home = signIn();
        final AccountDetailsActivity account = open(AccountDetailsActivity.class, tap(home, R.id.lnaccount));
        assertEquals(MOBILE, account.contactField.getText().toString());
        account.fullNameField.setText("Asha Rao");
        account.emailField.setText("Asha.Rao@mail-2.Example.co.in");
        account.updateButton.performClick();
        // The update button is waited on as the sign that the request is over.
        Idle.until(() -> account.updateButton.getVisibility() == View.VISIBLE);
        assertEquals(account.getString(R.string.Profile_updated_successfully), shown(account, R.id.txtGreenerror));
        // The stub keeps users by contact number, so the new email is read under MOBILE.
        assertEquals("Asha.Rao@mail-2.Example.co.in", stub.server.users.get(MOBILE).get("email"));

        account.profileImage.performClick();
        // The profile photo opens the picker with request code 10.
        pick(account, 10, "face.png");
        // imagePicked is "1" once a photo is waiting to upload, and the wait below also requires
        // it to return to "0".
        assertEquals("1", account.imagePicked);
        account.fullNameField.setText("Asha R");
        account.updateButton.performClick();
        Idle.until(() -> account.updateButton.getVisibility() == View.VISIBLE && "0".equals(account.imagePicked));
        // After a photo upload the message is this literal English text, not the resource used for
        // the first update.
        assertEquals("Profile updated successfully", shown(account, R.id.txtGreenerror));
        String photo = stub.server.users.get(MOBILE).get("profile_pic");
        assertTrue(photo, photo.startsWith("file:"));
        BitmapFactory.Options uploaded = new BitmapFactory.Options();
        uploaded.inJustDecodeBounds = true;
        // inJustDecodeBounds makes decodeFile fill only the size fields, without loading the
        // pixels.
        BitmapFactory.decodeFile(Uri.parse(photo).getPath(), uploaded);
        // The picked image was 12 by 8, so the uploaded file was cut to a square.
        assertEquals(8, uploaded.outWidth);
        assertEquals(8, uploaded.outHeight);
        assertEquals(photo, PrefsStore.getString(account, "Userprofileimagepath"));

        // Pausing and resuming home makes it read the profile again, and the header then shows the
        // new name.
        homeScreen.pause().resume();
        assertEquals("Asha R", home.displayNameText.getText().toString());
        assertEquals(MOBILE, home.contactNumberText.getText().toString());
    }

    @Test
    public void accountChecksNameEmailAndMobileBeforeSending() throws Exception {
        final HomeActivity home = signIn();
        AccountDetailsActivity account = open(AccountDetailsActivity.class, tap(home, R.id.lnaccount));
        // Each row is name, email, mobile and the expected error. Each row breaks exactly one
        // check; the last two rows leave email empty and expect other strings than the row with an
        // email.
        String[][] cases = {
                {"", "", MOBILE, account.getString(R.string.Enter_full_name)},
                {"Asha", "asha@mail", MOBILE, account.getString(R.string.Enter_valid_email)},
                {"Asha", "asha@mail.com", "98765", account.getString(R.string.Enter_valid_mobile_number)},
                {"Asha", "", "", account.getString(R.string.Enter_mobile_number)},
                {"Asha", "", "98765", account.getString(R.string.Ente_valid_mobile_number)},
        };
        for (String[] c : cases) {
            account.fullNameField.setText(c[0]);
            account.emailField.setText(c[1]);
            account.contactField.setText(c[2]);
            account.updateButton.performClick();
            assertEquals(c[3], shown(account, R.id.txterror));
            // The button stays visible, which is the sign that no request was started.
            assertEquals(View.VISIBLE, account.updateButton.getVisibility());
        }
        // No row passed validation, so the stub never stored a name for this user.
        assertEquals(null, stub.server.users.get(MOBILE).get("name"));
    }

    @Test
    public void supportSendsTheMessageAndShowsTheSuccessText() throws Exception {
        final HomeActivity home = signIn();
        final KSTransferSupportActivity support = open(KSTransferSupportActivity.class, tap(home, R.id.lnsupport));
        support.fullNameField.setText("Asha Rao");
        support.contactField.setText(MOBILE);
        support.addressField.setText("My driver was late");
        support.submitButton.performClick();
        Idle.until(() -> support.submitButton.getVisibility() == View.VISIBLE);
        assertEquals(support.getString(R.string.Your_details_sent_successfully), shown(support, R.id.txtGreenerror));
        // On success the form is cleared, starting with the name field.
        assertEquals("", support.fullNameField.getText().toString());
        List<?> messages = (List<?>) stubField("supportMessages");
        // supportMessages is read from the stub by reflection, and the newest message is the last
        // entry.
        assertEquals("My driver was late", ((Map<?, ?>) messages.get(messages.size() - 1)).get("message"));
    }

    @Test
    public void supportChecksItsFieldsAndKeepsTheMessageWhenSendingFails() throws Exception {
        final HomeActivity home = signIn();
        final KSTransferSupportActivity support = open(KSTransferSupportActivity.class, tap(home, R.id.lnsupport));
        // Rows are name, contact, message and the expected error; a message of only a space counts
        // as empty.
        String[][] cases = {
                {"", MOBILE, "Hello", support.getString(R.string.Please_enter_full_name)},
                {"Asha", "", "Hello", support.getString(R.string.Please_enter_contact_number)},
                {"Asha", "98765", "Hello", support.getString(R.string.Please_enter_minimum_digit)},
                {"Asha", MOBILE, " ", support.getString(R.string.Please_enter_message)},
        };
        for (String[] c : cases) {
            support.fullNameField.setText(c[0]);
            support.contactField.setText(c[1]);
            support.addressField.setText(c[2]);
            support.submitButton.performClick();
            assertEquals(c[3], shown(support, R.id.txterror));
        }
        // With the server stopped, a valid submit must fail, show the connection error instead of
        // the success text, and keep the typed message.
        stub.server.stop();
        support.addressField.setText("Hello");
        support.submitButton.performClick();
        Idle.until(() -> support.submitButton.getVisibility() == View.VISIBLE);
        assertEquals(support.getString(R.string.Please_check_internet_connections), shown(support, R.id.txterror));
        assertEquals("", shown(support, R.id.txtGreenerror));
        assertEquals("Hello", support.addressField.getText().toString());
    }
}
