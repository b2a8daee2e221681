/*
 * Gives code without its own context the application-wide context.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;

public class UIUtils {
    public static Context getContext() {
        return MyApplication.getApplication();
    }

}
