package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.TripConformationActivity;
import www.kstransfer.com.mediapicker.MediaPickerActivity;
import app.media.MediaPickerOptions;

/**
 * Same as ConfirmationMediaPick11Listener: picks the ID proof (request 11).
 */
public class TripConformMediaPickerListener implements View.OnClickListener {
    private final TripConformationActivity activity;
    public TripConformMediaPickerListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.showCamera = true;
        builder.maxSelection = 1;
        builder.minSelection = 1;
        MediaPickerActivity.open(activity, 11, builder.build());
    }
}
