/*
 * Shows one member of a list: the record's nested member supplies the name, a level label
 * formatted with Lv%s, a background color chosen by sex, and an avatar.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class HuoDongBmlbCell extends RecordViewHolder {

    @Gum(resId = R.id.circleImageView1)
    ImageView avatar;

    @Gum(resId = R.id.textView2)
    TextView name;

    @Gum(resId = R.id.textView3)
    TextView dengJi;


    public HuoDongBmlbCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        Record member = record.getRecord("member");
        // From here the holder's record is the nested member, so the member_* keys below are read
        // from it.
        super.setRecord(member);
        injectTextView(name, "member_name");

        // A missing member_sex counts as "男" and picks burro_male_color; any other value picks
        // burro_female_color.
        String sex = get("member_sex", "男");
        injectTextViewF(dengJi, "member_level", "Lv%s");
        if ("男".equals(sex))
            dengJi.setBackgroundResource(R.color.burro_male_color);
        else
            dengJi.setBackgroundResource(R.color.burro_female_color);

        injectBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
    }

}
