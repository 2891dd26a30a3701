/*
 * Long-click listener for the trip confirmation screen that does nothing and returns false, so the
 * long click is not consumed.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConformationNoOpLongClickListener implements View.OnLongClickListener {
    public TripConformationNoOpLongClickListener(TripConformationActivity activity) {
    }

    public boolean onLongClick(View view) {
        return false;
    }
}
