package com.telnonix.bkxt.cell;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * Shows the contact channels for a teaching record and highlights each one in its own colour.
 */
public class TeachWayCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teach_way_tv_weixin)
    TextView weixin;
    @Gum(resId = R.id.cell_teach_way_tv_qq)
    TextView qq;
    @Gum(resId = R.id.cell_teach_way_tv_yy)
    TextView yy;

    public TeachWayCell(View itemView) {
        super(itemView);
        // This runs at construction, before any record is bound, so it sees the layout's initial
        // text and not the injected values.
        checkAndShow();
    }

    /**
     * getText().toString() does not return null here, so each channel ends up selected and
     * coloured.
     */
    private void checkAndShow() {
        String qqString = qq.getText().toString();
        String weixinString = weixin.getText().toString();
        String yyString = yy.getText().toString();

        if (qqString != null) {
            qq.setSelected(true);
            qq.setTextColor(Color.parseColor("#ff7100"));
        }else {
            qq.setSelected(false);
            qq.setTextColor(Color.parseColor("#969696"));
        }
        if (weixinString != null) {
            weixin.setSelected(true);
            weixin.setTextColor(Color.parseColor("#1fbdb6"));
        }else {
            weixin.setSelected(false);
            weixin.setTextColor(Color.parseColor("#969696"));
        }
        if (yyString != null) {
            yy.setSelected(true);
            yy.setTextColor(Color.parseColor("#ff3030"));
        }else {
            yy.setSelected(false);
            yy.setTextColor(Color.parseColor("#969696"));
        }
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(qq, "qq");
        injectTextView(weixin, "wx");
        injectTextView(yy, "yy");
    }
}
