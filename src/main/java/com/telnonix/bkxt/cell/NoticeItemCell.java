/*
 * Holds a notice row with a label, a font icon and a dot image. setDot shows or hides the dot and
 * records the choice, so isDotShow reports the last value set rather than reading the view.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.awesome.material.AwesomeText;
import com.awesome.material.FontCharacterMaps;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.bkxt.R;

public class NoticeItemCell extends SimpleViewHolder {
    TextView textView;
    AwesomeText iconText;
    ImageView imageView;
    /**
     * Starts false, so isDotShow returns false until setDot is first called, whatever the layout
     * itself shows.
     */
    boolean visible = false;


    public NoticeItemCell(View itemView) {
        super(itemView);
        textView = (TextView)itemView.findViewById(R.id.textView1);
        iconText = (AwesomeText)itemView.findViewById(R.id.awesomeText1);
        imageView = (ImageView)itemView.findViewById(R.id.imageView2);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Replacing the image here makes later setDot calls toggle the new view instead of the one
     * found in the constructor.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setText(String text){

        textView.setText(text);
    }

    public void setIcon(FontCharacterMaps.MaterialDesign icon){
        iconText.setMaterialDesignIcon(icon);
    }

    public void setDot(boolean b){
        this.visible = b;
        if(b){
            imageView.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the dot's space in the layout, so the row's layout stays the same
            // when the dot is hidden.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isDotShow(){
        return this.visible;
    }
}
