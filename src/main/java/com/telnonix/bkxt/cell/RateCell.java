/*
 * Shows a teacher's comment on a finished course and offers three actions on it. setRecord fills
 * the labels and copies the comment text, teacher name, avatar URL, comment id and teacher id into
 * fields. The shared click listener reads those fields when a button is tapped, so each action
 * uses the record bound last. Editing opens UpdateCommentActivity with the comment text. Replying
 * and rewarding both open CommentDetailActivity for the same comment, with the message and gift
 * flags swapped.
 */
package com.telnonix.bkxt.cell;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.CommentDetailActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.UpdateCommentActivity;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

/**
 * 课程已完成页面，老师评论cell
 */
public class RateCell extends RecordViewHolder
{
    @Gum(resId = R.id.cell_rated_tv_name)
    TextView name;
    @Gum(resId = R.id.cell_rated_tv_grade)
    TextView grade;
    @Gum(resId = R.id.cell_rated_tv_subject)
    TextView subject;

    @Gum(resId = R.id.cell_rated_tv_content)
    TextView content;

    @Gum(resId = R.id.cell_rated_rl_update)
    RelativeLayout updateComment;
    @Gum(resId = R.id.cell_rated_rl_huifu)
    RelativeLayout huifuComment;
    @Gum(resId = R.id.cell_rated_rl_ds)
    RelativeLayout dashangTeacher;

    @Gum(resId = R.id.cell_rated_tv_time)
    TextView time;

    @Gum(resId = R.id.cell_rated_iv_avatar)
    ImageView touxiang;

    /**
     * These hold values from the current record for the click listener and stay null until
     * setRecord runs.
     */
    private String contentString;
    private String teacherNameString;
    private String teacherAvatarUrl;
    private String pingjiaId;
    private String teacherId;

    public RateCell( View itemView )
    {
        super(itemView);
        //事件监听，编辑评论、回复评论、打赏老师
        updateComment.setOnClickListener(onClickListener);
        huifuComment.setOnClickListener(onClickListener);
        dashangTeacher.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run right after super returns and before the rest of the constructor
     * body, so this listener is already non-null when the constructor registers it on the three
     * layouts.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick( View v )
        {
            // Compares the tapped view by identity against the three bound layouts; a view that
            // matches none starts nothing.
            if(v==updateComment)
            {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), UpdateCommentActivity.class);
                intent.putExtra("commentContent",contentString);
                intent.putExtra("teacher_name",teacherNameString);
                intent.putExtra("teacher_avatar",teacherAvatarUrl);
                // The comment id goes out under pingjia_id here, but under comment_id for the
                // detail screen in the other two branches.
                intent.putExtra("pingjia_id",pingjiaId);
                v.getContext().startActivity(intent);
            }
            if(v==huifuComment)
            {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), CommentDetailActivity.class);
                intent.putExtra("teacher_id",teacherId);
                intent.putExtra("comment_id",pingjiaId);
                // Opens the detail screen with _is_show_message true and _is_show_gift false; the
                // reward branch below sets the reverse.
                intent.putExtra("_is_show_gift",false);
                intent.putExtra("_is_show_message",true);
                v.getContext().startActivity(intent);
            }
            if(v==dashangTeacher)
            {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), CommentDetailActivity.class);
                intent.putExtra("teacher_id",teacherId);
                intent.putExtra("comment_id",pingjiaId);
                intent.putExtra("_is_show_message",false);
                intent.putExtra("_is_show_gift",true);
                v.getContext().startActivity(intent);

            }
        }
    };

    @Override
    public void setRecord(Record r)
    {
        super.setRecord(r);
        // Goes through the Glide-based helper with the default member avatar drawable, not the
        // animated injectBitmap path.
        injectGlideBitmap(touxiang,"teacherurl",R.drawable.ic_default_member_avatar);
        //存取老师的头像信息
        teacherAvatarUrl = getRecord().getString("teacherurl");
        //老师姓名
        teacherNameString = getRecord().getString("username");
        // Set directly rather than injected, because the same text is kept for the edit screen.
        name.setText(teacherNameString);
        injectTextView(grade, "grade");
        injectTextView(subject, "subject");
        //评论内容
        contentString = getRecord().getString("pingjia");
        content.setText(contentString);

        //评论时间
        String timeString = getRecord().getString("pingjiatime");
        // Strings.isBlank treats null, empty and whitespace-only text alike, and any of them hides
        // the time with GONE, freeing its space. VISIBLE is set again in the other branch so a
        // recycled row shows its time.
        if (Strings.isBlank(timeString)){
            time.setVisibility(View.GONE);
        }else{
            time.setVisibility(View.VISIBLE);
            time.setText(timeString);
        }
        //获取该评论的Id
        pingjiaId = getRecord().getString("id");
         //老师的id
        teacherId = getRecord().getString("idseqi_pingjia");
    }

}
