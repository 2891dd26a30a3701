/*
 * Sets up the launcher activity as the system would and checks which activity it starts next,
 * which depends on preferences saved beforehand. With nothing saved it must open
 * Choose_Language_Activity; with a login flag and a saved language it must open HomeActivity and
 * switch the default locale. Each test inspects only the first intent the launcher starts, and the
 * locale is put back afterwards because the launcher changes it for the whole JVM.
 */
package www.kstransfer.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.directions.PrefsStore;
import www.kstransfer.com.kstransfer.Choose_Language_Activity;
import www.kstransfer.com.kstransfer.HomeActivity;

/** J1: the launcher, started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        // Only the first activity the launcher started is returned; if it started none this is
        // null, and the test fails at getComponent.
        return shadowOf(splash).getNextStartedActivity();
    }

    @After
    public void restoreLocale() {
        // The launcher changes the JVM-wide default locale, so without this reset a later test
        // would start in the previous test's language.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void aFirstRunOpensTheLanguageScreen() throws Exception {
        Intent next = launch();
        assertEquals(Choose_Language_Activity.class.getName(), next.getComponent().getClassName());
        // The first-run path must not carry "navigation" as its from extra.
        assertNotEquals("navigation", next.getStringExtra("from"));
    }

    @Test
    public void aSignedInUserGoesHomeInTheSavedLanguage() throws Exception {
        // Written before launch because the launcher reads these values while it is set up; the
        // keys must match the launcher's spelling exactly.
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "is_login", "1");
        PrefsStore.putString(RuntimeEnvironment.getApplication(), "langauge_loadd", "hi");
        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hi", Locale.getDefault().getLanguage());
    }
}
