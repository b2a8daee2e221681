/*
 * Binds a teacher profile record into the avatar, name, age, profession, three certification
 * fields, totals and coin count. The three certification views are hidden in the constructor when
 * their layout text is blank, before any record is bound. setRecord later writes text into them
 * but never changes their visibility, so that choice is made once per holder.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;
import com.makeramen.roundedimageview.RoundedImageView;

import org.nutz.lang.Strings;

public class TeacherInfoShowCell extends RecordViewHolder {

    @Gum(resId = R.id.activity_teacher_info_show_riv)
    RoundedImageView avatar;
    @Gum(resId = R.id.activity_teacher_info_show_tv_name)
    TextView name;
    @Gum(resId = R.id.activity_teacher_info_show_tv_age)
    TextView age;
    @Gum(resId = R.id.activity_teacher_info_show_tv_shenfen)
    TextView identify;
    @Gum(resId = R.id.activity_teacher_info_show_tv_sfrz)
    TextView sfrzTextView;
    @Gum(resId = R.id.activity_teacher_info_show_tv_xlrz)
    TextView xlrzTextView;
    @Gum(resId = R.id.activity_teacher_info_show_tv_jsrz)
    TextView jsrzTextView;
    @Gum(resId = R.id.activity_teacher_info_show_tv_total)
    TextView total;
    @Gum(resId = R.id.activity_teacher_info_show_tv_hour)
    TextView hour;
    @Gum(resId = R.id.activity_teacher_info_show_tv_rate)
    TextView rate;
    @Gum(resId = R.id.activity_teacher_info_show_tv_count)
    TextView qibiCount;

    public TeacherInfoShowCell(View itemView) {
        super(itemView);
        // Reads the text the layout starts with, since no record has been injected at construction
        // time.
        String sfrzString = sfrzTextView.getText().toString();
        if(Strings.isBlank(sfrzString)){
            sfrzTextView.setVisibility(View.GONE);
        }
        String xlrzString = xlrzTextView.getText().toString();
        if(Strings.isBlank(xlrzString)){
            xlrzTextView.setVisibility(View.GONE);
        }
        String jsrzString = jsrzTextView.getText().toString();
        if(Strings.isBlank(jsrzString)){
            jsrzTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // The avatar falls back to the default member drawable, and the call passes an animation
        // resource as well.
        injectBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectTextView(name,"member_name");
        // age is filled from "accumulativetime", not from an age key.
        injectTextView(age,"accumulativetime");
        injectTextView(identify,"member_profession");
        injectTextView(sfrzTextView,"seqi_shimingrenzheng");
        injectTextView(xlrzTextView,"studentstatus");
        injectTextView(jsrzTextView,"teacherstatus");
        injectTextView(total,"studentsum");
        // hour is filled from "rate" and rate from "graduation"; keep these pairings when renaming
        // views or keys.
        injectTextView(hour,"rate");
        injectTextView(rate,"graduation");
        injectTextView(qibiCount,"member_gold");
    }
}
