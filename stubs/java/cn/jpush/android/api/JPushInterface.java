// Plain stand-in for JPush's JPushInterface (no push server): the alias is kept for the run and the
// callback answers 0 (success) on the main thread; the stand-in shows no notification. The ACTION_* and EXTRA_*
// strings are what a push broadcast carries (the app's JPushReceiver reads them).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String alias;

    /** A process start: nothing kept yet. */
    public static void init(Context context) {
        alias = null;
    }

    /** The stand-in shows no notification, so there is nothing to clear. */
    public static void clearAllNotifications(Context context) {
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /** The alias kept by the stand-in (not a JPush call; for checks). */
    public static String getAlias() {
        return alias;
    }
}
