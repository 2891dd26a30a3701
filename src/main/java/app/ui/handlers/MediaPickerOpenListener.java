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
        // Minimum and maximum are both 1, so exactly one image is picked from the gallery.
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.maxSelection = 1;
        builder.minSelection = 1;
        MediaPickerOptions options = builder.build();
        MediaPickerActivity.open(activity, 140, options);
    }
}
