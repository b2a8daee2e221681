package com.telnonix.bkxt.external;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of MenuPopup: an icon and a title.
 */
public class ActionItem {

    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        // The drawable is loaded here, so a bad id fails when the item is built, not when the menu
        // shows.
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }
}
