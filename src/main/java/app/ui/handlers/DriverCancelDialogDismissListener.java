/*
 * Closes the fragment's deleteDialog on click; the field is read at click time, so it must be set
 * before clicks arrive.
 */
package app.ui.handlers;

import android.view.View;

public class DriverCancelDialogDismissListener implements View.OnClickListener {
    public final DriverBookingHistoryFragment fragment;

    public DriverCancelDialogDismissListener(DriverBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteDialog.dismiss();
    }
}
