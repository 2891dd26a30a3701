package app.ui.handlers;

import android.util.Log;
import android.view.View;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class DebugClickListener implements View.OnClickListener {

    public DebugClickListener(SearchYourRideActivity searchYourRideActivity) {
    }

    @Override
    public void onClick(View v) {
        Log.e("dsd", "ddv");
    }
}
