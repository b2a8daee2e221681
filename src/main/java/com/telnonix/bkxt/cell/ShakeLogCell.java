/*
 * Shows one prize log row with the prize time, prize name and value, the value prefixed with a
 * plus sign.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class ShakeLogCell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView time;
    @Gum(resId = R.id.textView2)
    TextView yuanyin;
    @Gum(resId = R.id.textView3)
    TextView num;

    public ShakeLogCell(View itemView) {
        super(itemView);
        // Green is set once in the constructor, since every row shows a gain, so setRecord leaves
        // the color alone.
        num.setTextColor(num.getContext().getResources().getColor(R.color.md_green_700));
    }

    @Override
    public void setRecord(Record r) {
        super.setRecord(r);

        injectTextView(time,"jp_time");
        injectTextView(yuanyin,"jp_name");
        injectTextViewF(num,"jp_value", "+%s");

    }

}
