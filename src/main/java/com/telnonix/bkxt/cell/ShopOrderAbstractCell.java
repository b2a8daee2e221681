/*
 * Shows an order summary row with the order number, a state label and the order time.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * [商品订单信息摘要]
 */
public class ShopOrderAbstractCell extends RecordViewHolder
{
    @Gum(resId = R.id.textView1)
    TextView orderSn;
    @Gum(resId = R.id.textView2)
    TextView orderStatus;
    @Gum(resId = R.id.textView3)
    TextView orderTime;

    public ShopOrderAbstractCell( View itemView )
    {
        super(itemView);
    }

    @Override
    public void setRecord(Record r)
    {
        super.setRecord(r);
        // An order_sn of "123" shows as 订单号：123.
        injectTextViewF(orderSn,"order_sn","订单号：%s");
        // The state code falls back to "0" and is turned into display text by
        // ShopOrderCell.orderState rather than being shown raw.
        String zt = get("order_state", "0");
        orderStatus.setText(ShopOrderCell.orderState(zt));
        injectTextView(orderTime,"add_time");
    }

}
