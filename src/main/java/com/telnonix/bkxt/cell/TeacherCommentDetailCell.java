/*
 * Shows one student comment on a teacher in full: avatar, student and course details, the
 * student's follow-up and up to two teacher replies. Each of those sections is shown or hidden by
 * a status flag in the record. A flag counts as set only when its string equals "1"; null or any
 * other value hides the section. Showing the second reply or the follow-up also posts an event on
 * the default EventBus, so listeners hear of that content each time such a record is bound.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

public class TeacherCommentDetailCell extends RecordViewHolder {

    @Gum(resId = R.id.cell_teacher_comment_detail_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_commentTime)
    TextView commentTime;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_content)
    TextView content;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_courseTime)
    TextView courseTime;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_category)
    TextView category;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_zhuiping)
    TextView zhuipingContent;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_zhuipingTime)
    TextView zhuipingTime;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_thinks)
    TextView thinksButton;
    @Gum(resId = R.id.cell_teacher_comment_detail_ll_reply)
    LinearLayout replyLayout;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_reply)
    TextView teacherReply;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_replyTime)
    TextView replyTime;
    @Gum(resId = R.id.cell_teacher_comment_detail_ll_reply1)
    LinearLayout replyLayout1;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_reply1)
    TextView teacherReply1;
    @Gum(resId = R.id.cell_teacher_comment_detail_tv_replyTime1)
    TextView replyTime1;
    @Gum(resId = R.id.cell_teacher_comment_detail_ll_zhuiping)
    LinearLayout zhuipingLayout;


    /**
     * Returns the thanks view so the host screen can attach its own click handling; this cell sets
     * none itself.
     */
    public View getDashang(){
        return thinksButton;
    }

    public TeacherCommentDetailCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectGlideBitmap(avatar, "studenturl",R.drawable.ic_default_member_avatar );
        injectTextView(name, "studentname");
        injectTextView(commentTime, "pingjiatime");
        injectTextView(content, "pingjia");
        injectTextView(category, "subject_stutas");
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(courseTime, "subject_time");

        // All three flags are read once up front. Each block below sets visibility in both
        // branches, so a section shown for one record does not carry over when setRecord runs
        // again with another.
        final String commentStateString = getRecord().getString("superadditionstatus");
        final String repleStateString = getRecord().getString("returnstatus");
        final String replyState1String = getRecord().getString("return1status");

        // The second reply's text is injected only inside this branch. When the flag is off, those
        // hidden views keep whatever they last held.
        if ("1".equals(replyState1String)) {
            replyLayout1.setVisibility(View.VISIBLE);
            injectTextView(teacherReply1, "return2");
            injectTextView(replyTime1, "returntime1");
            EventBus.getDefault().post(BurroEvent.event(BurroEvent.TEACHER_REPLY_NOTNULL));
        }else {
            replyLayout1.setVisibility(View.GONE);
        }

        if ("1".equals(commentStateString)) {
            zhuipingLayout.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(BurroEvent.event(BurroEvent.STUDENT_REPLY_NOTNULL));
            // The first teacher reply appears only when both the follow-up flag and returnstatus
            // are "1". With no follow-up it stays hidden even if returnstatus is "1".
            if ("1".equals(repleStateString)) {
                replyLayout.setVisibility(View.VISIBLE);
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        } else {
            zhuipingLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
        }
        // These four texts are filled whatever the flags say, so hidden follow-up and reply views
        // still carry the current record's values.
        injectTextView(zhuipingContent, "superaddition");
        injectTextView(zhuipingTime, "addtime");
        injectTextView(teacherReply, "return1");
        injectTextView(replyTime, "returntime");

    }
}
