/*
 * Stand-alone picking screen: callers start it with open and read the answer with getPickedMedia,
 * and the two sides meet only through the two extra keys. onCreate reads the options and picks
 * camera or gallery, possibly after a camera permission request. The single external result then
 * goes through onActivityResult, which gathers the URIs, trims them to the limit, runs
 * processImage on each and finishes with OK or cancelled.
 */
package www.kstransfer.com.mediapicker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import app.media.MediaFile;
import app.media.MediaPickerOptions;

/**
 * Opens the system's camera or gallery as the options ask and returns the picked items
 * (at most maxSelection; fewer than minSelection counts as cancelled). A picked image comes back
 * as a copy in the cache when it is to be cropped (to its centred square) or compressed (JPEG).
 */
public class MediaPickerActivity extends Activity {
    /**
     * Extra keys shared by the starting intent and the result intent.
     */
    static final String EXTRA_OPTIONS = "options";
    static final String EXTRA_PICKED = "picked";

    public MediaPickerOptions options;

    public static void open(Activity activity, int requestCode, MediaPickerOptions options) {
        activity.startActivityForResult(new Intent(activity, MediaPickerActivity.class).putExtra(EXTRA_OPTIONS, options), requestCode);
    }

    /**
     * A null intent or a missing list gives an empty list, never null.
     */
    public static ArrayList<MediaFile> getPickedMedia(Intent data) {
        ArrayList<MediaFile> files = new ArrayList<>();
        ArrayList<Uri> uris = data == null ? null : data.<Uri>getParcelableArrayListExtra(EXTRA_PICKED);
        if (uris != null) {
            for (Uri uri : uris) {
                files.add(new MediaFile(uri));
            }
        }
        return files;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (MediaPickerOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        // Without options, the builder's defaults are used.
        if (options == null) {
            options = new MediaPickerOptions.MediaPickerOptionsBuilder().build();
        }
        // After re-creation, the external picker is already open and its result still arrives at
        // onActivityResult, so it is not launched again; options are read before this return so
        // that the result can still use them.
        if (savedInstanceState != null) {
            return;
        }
        // The camera is offered only when the gallery is not.
        boolean camera = options.showCamera && !options.allowGallery;
        if (camera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            launch(camera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without the camera permission the gallery is offered instead.
        launch(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    public void launch(boolean camera) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (options.frontFacingCamera) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (options.allowVideos) {
                intent.setType(options.allowImages ? "*/*" : "video/*");
                if (options.allowImages) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
            }
            // Multiple selection is requested only from API 18 on.
            if (options.allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        try {
            startActivityForResult(intent, 1);
        } catch (android.content.ActivityNotFoundException e) {
            // When no app can handle the intent, the caller gets cancelled instead of a screen
            // that waits.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // Several picks come back as ClipData and a single pick through getData; ClipData is
            // read only from API 16 on.
            ClipData clip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? data.getClipData() : null;
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // The camera without an output file answers with its picture as a bitmap: keep it as a file.
                try {
                    File photo = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(photo);
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    picked.add(Uri.fromFile(photo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Extra items are dropped from the end, and a maxSelection of zero or less still keeps
        // one, e.g. 5 picked with a maximum of 3 leaves the first 3.
        while (picked.size() > Math.max(options.maxSelection, 1)) {
            picked.remove(picked.size() - 1);
        }
        // Processing follows the trim, so no copy is made for a dropped item.
        for (int i = 0; i < picked.size(); i++) {
            picked.set(i, processImage(picked.get(i)));
        }
        // Nothing picked, a camera bitmap that failed to save, or too few items all end as
        // cancelled.
        if (picked.isEmpty() || picked.size() < options.minSelection) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_PICKED, picked));
        }
        finish();
    }

    /**
     * The picked item itself, or, when the options crop or compress, a copy of the image in the cache:
     * cut to its centred square, and as a JPEG at a lower quality. What is not an image is kept.
     */
    public Uri processImage(Uri uri) {
        // With neither option set, the item is returned untouched and never opened.
        if (!options.allowCrop && !options.compressImage) {
            return uri;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // A stream that does not decode as a bitmap, such as a video, keeps its URI.
            if (bitmap == null) {
                return uri;
            }
            if (options.allowCrop) {
                // Centred square: a 400 by 300 image gives a side of 300, cut from x 50 and y 0.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            // When the image is only cropped, the copy is a lossless PNG; compressing gives a JPEG
            // at quality 60.
            File copy = File.createTempFile("picked_", options.compressImage ? ".jpg" : ".png", getCacheDir());
            FileOutputStream out = new FileOutputStream(copy);
            if (options.compressImage) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.close();
            return Uri.fromFile(copy);
        } catch (Exception e) {
            // Any failure falls back to the picked item unchanged.
            e.printStackTrace();
            return uri;
        }
    }
}
