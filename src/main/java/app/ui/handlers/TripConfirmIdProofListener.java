package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.TripConformationActivity;
import www.kstransfer.com.mediapicker.MediaPickerActivity;
import app.media.MediaPickerOptions;

/**
 * Opens MediaPickerActivity with the camera offered, compression on and exactly one item required
 * (min and max both 1). It differs from TripConfirmIdPhotoListener only in passing 11 to
 * open.
 */
public class TripConfirmIdProofListener implements View.OnClickListener {
    private final TripConformationActivity activity;
    public TripConfirmIdProofListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.showCamera = true;
        builder.maxSelection = 1;
        builder.minSelection = 1;
        builder.compressImage = true;
        MediaPickerActivity.open(activity, 11, builder.build());
    }
}
