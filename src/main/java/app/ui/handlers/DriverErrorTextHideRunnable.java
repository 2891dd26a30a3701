/*
 * Hides the fragment's errorText when run; GONE, unlike INVISIBLE, also removes its layout space.
 */
package app.ui.handlers;

import android.view.View;

public class DriverErrorTextHideRunnable implements Runnable {

    private final DriverBookingHistoryFragment fragment;

    public DriverErrorTextHideRunnable(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.errorText.setVisibility(View.GONE);
    }
}
