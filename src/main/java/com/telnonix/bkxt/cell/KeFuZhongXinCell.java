/*
 * Holds one TextView, found as textView2 in the item view, whose text setText replaces.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;

public class KeFuZhongXinCell extends SimpleViewHolder {

    TextView textView;

    public KeFuZhongXinCell(View itemView) {
        super( itemView );
        this.textView = (TextView) itemView.findViewById(R.id.textView2);

    }

    public void setText(String s){
        this.textView.setText(s);
    }
}
