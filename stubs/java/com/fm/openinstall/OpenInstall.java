// Plain stand-in for OpenInstall's SDK: the app only initialises it and reads nothing back.
package com.fm.openinstall;

import android.content.Context;

public class OpenInstall {

    /**
     * Empty body: nothing is initialised, unlike the OpenInstall SDK.
     */
    public static void init(Context context) {
    }

    public static void setDebug(boolean debug) {
    }
}
