package com.telnonix.bkxt.ext;

import android.view.View;

/**
 * findViewById with the result cast to the type the caller assigns it to.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        // The cast is unchecked. A wrong type fails with ClassCastException at the caller's
        // assignment, and an unknown id yields null.
        return (T) view.findViewById(id);
    }
}
