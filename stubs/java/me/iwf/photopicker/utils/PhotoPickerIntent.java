// Working replacement for PhotoPicker's PhotoPickerIntent (me.iwf.photopicker, not served): opens
// PhotoPickerActivity for up to setPhotoCount photos; the result holds their paths under "SELECTED_PHOTOS".
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
