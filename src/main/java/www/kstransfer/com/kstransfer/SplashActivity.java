/*
 * Launch screen that never shows a layout: it applies the stored language to the process and the
 * base resources, starts the next screen and finishes itself within the same onCreate, so Back
 * never returns to it.
 */
package www.kstransfer.com.kstransfer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

import app.directions.PrefsStore;

/** The launcher: applies the saved language, then opens Home for a signed-in user or the first-run route. */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = PrefsStore.getString(this, "langauge_loadd");
        // An empty stored value leaves the device language in place.
        if (!language.equals("")) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
        // Only the exact value "1" counts as signed in; anything else opens the language choice
        // with the extra "from" set to "splash".
        if (PrefsStore.getString(this, "is_login").equals("1")) {
            startActivity(new Intent(this, HomeActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            startActivity(new Intent(this, Choose_Language_Activity.class).putExtra("from", "splash"));
        }
        finish();
    }
}
