/*
 * Makes a view act like the device back button by calling the activity's onBackPressed, so any
 * override there applies.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.TripActivity;

public class TripBackPressListener implements View.OnClickListener {
    private final TripActivity activity;

    public TripBackPressListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
