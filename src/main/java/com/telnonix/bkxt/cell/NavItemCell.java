/*
 * Holds a navigation row made of a text label and a Material Design font icon, set through two
 * setters.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.awesome.material.AwesomeText;
import com.awesome.material.FontCharacterMaps;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;

public class NavItemCell extends SimpleViewHolder {

    TextView textView;
    AwesomeText iconText;

    public NavItemCell(View itemView) {
        super(itemView);
        // Both views are looked up by id once here, so the setters reuse them on every rebind
        // without searching again.
        textView = (TextView)itemView.findViewById(R.id.textView1);
        iconText = (AwesomeText)itemView.findViewById(R.id.awesomeText1);
    }

    public void setText(String text){
        textView.setText(text);
    }

    public void setIcon(FontCharacterMaps.MaterialDesign icon){
        iconText.setMaterialDesignIcon(icon);
    }
}
