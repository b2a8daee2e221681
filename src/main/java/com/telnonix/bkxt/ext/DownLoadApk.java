package com.telnonix.bkxt.ext;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * 版本更新: downloads the new apk with the system DownloadManager. The download id is kept in
 * prefs "downloadapk" under "bkxtapk", where DownLoadBroadcastReceiver looks for it to open the
 * installer when the download completes.
 */
public class DownLoadApk {

    /**
     * Read and written only under the class lock in registerReceiver.
     */
    private static boolean receiverRegistered;

    public static void intoDownloadManager(Context ctx, String url, String version) {
        DownloadManager dm = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("布课学堂");
        request.setDescription("正在下载新版本 " + version);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // e.g. version "1.2.0" downloads to Downloads/bkxt_1.2.0.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "bkxt_" + version + ".apk");
        long id = dm.enqueue(request);
        // A newer download replaces the stored id, so the receiver matches only the latest one.
        ctx.getSharedPreferences("downloadapk", 0).edit().putLong("bkxtapk", id).apply();
        // The id is saved first. apply() updates the in-memory prefs at once, so the receiver can
        // read it as soon as the download finishes.
        registerReceiver(ctx.getApplicationContext());
    }

    /**
     * One receiver for the process, on the application context, so it outlives the screen that
     * started the download.
     */
    private static synchronized void registerReceiver(Context appContext) {
        // After the first download the flag stays set for the process, so later downloads reuse
        // the same receiver.
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The broadcast comes from the download provider's process.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(new DownLoadBroadcastReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(new DownLoadBroadcastReceiver(), filter);
        }
        receiverRegistered = true;
    }
}
