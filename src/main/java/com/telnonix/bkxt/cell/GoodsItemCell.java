/*
 * Binds a product cell: the name, a formatted promotional price, the sales count, and a large
 * image shown with a fade-in, all read from the Record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GoodsItemCell extends RecordViewHolder {

	@Gum(resId = R.id.textView1)
	TextView goodsname;
	@Gum(resId = R.id.textView2)
	TextView price;

	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	
	@Gum(resId=R.id.textView3)
	TextView xiaoliang;

	public GoodsItemCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(goodsname, "goods_name");
		
		// The value of goods_cx_price fills the "￥%s" pattern, so a value of 12.5 shows as
		// "￥12.5".
		injectTextViewF(price, "goods_cx_price", "￥%s");
		injectTextView(xiaoliang, "salenum");
		injectBitmap(imageView, "goods_image", R.drawable.loading_default_large,
				R.anim.telnonix_fade_in);
	}

}
