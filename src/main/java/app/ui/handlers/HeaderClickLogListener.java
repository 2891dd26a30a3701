/*
 * Click handler whose only effect is an error-level log entry under tag "calick" with message
 * "click".
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class HeaderClickLogListener implements View.OnClickListener {

    public HeaderClickLogListener(SearchYourRideActivity searchYourRideActivity) {
    }

    @Override
    public void onClick(View v) {
        Log.e("calick", "click");
    }
}
