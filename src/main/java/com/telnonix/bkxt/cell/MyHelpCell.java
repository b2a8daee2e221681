/*
 * Binds one record for the user's help list. setRecord hands the record to the superclass, then
 * gives each view a value read from it. The avatar goes through injectGlideBitmapWithUrl, the
 * three icons go through injectBitmap with the ic_default_member_avatar drawable and the
 * telnonix_rolate_45 animation, and every text view goes through injectTextView.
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

/**
 * 我的帮帮
 */
public class MyHelpCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_myhelp_riv_avatar)
    RoundedImageView avatar;
    @Gum(resId = R.id.cell_myhelp_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_myhelp_tv_time)
    TextView time;
    @Gum(resId = R.id.cell_myhelp_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_myhelp_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_myhelp_tv_content)
    TextView content;
    @Gum(resId = R.id.cell_myhelp_iv_icon)
    ImageView answerImage;
    @Gum(resId = R.id.cell_myhelp_iv_cashIcon)
    ImageView cashImage;
    @Gum(resId = R.id.cell_myhelp_tv_cashNum)
    TextView cashNum;
    @Gum(resId = R.id.cell_myhelp_iv_memberIcon)
    ImageView memberImage;
    @Gum(resId = R.id.cell_myhelp_tv_memberNum)
    TextView memberNum;
    @Gum(resId = R.id.cell_myhelp_iv_righIcon)
    ImageView rightImage;

    public MyHelpCell(View itemView) {
        super(itemView);

    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // Only the avatar uses injectGlideBitmapWithUrl, which takes no animation argument; the
        // other three images use injectBitmap with one.
        injectGlideBitmapWithUrl(avatar, record.getString(""),
                R.drawable.ic_default_member_avatar);
        injectTextView(name, record.getString(""));
        injectTextView(time, record.getString(""));
        injectTextView(grade, record.getString(""));
        injectTextView(subject, record.getString(""));
        injectTextView(content, record.getString(""));

        // answerImage, cashImage and memberImage share the same placeholder drawable and
        // animation, so giving one icon a different look means changing its own call here rather
        // than a shared setting.
        injectBitmap(answerImage, record.getString(""),
                R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectBitmap(cashImage, record.getString(""),
                R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectTextView(cashNum, record.getString(""));
        injectBitmap(memberImage, record.getString(""),
                R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
        injectTextView(memberNum, record.getString(""));


    }
}
