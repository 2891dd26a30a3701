/*
 * Shows the activity_car_details layout; its only wired behaviour is a back arrow that runs the
 * standard back action.
 */
package www.kstransfer.com.kstransfer;

import android.view.View;
import android.widget.ImageView;

import app.home.drawer.BaseActivity;
import www.kstransfer.com.R;

public class CarDetailsActivity extends BaseActivity {

    public ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_details;
    }

    @Override
    public void initViews() {

        backButton = (ImageView) findViewSafe(R.id.imgback);
    }

    @Override
    public void initListeners() {
        // Depends on initViews having assigned backButton first.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
