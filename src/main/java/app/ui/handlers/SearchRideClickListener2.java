package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

/**
 * Clicks are accepted and ignored. The activity argument is not kept.
 */
public class SearchRideClickListener2 implements View.OnClickListener {

    public SearchRideClickListener2(SearchYourRideActivity activity) {}

    @Override
    public void onClick(View view) {
    }
}
