/*
 * A header cell that adds an icon to the base head text. Any text containing the character "新"
 * gets the new icon, and all other text gets the hot icon.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;

import com.telnonix.app.adpter.HeadCell;
import com.telnonix.bkxt.R;

public class HomeHeadCell extends HeadCell {

	public HomeHeadCell(View itemView) {
		super(itemView);
		imageView=(ImageView) itemView.findViewById(R.id.imageView2);
	}
	
	ImageView imageView;
	

	@Override
	public void setHeadText(String text) {
		super.setHeadText(text);
		
		if(text.contains("新")){
			imageView.setImageResource(R.drawable.ic_home_new);
		}else{
			imageView.setImageResource(R.drawable.ic_home_hot);
		}
		
	}

}
