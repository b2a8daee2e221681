/*
 * Shows a gift entry: gift_name and gift_biz_info come from the record, then the holder switches
 * to the nested member for the member's name and avatar.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class MemberGiftCell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView name;

    @Gum(resId = R.id.imageView1)
    ImageView avatar;

    @Gum(resId = R.id.textView2)
    TextView info;

    @Gum(resId = R.id.textView3)
    TextView giftname;

    Record record;

    public MemberGiftCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // Kept because the holder's own record becomes the nested member a few lines below, so
        // this field is where the outer gift record stays reachable.
        this.record = record;

        injectTextView(giftname, "gift_name");
        injectTextView(info, "gift_biz_info");
        Record member = record.getRecord("member");
        super.setRecord(member);
        injectTextView(name, "member_name");
        injectBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
    }


}
