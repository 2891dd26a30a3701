/*
 * Checks the booking inputs in a fixed order, pickup coordinates, drop coordinates, network, then
 * the activity's state field, and passes the message for the first failure to the activity's
 * showError. Only when all pass does it clear the error text and start TripActivity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.directions.PrefsStore;
import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;
import www.kstransfer.com.kstransfer.TripActivity;

/**
 * Continue: checks pickup, drop, the network and the pickup state, then opens TripActivity.
 */
public class BookTripClickListener implements View.OnClickListener {
    private final SearchYourDriverActivity activity;

    public BookTripClickListener(SearchYourDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String errorMessage;
        // Whitespace-only values count as missing, since each value is trimmed before the
        // comparison with "".
        if (PrefsStore.getString(activity, "PICKUPOINTLAT").trim().equals("") ||
                PrefsStore.getString(activity, "PICKPOINTLON").trim().equals("")) {
            errorMessage = activity.getResources().getString(R.string.Enter_pick_point);
        } else if (PrefsStore.getString(activity, "DROPPOINTLAT").trim().equals("") ||
                PrefsStore.getString(activity, "DROPPOINTLON").trim().equals("")) {
            errorMessage = activity.getResources().getString(R.string.Enter_drop_location);
        } else if (!DeviceUtil.isNetworkAvailable(activity)) {
            errorMessage = activity.getResources().getString(R.string.Please_check_internet_connections);
        } else if (activity.state == null) {
            errorMessage = activity.getResources().getString(R.string.Did_t_get_your_pickup_location);
        } else {
            // The return skips showError, so success shows no message.
            SearchYourDriverActivity.hideErrorText(activity);
            activity.startActivity(new Intent(activity, TripActivity.class));
            return;
        }
        // Reached by each failing branch, with the final local errorMessage assigned exactly once.
        activity.showError(errorMessage);
    }
}
