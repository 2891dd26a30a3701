/*
 * Supplies the activity_main layout to BaseActivity, and its view, listener and pointer-capture
 * hooks are all empty.
 */
package www.kstransfer.com.kstransfer;

import app.home.drawer.BaseActivity;

import www.kstransfer.com.R;

public class MainActivity extends BaseActivity {

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

}
