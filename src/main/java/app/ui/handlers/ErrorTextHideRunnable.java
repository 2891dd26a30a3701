package app.ui.handlers;

import android.view.View;

public class ErrorTextHideRunnable implements Runnable {

    private final BookingHistoryFragment fragment;

    public ErrorTextHideRunnable(BookingHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.errorText.setVisibility(View.GONE);
    }
}
