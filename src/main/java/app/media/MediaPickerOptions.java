/*
 * Picker settings made by filling the public fields of the nested builder and calling build(),
 * which copies each one into a final field. Being Serializable, an instance can be put into an
 * Intent or Bundle.
 */
package app.media;

import java.io.Serializable;

/**
 * What MediaPickerActivity offers: the camera (the front one if asked) or the gallery, images and
 * videos, how many items it returns, and whether a picked image comes back cropped or compressed.
 */
public class MediaPickerOptions implements Serializable {
    public final boolean showCamera;
    public final boolean allowGallery;
    public final int minSelection;
    public final int maxSelection;
    public final boolean allowMultiple;
    public final boolean allowImages;
    public final boolean allowVideos;
    public final boolean allowCrop;
    public final boolean compressImage;
    public final boolean frontFacingCamera;

    /**
     * Copies the builder's current values, so later changes to the builder leave this instance
     * unchanged.
     */
    public MediaPickerOptions(MediaPickerOptionsBuilder builder) {
        showCamera = builder.showCamera;
        allowGallery = builder.allowGallery;
        minSelection = builder.minSelection;
        maxSelection = builder.maxSelection;
        allowMultiple = builder.allowMultiple;
        allowImages = builder.allowImages;
        allowVideos = builder.allowVideos;
        allowCrop = builder.allowCrop;
        compressImage = builder.compressImage;
        frontFacingCamera = builder.frontFacingCamera;
    }

    public static class MediaPickerOptionsBuilder {
        public boolean showCamera;
        public boolean allowGallery;
        /**
         * Both bounds start at 1, so an untouched builder asks for exactly one item.
         */
        public int minSelection = 1;
        public int maxSelection = 1;
        public boolean allowMultiple;
        /**
         * Images are the only media type on by default; camera, gallery, videos, crop,
         * compression, front camera and multiple selection all start off.
         */
        public boolean allowImages = true;
        public boolean allowVideos;
        public boolean allowCrop;
        public boolean compressImage;
        public boolean frontFacingCamera;

        /**
         * Each call makes a new instance, so one builder can yield several option sets.
         */
        public MediaPickerOptions build() {
            return new MediaPickerOptions(this);
        }
    }
}
