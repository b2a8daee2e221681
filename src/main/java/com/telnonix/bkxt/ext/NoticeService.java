/*
 * Keeps boolean notice flags in a private preferences file and reports whether any of the five
 * tagged flags is set. Callers write flags with putKey, which can be chained, and read them with
 * hasBool or hasNotice. Every instance built from the same context reads the same file.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.content.SharedPreferences;

public class NoticeService {

    private static final String CACHE_PREFS = "_burro_s_notify";
    private SharedPreferences cachePreferences;

    public static NoticeService service(Context context) {
        return new NoticeService(context);
    }

    public NoticeService(Context context){
        cachePreferences = context.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasBool(String tag){
        return cachePreferences.getBoolean(tag, false);
    }

    /**
     * A false value removes the key instead of storing false, so the file only ever holds true
     * flags and the false default in hasBool covers the rest; apply writes asynchronously.
     */
    public NoticeService putKey(String tag, boolean value){
        if (value){
            cachePreferences.edit().putBoolean(tag, value).apply();
        }else{
            cachePreferences.edit().remove(tag).apply();
        }
        return this;
    }

    public void commit(){
        cachePreferences.edit().commit();
    }

    public boolean hasNotice(){
        boolean hasNotice = hasBool(NoticeTag.PUSH);
        hasNotice = hasNotice || hasBool(NoticeTag.GIFT);
        hasNotice = hasNotice || hasBool(NoticeTag.TOPIC_REPLY);
        hasNotice = hasNotice || hasBool(NoticeTag.DT_REPLY);
        hasNotice = hasNotice || hasBool(NoticeTag.MESSAGE);
        return hasNotice;
    }

    public interface NoticeTag{
        public static final String PUSH = "_push";
        public static final String GIFT = "_gift";
        public static final String TOPIC_REPLY = "_topic_reply";
        public static final String DT_REPLY = "_dt_reply";
        public static final String MESSAGE = "_message";
    }
}
