/*
 * Reacts to DownloadManager completion broadcasts. When the finished download id matches the one
 * saved under "bkxtapk" in the "downloadapk" preferences, it opens the downloaded file with the
 * package archive MIME type so the installer handles it.
 */
package com.telnonix.bkxt.ext;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// This is -1 when the extra is absent, while the stored id defaults to 0, so a
			// broadcast without an id never matches an unset preference.
			long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			SharedPreferences sPreferences = context.getSharedPreferences("downloadapk", 0);
			long refernece = sPreferences.getLong("bkxtapk", 0);
			if (refernece == myDwonloadID) {
				try {
					DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
					Intent install = new Intent(Intent.ACTION_VIEW);
					Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
					install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
					// Needed to start an Activity from a receiver's context, which is not an
					// Activity.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(install);
				} catch (Exception e) {

				}

			}
		}
	}

}
