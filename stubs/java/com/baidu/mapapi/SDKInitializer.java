// Plain stand-in for Baidu Map SDK's SDKInitializer: nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
