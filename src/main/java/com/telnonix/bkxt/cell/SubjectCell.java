package com.telnonix.bkxt.cell;

import android.view.View;

import com.telnonix.app.SimpleViewHolder;

/**
 * Home page subject row. HomePageFragment finds the radio group and buttons in it itself, so the
 * holder binds nothing; a tap on the row is not an item click.
 */
public class SubjectCell extends SimpleViewHolder {

    public SubjectCell(View itemView) {
        super(itemView);
        // Keeps the row out of item-click handling; the radio buttons inside still take their own
        // taps.
        setClickable(false);
    }
}
