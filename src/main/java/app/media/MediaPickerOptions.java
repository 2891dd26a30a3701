package app.media;

import java.io.Serializable;

/** What MediaPickerActivity offers: the camera or the gallery, and how many items it returns. */
public class MediaPickerOptions implements Serializable {
    public final boolean showCamera;
    public final int minSelection;
    public final int maxSelection;

    public MediaPickerOptions(MediaPickerOptionsBuilder builder) {
        showCamera = builder.showCamera;
        minSelection = builder.minSelection;
        maxSelection = builder.maxSelection;
    }

    public static class MediaPickerOptionsBuilder {
        public boolean showCamera;
        public int minSelection = 1;
        public int maxSelection = 1;

        public MediaPickerOptions build() {
            return new MediaPickerOptions(this);
        }
    }
}
