/*
 * Click listener whose onClick does nothing and whose constructor keeps nothing it is given.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripClickListener implements View.OnClickListener {
    public TripClickListener(TripConformationActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
