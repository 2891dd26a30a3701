package www.kstransfer.com.mediapicker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.media.MediaFile;
import app.media.MediaPickerOptions;

/**
 * Opens the system's camera or image picker as the options ask and returns the picked items
 * (at most maxSelection; fewer than minSelection counts as cancelled).
 */
public class MediaPickerActivity extends Activity {
    static final String EXTRA_OPTIONS = "options";
    static final String EXTRA_PICKED = "picked";

    public MediaPickerOptions options;

    public static void open(Activity activity, int requestCode, MediaPickerOptions options) {
        activity.startActivityForResult(new Intent(activity, MediaPickerActivity.class).putExtra(EXTRA_OPTIONS, options), requestCode);
    }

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
        if (options == null) {
            options = new MediaPickerOptions.MediaPickerOptionsBuilder().build();
        }
        if (savedInstanceState != null) {
            return;
        }
        if (options.showCamera && Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            launch(options.showCamera);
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
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (options.maxSelection > 1 && Build.VERSION.SDK_INT >= 18) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        try {
            startActivityForResult(intent, 1);
        } catch (android.content.ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = Build.VERSION.SDK_INT >= 16 ? data.getClipData() : null;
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
        while (picked.size() > Math.max(options.maxSelection, 1)) {
            picked.remove(picked.size() - 1);
        }
        if (picked.isEmpty() || picked.size() < options.minSelection) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_PICKED, picked));
        }
        finish();
    }
}
