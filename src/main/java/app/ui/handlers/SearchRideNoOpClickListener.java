/*
 * Click listener whose onClick does nothing; it keeps no reference to the activity it is given.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchRideNoOpClickListener implements View.OnClickListener {

    public SearchRideNoOpClickListener(SearchYourRideActivity activity) {}

    @Override
    public void onClick(View view) {
    }
}
