/*
 * Fills one item row of an order detail: name, spec, promotional price and quantity, each behind a
 * fixed prefix, plus the image from goods_image with a loading placeholder and fade-in animation.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class ShopOrderDetailGoodsItemCell extends RecordViewHolder {
    @Gum(resId = R.id.imageView1)
    ImageView goodsImages;
    @Gum(resId = R.id.textView1)
    TextView goodsName;
    @Gum(resId = R.id.textView2)
    TextView goodsSpec;
    @Gum(resId = R.id.textView3)
    TextView numTextView;
    @Gum(resId = R.id.textView4)
    TextView goodsPrice;

    public ShopOrderDetailGoodsItemCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(goodsName, "goods_name");
        // The %s patterns insert the raw field text unchanged. For example, goods_num 2 becomes
        // the quantity prefix followed by 2, and prices are not rounded.
        injectTextViewF(goodsSpec, "spec_info", "规格：%s");
        injectTextViewF(goodsPrice, "goods_cx_price", "￥%s");
        injectTextViewF(numTextView, "goods_num", "数量：%s");

        injectBitmap(goodsImages, "goods_image",R.drawable.loading_default, R.anim.telnonix_fade_in);
    }
}
