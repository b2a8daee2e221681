/*
 * Binds a navigation row of three image tiles that sit inside three layouts. The row itself is not
 * clickable, and callers reach the layouts through the getters to attach their own handlers.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TopicClassNavExtCell extends RecordViewHolder {

    @Gum(resId = R.id.relativeLayout1)
    private RelativeLayout kltc;
    @Gum(resId = R.id.relativeLayout2)
    private RelativeLayout mlb;
    @Gum(resId = R.id.relativeLayout3)
    private RelativeLayout pkb;

    @Gum(resId = R.id.imageView1)
    private ImageView qiandao;

    @Gum(resId = R.id.imageView2)
    private ImageView meilibang;
    
    @Gum(resId = R.id.imageView3)
    private ImageView pakebang;

    public TopicClassNavExtCell(View itemView) {
        super(itemView);
        // Turns off the row's own click, so taps belong to the three layouts.
        setClickable(false);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // The three record keys are the Chinese labels themselves, so the record passed in must
        // carry image values under "签到", "魅力榜" and "爬客榜".
        injectBitmap(qiandao, "签到", R.drawable.loading_default, 0);
        injectBitmap(meilibang, "魅力榜", R.drawable.loading_default, 0);
        injectBitmap(pakebang, "爬客榜", R.drawable.loading_default, 0);
    }

    public RelativeLayout getKltc() {
        return kltc;
    }

    /**
     * Replaces only the stored reference; the view already in the layout is untouched.
     */
    public void setKltc(RelativeLayout kltc) {
        this.kltc = kltc;
    }

    public RelativeLayout getMlb() {
        return mlb;
    }

    public void setMlb(RelativeLayout mlb) {
        this.mlb = mlb;
    }

    public RelativeLayout getPkb() {
        return pkb;
    }

    public void setPkb(RelativeLayout pkb) {
        this.pkb = pkb;
    }

}
