/*
 * Click handler that opens the media picker from the given confirmation activity, letting the user
 * capture or pick one item.
 */
package app.ui.handlers;

import android.view.View;

import app.media.MediaPickerOptions;
import www.kstransfer.com.kstransfer.ConfomtionActivity;
import www.kstransfer.com.mediapicker.MediaPickerActivity;

public class ConfirmationIdProofLayoutListener implements View.OnClickListener {
    public final ConfomtionActivity activity;

    public ConfirmationIdProofLayoutListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.showCamera = true;
        builder.maxSelection = 1;
        // Setting minSelection equal to maxSelection makes the picker require exactly one item,
        // not at most one.
        builder.minSelection = 1;
        builder.allowVideos = true;
        MediaPickerOptions options = builder.build();
        // Request code 11 identifies this picker launch.
        MediaPickerActivity.open(activity, 11, options);
    }
}
