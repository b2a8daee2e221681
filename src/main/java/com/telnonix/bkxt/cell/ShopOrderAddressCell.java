/*
 * Shows an order's receiver name and phone, plus a one-line address built from province, city,
 * area and street detail.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * [商品订单收货人信息ViewHolder]
 */
public class ShopOrderAddressCell extends RecordViewHolder
{

    @Gum(resId = R.id.textView2)
    TextView name;
    @Gum(resId = R.id.textView3)
    TextView phone;
    @Gum(resId = R.id.textView4)
    TextView address;

    public ShopOrderAddressCell( View itemView )
    {
        super(itemView);
    }


    @Override
    public void setRecord(Record r)
    {
        super.setRecord(r);
        injectTextView(name,"address_name");
        injectTextView(phone,"address_phone");

        // The city values 县 and 市辖区 are dropped so they don't appear between province and area.
        // For example, province 北京市, city 市辖区, area 东城区 and detail 1号 give 北京市东城区 1号.
        String city = r.getString("city");
        if("县".equals(city) || "市辖区".equals(city)) city = "";
        String add = String.format("%s%s%s %s",r.getString("province"),
                city,r.getString("area"),r.getString("address_detail"));

        address.setText(add);
    }

}
