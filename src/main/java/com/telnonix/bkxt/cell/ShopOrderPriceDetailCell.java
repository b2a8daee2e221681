/*
 * Shows a subtotal and a delivery fee from cx_price and kd_price, each with two decimals. A free
 * label replaces a fee that truncates to zero, and the row is not clickable.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class ShopOrderPriceDetailCell extends RecordViewHolder {
    @Gum(resId = R.id.textView1)
    TextView cxPriceTextView;
    @Gum(resId = R.id.textView2)
    TextView kdPriceTextView;

    public ShopOrderPriceDetailCell(View itemView) {
        super(itemView);
        setClickable(false);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);

        double cxPrice = record.getDouble("cx_price");
        cxPriceTextView.setText(String.format("￥%.2f", cxPrice));

        double kdPrice = record.getDouble("kd_price");
        // Truncation makes 0.99 become 0 and show the free label, while 1.0 shows ￥1.00.
        if ((int) kdPrice == 0) {
            kdPriceTextView.setText("免费");
        } else {
            kdPriceTextView.setText(String.format("￥%.2f", kdPrice));
        }
    }
}
