package app.ui.handlers;

import android.view.View;

public class DismissDialogClickListener2 implements View.OnClickListener {
    public final BookingHistoryFragment2 holder;

    public DismissDialogClickListener2(BookingHistoryFragment2 bookingHistoryFragment2) {
        this.holder = bookingHistoryFragment2;
    }

    @Override
    public void onClick(View v) {
        // Only closes the cancel dialog. No booking state changes on this path.
        holder.cancelDialog.dismiss();
    }
}
