/*
 * Dismisses the fragment's cancelDialog on a click and does nothing else, so that dialog must
 * exist before the click.
 */
package app.ui.handlers;

import android.view.View;

public class CarCancelDialogDismissListener implements View.OnClickListener {
    public final CarBookingHistoryFragment fragment;

    public CarCancelDialogDismissListener(CarBookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelDialog.dismiss();
    }
}
