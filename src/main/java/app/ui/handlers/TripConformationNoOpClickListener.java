/*
 * Click listener for the trip confirmation screen that ignores its host and does nothing when a
 * view is clicked.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConformationNoOpClickListener implements View.OnClickListener {
    public TripConformationNoOpClickListener(TripConformationActivity activity) {
    }

    public void onClick(View view) {
    }
}
