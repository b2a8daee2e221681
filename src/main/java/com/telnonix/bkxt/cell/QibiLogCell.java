/*
 * Shows one coin log row. Time and reason come straight from the record, and the amount is signed
 * and colored by the coin type.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class QibiLogCell extends RecordViewHolder {
    @Gum(resId = R.id.textView1)
    TextView time;
    @Gum(resId = R.id.textView2)
    TextView yuanyin;
    @Gum(resId = R.id.textView3)
    TextView num;

    public QibiLogCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record r) {
        super.setRecord(r);
        injectTextView(time,"add_time");
        injectTextView(yuanyin,"gold_reason");
        // The fallback type is "+", and only "+" counts as a gain, so gold_type "-" with
        // gold_number 20 shows -20 in red. The color is set on every bind, so a recycled row does
        // not keep the previous row's color.
        String type = get("gold_type", "+");
        if("+".equals(type)) {
            injectTextViewF(num,"gold_number","+%s");
            num.setTextColor(num.getContext().getResources().getColor(R.color.md_green_700));
        }else{
            injectTextViewF(num,"gold_number","-%s");
            num.setTextColor(num.getContext().getResources().getColor(R.color.md_red_700));
        }
    }
}
