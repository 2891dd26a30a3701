/*
 * Opens the media picker for a single image when clicked. Videos are not allowed, cropping is
 * allowed, and the request code is 140.
 */
package app.ui.handlers;

import android.view.View;

import app.media.MediaPickerOptions;
import www.kstransfer.com.kstransfer.TripConformationActivity;
import www.kstransfer.com.mediapicker.MediaPickerActivity;

public class MediaPickerOpenListener implements View.OnClickListener {
    public final TripConformationActivity activity;
    public MediaPickerOpenListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.allowVideos = false;
        builder.allowImages = true;
        // Because the maximum and minimum are both 1, exactly one image must be chosen.
        builder.maxSelection = 1;
        builder.minSelection = 1;
        builder.allowCrop = true;
        MediaPickerActivity.open(activity, 140, builder.build());
    }
}
