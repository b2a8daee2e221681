/*
 * Binds one answer record to a list row. Its fields are view references tagged with @Gum resource
 * ids. setRecord hands the record to the superclass, then fills the avatar and question image
 * through injectBitmap and every text view through injectTextView.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyAnswerCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_my_answer_riv_avatar)
    RoundedImageView avatar;
    @Gum(resId = R.id.cell_my_answer_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_my_answer_tv_time)
    TextView time;
    @Gum(resId = R.id.cell_my_answer_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_my_answer_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_my_answer_tv_content)
    TextView content;
    @Gum(resId = R.id.cell_my_answer_iv_icon)
    ImageView questionImage;
    @Gum(resId = R.id.cell_my_answer_tv_cashNum)
    TextView cashNum;
    @Gum(resId = R.id.cell_my_answer_tv_memberNum)
    TextView memberNum;


    public MyAnswerCell(View itemView) {
        super(itemView);

    }

    @Override
    public void setRecord(Record record) {
        // The superclass receives the record before any view is filled, so the holder holds this
        // record when the inject helpers run.
        super.setRecord(record);
        // Unlike the cells that pass a key name, each call here passes a value already read from
        // the record. Both images get the same ic_default_member_avatar drawable and
        // telnonix_scale_in animation, so changing one image's look means editing its own call.
        injectBitmap(avatar, record.getString(""),
                R.drawable.ic_default_member_avatar, R.anim.telnonix_scale_in);
        injectTextView(name, record.getString(""));
        injectTextView(time, record.getString(""));
        injectTextView(grade, record.getString(""));
        injectTextView(subject, record.getString(""));
        injectTextView(content, record.getString(""));

        injectBitmap(questionImage, record.getString(""),
                R.drawable.ic_default_member_avatar, R.anim.telnonix_scale_in);
        injectTextView(cashNum, record.getString(""));
        injectTextView(memberNum, record.getString(""));


    }
}
