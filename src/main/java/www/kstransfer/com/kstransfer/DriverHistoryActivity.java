/*
 * Shows the driver history layout through BaseActivity, and its view-setup and listener hooks do
 * nothing.
 */
package www.kstransfer.com.kstransfer;

import app.home.drawer.BaseActivity;

import www.kstransfer.com.R;

public class DriverHistoryActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_history;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }
}
