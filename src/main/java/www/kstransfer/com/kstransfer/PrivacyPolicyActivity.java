/*
 * Puts the privacy policy string into the shared text-page layout and sets the header title;
 * setContentView runs first, so the content view can be found.
 */
package www.kstransfer.com.kstransfer;

import android.os.Bundle;
import android.widget.TextView;

import app.home.drawer.DrawerBaseActivity;

import www.kstransfer.com.R;

/** The privacy policy, shown from a string resource. */
public class PrivacyPolicyActivity extends DrawerBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        titleText.setText(getResources().getString(R.string.Privacy_Policy));
        ((TextView) findViewById(R.id.txtcontent)).setText(R.string.privacy_policy_text);
    }
}
