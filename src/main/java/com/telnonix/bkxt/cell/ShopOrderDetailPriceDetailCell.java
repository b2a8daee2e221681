/*
 * Shows an order's goods amount and shipping fee with two decimals, swapping a zero fee for a free
 * label, plus the buyer's order message. The row is made non-clickable at construction.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class ShopOrderDetailPriceDetailCell extends RecordViewHolder {
    @Gum(resId = R.id.textView1)
    TextView cxPriceTextView;
    @Gum(resId = R.id.textView2)
    TextView kdPriceTextView;
    @Gum(resId = R.id.editText1)
    TextView msg;

    public ShopOrderDetailPriceDetailCell(View itemView) {
        super(itemView);
        setClickable(false);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);

        double cxPrice = record.getDouble("goods_amount");
        // %.2f rounds to two places, so 12.5 renders as ￥12.50.
        cxPriceTextView.setText(String.format("￥%.2f", cxPrice));

        double kdPrice = record.getDouble("shipping_fee");
        // The int cast truncates, so any fee below 1.0, such as 0.5, also takes the free label.
        if ((int) kdPrice == 0) {
            kdPriceTextView.setText("免费");
        } else {
            kdPriceTextView.setText(String.format("￥%.2f", kdPrice));
        }

        injectTextView(msg,"order_message");
    }
}
