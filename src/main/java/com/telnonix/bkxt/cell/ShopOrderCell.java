/*
 * Binds one shop order summary row: order number, a state label from the numeric state code, add
 * time and a formatted total, plus the summed quantity of all items and the first item's image.
 * Quantity and image come from the nested order_items list, not from top-level fields.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

import java.util.List;

public class ShopOrderCell extends RecordViewHolder {
    @Gum(resId = R.id.imageView1)
    ImageView goodsImages;
    @Gum(resId = R.id.textView2)
    TextView dingDanHao;
    @Gum(resId = R.id.textView3)
    TextView zhuangTai;
    @Gum(resId = R.id.textView7)
    TextView time;
    @Gum(resId = R.id.textView8)
    TextView number;
    @Gum(resId = R.id.textView9)
    TextView totleMoney;


    /**
     * Maps the state codes "0", "10", "20", "30", "40" and "50" to fixed labels. Any other code,
     * including null, yields an empty string, because "x".equals(null) is false.
     */
    public static String orderState(String state) {
        return "0".equals(state) ? "已关闭" :
                "10".equals(state) ? "未付款" :
                        "20".equals(state) ? "已付款" :
                                "30".equals(state) ? "已发货" :
                                        "40".equals(state) ? "已收货" : "50".equals(state)?"已评价":"";
    }

    public ShopOrderCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(dingDanHao,"order_sn");
        // A missing state defaults to "0", which shows the first label.
        String zt=get("order_state","0");
        zhuangTai.setText(orderState(zt));
        injectTextView(time,"add_time");
        injectTextViewF(totleMoney,"order_amount","￥%s");

        List<Record>items=record.getRecordList("order_items");
        // Sums goods_num over every item, so items with 2 and 3 show 5.
        int num=0;
        for(Record record1:items){
            num+=record1.getInt("goods_num");
        }
        number.setText(num+"");

        // The image comes from the first item only, so order_items needs at least one entry; an
        // empty list throws at get(0).
        String Images=items.get(0).getString("goods_image");
        injectBitmapWithUrl(goodsImages,Images,R.drawable.loading_default, R.anim.telnonix_fade_in);

    }
}
