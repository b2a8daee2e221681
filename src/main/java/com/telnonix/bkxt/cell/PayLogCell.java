/*
 * Shows one payment log row with the time, the price paid and the coins gained. The coins are
 * prefixed with a plus sign and drawn in green.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class PayLogCell extends RecordViewHolder
{

    @Gum(resId = R.id.textView1)
    TextView time;
    @Gum(resId = R.id.textView2)
    TextView yuanyin;
    @Gum(resId = R.id.textView3)
    TextView num;

    public PayLogCell( View itemView )
    {
        super(itemView);

        // Set once here rather than per record, since every row of this cell shows a gain. It
        // relies on num being bound by the time super returns.
        num.setTextColor(num.getContext().getResources().getColor(R.color.md_green_700));
    }

    @Override
    public void setRecord(Record r)
    {
        super.setRecord(r);

        injectTextView(time, "pay_time");
        injectTextViewF(yuanyin, "pay_price", "￥%s");
        injectTextViewF(num, "pay_gold_num", "+%s");
    }

}
