/*
 * Starts the document upload on ConfomtionActivity once at least one file path is selected. Each
 * click while files are selected starts another UploadDocumentsTask.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class SubmitIfListNotEmptyListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public SubmitIfListNotEmptyListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        // Does nothing while no document is picked.
        if(activity.selectedFilePaths.size()!=0){
            activity.new UploadDocumentsTask().execute();
        }
    }
}
