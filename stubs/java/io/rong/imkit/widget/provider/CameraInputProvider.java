// Plain stand-in for RongCloud IMKit's CameraInputProvider: the 拍照 plugin; the camera's picture is saved to the
// cache folder and sent as an ImageMessage to the conversation on screen.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraInputProvider extends InputProvider.ExtendProvider {

    private static final int REQUEST_CAMERA = 32;

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_camera);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(view.getContext(), "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Conversation conversation = getCurrentConversation();
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null || conversation == null) {
            return;
        }
        // This stub sends only the small bitmap the camera app returns in the "data" extra,
        // because no output file is passed with the capture intent; it is not the full-size
        // picture.
        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
        if (bitmap == null) {
            return;
        }
        File file = new File(getCurrentFragment().getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                ImageMessage.obtain(Uri.fromFile(file)));
    }
}
