package com.telnonix.bkxt.external;

import android.content.Context;

import java.util.List;

/**
 * White column whose rows are final choices (no arrow).
 */
public class MenuListNoImageAdapter extends MenuListAdapter {

    public MenuListNoImageAdapter(Context context, List<String> list) {
        // The two false flags are what make these rows final choices with no arrow.
        super(context, list, false, false);
    }
}
