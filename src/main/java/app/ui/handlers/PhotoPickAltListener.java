package app.ui.handlers;

import android.view.View;

import app.media.MediaPickerOptions;
import www.kstransfer.com.kstransfer.ConfomtionActivity;
import www.kstransfer.com.mediapicker.MediaPickerActivity;

public class PhotoPickAltListener implements View.OnClickListener {

    private final ConfomtionActivity activity;

    public PhotoPickAltListener(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.showCamera = true;
        builder.minSelection = 1;
        builder.maxSelection = 1;
        builder.frontFacingCamera = true;
        MediaPickerOptions options = builder.build();
        MediaPickerActivity.open(activity, 10, options);
    }
}
