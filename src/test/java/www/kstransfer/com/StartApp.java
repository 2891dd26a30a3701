/*
 * Resolves the package's launch intent and builds that activity through its full setup, then, for
 * at most five hops, builds whichever activity the current one started, so screens that forward on
 * their own are followed. After draining the main looper it prints the final activity's simple
 * class name and the text of every visible, non-empty TextView in its window, indented by depth.
 * StubServerRule runs around the test, so the app's requests during startup go to the local
 * server.
 */
package www.kstransfer.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests): brings up the stub server, launches the manifest's
 * launcher activity as the host would, follows the screens it opens on its own and prints what the last one shows.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(loadClass(intent), intent).setup().get();
        // The cap of five stops two screens that start each other from looping forever; if the
        // chain is longer, the fifth activity built is the one printed.
        for (int step = 0; step < 5; step++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(loadClass(next), next).setup().get();
        }
        // Runs work still posted to the main thread, such as stub callbacks, so any text it sets
        // is in the views before they are printed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            // The started intent names its target only by class name; a class that cannot be found
            // is rethrown as IllegalStateException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // Returning here skips the whole subtree, so nothing under a hidden or gone container is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces: a TextView three levels below the decor view prints
                // with six leading spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
