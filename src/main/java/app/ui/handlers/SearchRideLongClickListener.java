package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchRideLongClickListener implements View.OnLongClickListener {

    public SearchRideLongClickListener(SearchYourRideActivity activity) {}

    @Override
    public boolean onLongClick(View v) {
        // Returns false, so the long press is reported as not handled.
        return false;
    }
}
