/*
 * Starts the document upload only when at least one file path is selected. With an empty list the
 * click does nothing and shows nothing.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConfirmSubmitListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripConfirmSubmitListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        if(activity.selectedFilePaths.size()!=0){
            activity.new UploadDocumentsTask().execute();
        }
    }
}
