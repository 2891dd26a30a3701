package app.ui.handlers;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final BookingHistoryFragment holder;

    public DialogDismissListener(BookingHistoryFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.deleteDialog.dismiss();
    }
}
