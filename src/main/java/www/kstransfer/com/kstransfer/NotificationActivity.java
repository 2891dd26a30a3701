package www.kstransfer.com.kstransfer;

import android.os.Bundle;
import android.widget.TextView;

import app.home.drawer.DrawerBaseActivity;

import www.kstransfer.com.R;

/** The notifications screen; the app keeps no notifications, so it shows its empty state. */
public class NotificationActivity extends DrawerBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        titleText.setText(getResources().getString(R.string.Notifications));
        ((TextView) findViewById(R.id.txtcontent)).setText(R.string.No_notifications);
    }
}
