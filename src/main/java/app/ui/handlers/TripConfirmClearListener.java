/*
 * Discards the selected documents by replacing the path list with a new empty one and hiding the
 * file display. After this, TripConfirmSubmitListener sees size 0 and does not upload.
 */
package app.ui.handlers;

import android.view.View;

import java.util.ArrayList;

import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConfirmClearListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripConfirmClearListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        activity.selectedFilePaths = new ArrayList<>();
        activity.txtDialogFileDisplay.setVisibility(View.GONE);
    }
}
