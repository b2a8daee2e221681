// Plain stand-in for ShareSDK's Platform: showUser answers on the main thread through the app's listener. The
// platform account comes from the system properties sharesdk.userId (when unset or blank the user cancels),
// sharesdk.userName, sharesdk.userGender ("m" or "f") and sharesdk.userIcon (a URL).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Only a stored user id counts here; ShareSDK's isAuthValid also needs an access token that
     * has not expired.
     */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Authorizes and reads the user (account == null: the authorized user). */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = System.getProperty("sharesdk.userId");
                if (userId == null || userId.trim().length() == 0) {
                    if (l != null) {
                        l.onCancel(Platform.this, ACTION_USER_INFOR);
                    }
                    return;
                }
                db.set(userId, System.getProperty("sharesdk.userName", name + "用户"),
                        System.getProperty("sharesdk.userGender", "m"), System.getProperty("sharesdk.userIcon", ""));
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", db.getUserId());
                res.put("nickname", db.getUserName());
                res.put("gender", db.getUserGender());
                res.put("icon", db.getUserIcon());
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
