/*
 * Shows a product's name, promotional price, struck-through store price and sales count, all read
 * from the bound Record.
 */
package com.telnonix.bkxt.cell;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class GoodsInfoCell extends RecordViewHolder {

	@Gum(resId=R.id.textView1)
	TextView goodsName;
	
	@Gum(resId=R.id.textView6)
	TextView goodsPrice;
	
	@Gum(resId=R.id.textView7)
	TextView goodsOPrice;
	
	@Gum(resId=R.id.textView9)
	TextView sellNum;
	
	public GoodsInfoCell(View itemView) {
		super(itemView);
		// This runs after super has bound the annotated fields, so goodsOPrice already exists. The
		// strike-through is set once per holder and stays across later setRecord calls.
		goodsOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
	}
	
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		
		injectTextView(goodsName, "goods_name");
		injectTextViewF(goodsPrice, "goods_cx_price", "￥%s");
		injectTextViewF(goodsOPrice, "goods_store_price", "￥%s");
		injectTextView(sellNum, "salenum");
	}

}
