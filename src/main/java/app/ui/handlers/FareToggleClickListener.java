/*
 * Flips the fare-details section between shown and hidden on each click, keeping the label and the
 * pair of show/hide icons in step with it.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class FareToggleClickListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public FareToggleClickListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // INVISIBLE and GONE both count as hidden, so either one makes this click show the
        // section.
        if (activity.hideShowLayout.getVisibility() == View.VISIBLE) {
            activity.hideShowLayout.setVisibility(View.GONE);
            // The label names the next action, so a hidden section offers to show its details.
            activity.viewHideShowText.setText(activity.getResources().getString(R.string.Show_Fare_Details));
            activity.viewShowImage.setVisibility(View.VISIBLE);
            activity.viewHideImage.setVisibility(View.GONE);
        } else {
            activity.hideShowLayout.setVisibility(View.VISIBLE);
            activity.viewHideShowText.setText(activity.getResources().getString(R.string.Hide_Fare_Details));
            activity.viewShowImage.setVisibility(View.GONE);
            activity.viewHideImage.setVisibility(View.VISIBLE);
        }
    }
}
