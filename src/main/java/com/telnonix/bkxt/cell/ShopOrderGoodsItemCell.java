/*
 * Fills a goods row shaped like the order-detail item row, but reads other keys: spec_name,
 * spec_price and goods_images. Name, spec, price and quantity get fixed prefixes, and the image
 * loads with a placeholder and fade-in.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class ShopOrderGoodsItemCell extends RecordViewHolder {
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
    public ShopOrderGoodsItemCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);

        injectTextView(goodsName,"goods_name");
        injectTextViewF(goodsSpec,"spec_name","规格：%s");
        // The price is inserted through %s as given, with no two-decimal rounding.
        injectTextViewF(goodsPrice,"spec_price","￥%s");
        injectTextViewF(numTextView,"goods_num","数量：%s");

        // Reads goods_images, not goods_image, so records bound here must carry that key.
        injectBitmap(goodsImages, "goods_images", R.drawable.loading_default, R.anim.telnonix_fade_in);

    }
}
