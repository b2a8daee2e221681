/*
 * Holds a settings row with a single label; makeToExitStyle restyles that label as a red, centered
 * exit entry.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;

public class SettingItemCell extends SimpleViewHolder {

    TextView textView;

    public SettingItemCell(View itemView) {
        super(itemView);
        textView = (TextView)itemView.findViewById(R.id.textView1);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void makeToExitStyle() {
        textView.setTextColor(textView.getResources().getColor(R.color.md_red_700));
        // A new params object replaces the one from the layout, so earlier margins or rules are
        // dropped. The parent must be a RelativeLayout for CENTER_IN_PARENT to take effect.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT ,RelativeLayout.LayoutParams.WRAP_CONTENT );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
    }

}
