/*
 * Long-click listener that does nothing and returns false, which reports the long click as not
 * consumed.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchRideNoOpLongClickListener implements View.OnLongClickListener {

    public SearchRideNoOpLongClickListener(SearchYourRideActivity activity) {}

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
