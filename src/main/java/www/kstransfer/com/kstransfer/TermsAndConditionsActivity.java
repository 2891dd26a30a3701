/*
 * Static page that reuses the shared text-page layout under the drawer base, fills its title and
 * body from string resources and hands notification-icon clicks to the common opener.
 */
package www.kstransfer.com.kstransfer;

import android.os.Bundle;
import android.widget.TextView;

import app.home.drawer.DrawerBaseActivity;
import app.ui.handlers.NotificationOpenListener;

import www.kstransfer.com.R;

/** The terms and conditions, shown from a string resource. */
public class TermsAndConditionsActivity extends DrawerBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        titleText.setText(getResources().getString(R.string.Terms_and_Conditions));
        ((TextView) findViewById(R.id.txtcontent)).setText(R.string.terms_and_conditions_text);
        findViewById(R.id.imgnotification).setOnClickListener(new NotificationOpenListener(this));
    }
}
