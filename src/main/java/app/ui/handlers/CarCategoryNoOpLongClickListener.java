/*
 * Long-click listener for the car category screen that does nothing and returns false, leaving the
 * long click unconsumed.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.CarCategory2_activity;

public class CarCategoryNoOpLongClickListener implements View.OnLongClickListener {
    public CarCategoryNoOpLongClickListener(CarCategory2_activity host) {
    }

    public boolean onLongClick(View view) {
        return false;
    }
}
