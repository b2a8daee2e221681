/*
 * onPluginClick opens the photo picker for a result under REQUEST_CODE; onActivityResult accepts
 * only that code with RESULT_OK, then sends one image message per returned path to the current
 * conversation's type and target id.
 */
package com.telnonix.bkxt.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * The "图片" plugin of the chat input: picks up to 9 photos and sends each as an image message to the
 * conversation on screen.
 */
public class IMImageInputProvider extends InputProvider.ExtendProvider {

	/**
	 * Lets onActivityResult match the picker's result to this plugin's request.
	 */
	private static final int REQUEST_CODE = 31;

	public IMImageInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "图片";
	}

	@Override
	public void onPluginClick(View view) {
		PhotoPickerIntent intent = new PhotoPickerIntent(view.getContext());
		intent.setPhotoCount(9);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Conversation conversation = getCurrentConversation();
		// Nothing is sent for another request, a cancelled pick, missing data, or when no
		// conversation is open.
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || conversation == null) {
			return;
		}
		ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
		if (photos == null) {
			return;
		}
		// Each photo goes as its own message in the order returned, so 3 picks make 3 messages.
		for (String path : photos) {
			RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
					ImageMessage.obtain(Uri.fromFile(new File(path))));
		}
	}
}
