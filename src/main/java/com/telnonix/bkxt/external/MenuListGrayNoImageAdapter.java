package com.telnonix.bkxt.external;

import android.content.Context;

import java.util.List;

/**
 * Grey column whose rows are final choices (no arrow).
 */
public class MenuListGrayNoImageAdapter extends MenuListAdapter {

    public MenuListGrayNoImageAdapter(Context context, List<String> list) {
        // Grey background and no arrow.
        super(context, list, true, false);
    }
}
