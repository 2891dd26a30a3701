/*
 * Drops the files chosen on the confirmation screen by swapping in a new empty selectedFilePaths
 * list and hiding the text that showed the booking file.
 */
package app.ui.handlers;

import android.view.View;

import java.util.ArrayList;

import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class ClearSelectedListListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public ClearSelectedListListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        // An empty list, not null, so SubmitIfListNotEmptyListener's size check still works.
        activity.selectedFilePaths = new ArrayList<>();
        // Hidden so the screen no longer names a file that was dropped.
        activity.bookingFileDisplayText.setVisibility(View.GONE);
    }
}
