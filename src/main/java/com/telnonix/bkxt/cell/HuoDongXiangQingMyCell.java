/*
 * Binds the same hd_* detail fields as HuoDongXiangQingCell, but with no publisher, avatar or
 * phone action, so the holder's record is never switched to a nested record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class HuoDongXiangQingMyCell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView title;

    @Gum(resId = R.id.textView2)
    TextView biaoQian;

    @Gum(resId = R.id.textView8)
    TextView addr;

    @Gum(resId = R.id.textView9)
    TextView baoMingRenNum;

    @Gum(resId = R.id.textView4)
    TextView startTime;

    @Gum(resId = R.id.textView6)
    TextView endTime;

    @Gum(resId = R.id.textView15)
    TextView leiRong;

    @Gum(resId = R.id.textView11)
    TextView BaoMingJinDu;

    public HuoDongXiangQingMyCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        // Each injectTextView call below reads its key from the record stored by this call, so
        // this call must come first.
        super.setRecord(record);

        injectTextView(title, "hd_theme");
        injectTextView(biaoQian, "hd_tag");
        injectTextView(addr, "hd_addr");
        injectTextView(baoMingRenNum, "hd_num");
        injectTextView(startTime, "hd_start_time");
        injectTextView(endTime, "hd_end_time");
        injectTextView(leiRong, "hd_desc");

    }

}
