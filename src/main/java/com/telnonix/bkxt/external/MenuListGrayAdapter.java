package com.telnonix.bkxt.external;

import android.content.Context;

import java.util.List;

/**
 * Grey column (2nd and 3rd of the subject menu) whose rows open the next column.
 */
public class MenuListGrayAdapter extends MenuListAdapter {

    public MenuListGrayAdapter(Context context, List<String> list) {
        // Grey background and the arrow shown.
        super(context, list, true, true);
    }
}
