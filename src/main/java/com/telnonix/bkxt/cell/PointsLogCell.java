/*
 * Shows one points log row with time, reason, and an amount whose sign and color come from the
 * points type.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * [查看随心积分日志列表]
 */
public class PointsLogCell extends RecordViewHolder
{

    @Gum(resId = R.id.textView1)
    TextView time;
    @Gum(resId = R.id.textView2)
    TextView yuanyin;
    @Gum(resId = R.id.textView3)
    TextView num;

    public PointsLogCell( View itemView )
    {
        super(itemView);
    }

    @Override
    public void setRecord(Record r)
    {
        super.setRecord(r);
        injectTextView(time, "add_time");
        injectTextView(yuanyin, "points_reason");
        // Falls back to "+". Any other type is treated as a deduction, so type "-" with
        // points_number 5 shows -5 in red, while "+" with 5 shows +5 in green.
        String type = get("points_type", "+");
        if("+".equals(type))
        {
            injectTextViewF(num, "points_number", "+%s");
            num.setTextColor(num.getContext().getResources().getColor(R.color.md_green_700));
        }
        else
        {
            injectTextViewF(num, "points_number", "-%s");
            num.setTextColor(num.getContext().getResources().getColor(R.color.md_red_700));
        }
    }

}
