package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;

/**
 * Member info row: a label on the left and its value on the right.
 */
public class MemberInfoBaseCell extends SimpleViewHolder {

    TextView labelView;
    TextView valueView;

    public MemberInfoBaseCell(View itemView) {
        super(itemView);
        // The layout must provide textView1 for the label and textView2 for the value.
        labelView = (TextView)itemView.findViewById(R.id.textView1);
        valueView = (TextView)itemView.findViewById(R.id.textView2);
    }

    public void setText(String label, String value){
        labelView.setText(label);
        // A null value leaves the right side empty.
        valueView.setText(value);
    }
}
