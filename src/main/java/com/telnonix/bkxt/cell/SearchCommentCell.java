/*
 * Fills one comment search result row with the student's avatar, name, comment time and text, the
 * course state, grade, subject and course time. Each view takes one named field of the record
 * after the base class stores it.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

/**
 * [Activity:SearchCommentActivity页面搜索学生记录评论cell]
 */
public class SearchCommentCell extends RecordViewHolder
{
    @Gum(resId = R.id.cell_search_comment_iv_avatar)
    ImageView avatar;
    @Gum(resId = R.id.cell_search_comment_tv_date)
    TextView date;
    @Gum(resId = R.id.cell_search_comment_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_search_comment_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_search_comment_tv_subject)
    TextView subject;
    @Gum(resId = R.id.cell_search_comment_tv_content)
    TextView content;
    @Gum(resId = R.id.cell_search_comment_tv_category)
    TextView category;
    @Gum(resId = R.id.cell_search_comment_tv_courseTime)
    TextView courseTime;

    public SearchCommentCell( View itemView )
    {
        super(itemView);
    }

    @Override
    public void setRecord(Record r)
    {
        super.setRecord(r);
        // Uses the Glide-based loader with the default member avatar drawable, as the rated
        // comment cell does, instead of the animated injectBitmap path.
        injectGlideBitmap(avatar,"studenturl",R.drawable.ic_default_member_avatar);
        injectTextView(name,"studentname");
        injectTextView(date,"pingjiatime");
        injectTextView(content,"pingjia");
        // The category label shows the subject_stutas field as it is, with no mapping of its
        // value.
        injectTextView(category,"subject_stutas");
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        injectTextView(courseTime, "subject_time");
    }

}
