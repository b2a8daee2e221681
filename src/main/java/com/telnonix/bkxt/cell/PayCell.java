/*
 * Fills a top-up option row from one record. The coin amount and price are formatted into two
 * labels, and the icon is picked by adapter position from a fixed table of eight drawables. setP
 * recolors the price badge.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class PayCell extends RecordViewHolder {

    @Gum(resId = R.id.circleImageView1)
    ImageView avatar;
    @Gum(resId = R.id.textView2)
    TextView name;
    @Gum(resId = R.id.roundTextView1)
    RoundTextView num;

    public PayCell(View itemView) {
        super(itemView);
    }


    @Override
    public void setRecord(Record r) {
        super.setRecord(r);
        // With pay_gold_num "100" the name reads 100奇币, and pay_price "6" gives ￥6 on the badge.
        injectTextViewF(name,"pay_gold_num","%s奇币");
        injectTextViewF(num,"pay_price","￥%s");

        // Rows past the table reuse its last icon: position 2 gets ic_pay_03, while position 10
        // gets ic_pay_08.
        int pos =getAdapterPosition();
        if(pos < ress.length) {
            avatar.setImageResource(ress[pos]);
        }else{
            avatar.setImageResource(ress[ress.length-1]);
        }
    }

    /**
     * Shared by all instances; its order decides which icon each position receives.
     */
    static int[] ress = {R.drawable.ic_pay_01,R.drawable.ic_pay_02,R.drawable.ic_pay_03,
            R.drawable.ic_pay_04,R.drawable.ic_pay_05,R.drawable.ic_pay_06
    ,R.drawable.ic_pay_07,R.drawable.ic_pay_08};


    /**
     * True paints the badge background in the gold color, false in the gray background color.
     */
    public void setP(boolean b) {
        if(b) {
            num.getDelegate().setBackgroundColor(num.getContext().getResources().getColor(R.color.color_gold));
        }else{
            num.getDelegate().setBackgroundColor(num.getContext().getResources().getColor(R.color.burro_gray_background));
        }
    }
}
