// Working replacement for PhotoPicker's ImageCaptureManager (me.iwf.photopicker, not served): makes the camera
// intent that writes a new JPEG under the app's external Pictures dir, shared through the FileProvider
// "<package>.photopicker.fileprovider" (res/xml/lib_photopicker_paths.xml), and adds the shot to the gallery.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {

    public static final int REQUEST_TAKE_PHOTO = 1;
    private static final String PHOTO_PATH_KEY = "currentPhotoPath";

    private Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /**
     * Names a JPEG in the app's own external Pictures dir, whereas PhotoPicker's manager uses the
     * shared public Pictures dir. It also does not check that any camera app can take the intent.
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("没有可写的图片目录");
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        currentPhotoPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".photopicker.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public void galleryAddPic() {
        if (currentPhotoPath == null) return;
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(currentPhotoPath)));
        context.sendBroadcast(scan);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (currentPhotoPath != null) outState.putString(PHOTO_PATH_KEY, currentPhotoPath);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(PHOTO_PATH_KEY)) {
            currentPhotoPath = savedInstanceState.getString(PHOTO_PATH_KEY);
        }
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
