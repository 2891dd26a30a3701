/*
 * Home screen built on the navigation drawer base. At creation it stores the device IP under
 * "save_ipaddress". On every resume it refreshes the Firebase token and stores it under
 * "save_device_id". The support form in this app later sends both values.
 */
package www.kstransfer.com.kstransfer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import core.device.base.app.common.util.DeviceUtil;

import app.directions.PrefsStore;
import app.home.drawer.DrawerBaseActivity;

import www.kstransfer.com.R;
import www.kstransfer.com.base.MyFirebaseInstanceIDService;

public class HomeActivity extends DrawerBaseActivity {


    @Override
    public void onResume() {
        super.onResume();
        titleText.setText(getResources().getString(R.string.Home));
        // Calling onTokenRefresh fills the static refreshedToken that the next line stores, so the
        // two calls must stay in this order.
        new MyFirebaseInstanceIDService().onTokenRefresh();

        PrefsStore.putString(HomeActivity.this, "save_device_id", MyFirebaseInstanceIDService.refreshedToken);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        PrefsStore.putString(HomeActivity.this, "save_ipaddress", DeviceUtil.getIpAddress());

        // Turns the toolbar button into a menu icon that opens the drawer from the start edge.
        menuButton.setImageResource(R.drawable.ic_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }


}
