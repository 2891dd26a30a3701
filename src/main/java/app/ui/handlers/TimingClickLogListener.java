/*
 * Logs a fixed message at error level on each click. The activity argument is ignored and nothing
 * else changes.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class TimingClickLogListener implements View.OnClickListener {

    public TimingClickLogListener(SearchYourRideActivity searchYourRideActivity) {
    }

    @Override
    public void onClick(View v) {
        Log.e("dsd", "ddv");
    }
}
