/*
 * Binds a flash-sale goods row from one record: name, promotional price, store price and image,
 * with both prices in the "￥%s" format.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class XianShiQiangGouCell extends RecordViewHolder {

	@Gum(resId =  R.id.textView2)	
	TextView goodsPrice;
	@Gum(resId = R.id.textView1)
	TextView goodsName;
	@Gum(resId = R.id.imageView1)
	ImageView goodsImage;
	@Gum(resId = R.id.textView3)
	TextView goodsPrice1;
	
	
	public XianShiQiangGouCell(View itemView) {
		super(itemView);
	}
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(goodsName, "goods_name");
		// For example, a goods_cx_price of 19.9 shows "￥19.9"; goods_store_price on the next line
		// gets the same format.
		injectTextViewF(goodsPrice, "goods_cx_price", "￥%s");
		injectTextViewF(goodsPrice1, "goods_store_price", "￥%s");

		injectBitmap(this.goodsImage, "goods_image", R.drawable.loading_default_large, R.anim.telnonix_fade_in);
	}

}
