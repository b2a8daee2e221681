/*
 * Shows an order's consignee name and phone, plus a one-line address built from the province,
 * city, area and detail fields. The image view is hidden once, at construction.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class ShopOrderDetailAddressCell extends RecordViewHolder {
    @Gum(resId = R.id.textView2)
    TextView name;
    @Gum(resId = R.id.textView3)
    TextView phone;
    @Gum(resId = R.id.textView4)
    TextView address;
    @Gum(resId = R.id.imageView2)
    View view;

    public ShopOrderDetailAddressCell(View itemView) {
        super(itemView);
        // INVISIBLE keeps the view's layout space, unlike GONE.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(name, "order_ad_name");
        injectTextView(phone, "order_ad_phone");

        // placeholder city names are left out of the displayed address
        String city=record.getString("order_ad_city");
        if("县".equals(city)||"市辖区".equals(city)){
            city="";
        }
        // Province, city and area are joined with no separator and the detail follows a space.
        // With the city blanked, this gives province+area, a space, then the detail. String.format
        // prints a null field as "null".
        String add = String.format("%s%s%s %s", record.getString("order_ad_province"),city, record.getString("order_ad_area"), record.getString("order_ad_detail"));
        address.setText(add);
    }
}
