/*
 * Callback for filling the ImageView shown at a given list position.
 */
package com.telnonix.bkxt.ext;

import android.widget.ImageView;

public interface OnInitDatas {

    public void onInitImageViewAt(int position, ImageView imageView);
}
