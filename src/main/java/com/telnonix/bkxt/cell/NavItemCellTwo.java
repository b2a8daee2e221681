package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;

/**
 * Navigation row like NavItemCell, with the icon taken from a drawable resource instead of a
 * font glyph.
 */
public class NavItemCellTwo extends SimpleViewHolder {

    TextView textView;
    ImageView iconView;

    public NavItemCellTwo(View itemView) {
        super(itemView);
        // The layout must provide textView1 and imageView1.
        textView = (TextView)itemView.findViewById(R.id.textView1);
        iconView = (ImageView)itemView.findViewById(R.id.imageView1);
    }

    public void setText(String text){
        textView.setText(text);
    }

    /**
     * resId is a drawable resource id, not a font glyph as in NavItemCell.
     */
    public void setIcon(int resId){
        iconView.setImageResource(resId);
    }

    /**
     * color is a colour value, not a colour resource id.
     */
    public void setTextColor(int color){
        textView.setTextColor(color);
    }
}
