/*
 * Opens the media picker for the ID photo with the camera shown and the front camera preferred.
 * Exactly one item must be chosen, and request code 10 tags the result.
 */
package app.ui.handlers;

import android.view.View;

import app.media.MediaPickerOptions;
import www.kstransfer.com.kstransfer.ConfomtionActivity;
import www.kstransfer.com.mediapicker.MediaPickerActivity;

public class ConfirmationIdPhotoImageListener implements View.OnClickListener {

    private final ConfomtionActivity activity;

    public ConfirmationIdPhotoImageListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.showCamera = true;
        builder.minSelection = 1;
        builder.maxSelection = 1;
        builder.frontFacingCamera = true;
        // ConfirmationIdPhotoLayoutListener uses the same code 10 and options, so the activity
        // cannot tell by code which of the two was tapped.
        MediaPickerActivity.open(activity, 10, builder.build());
    }
}
