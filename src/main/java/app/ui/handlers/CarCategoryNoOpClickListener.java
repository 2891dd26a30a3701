/*
 * Click listener for the car category screen that ignores its host and does nothing when a view is
 * clicked.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.CarCategory2_activity;

public class CarCategoryNoOpClickListener implements View.OnClickListener {
    public CarCategoryNoOpClickListener(CarCategory2_activity host) {
    }

    public void onClick(View view) {
    }
}
