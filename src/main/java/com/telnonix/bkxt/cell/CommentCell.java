/*
 * Shows one student's review of a lesson: the student's avatar, name, lesson type, grade, subject,
 * hours, comment text and lesson day. Two tappable areas open the comment detail screen for the
 * same comment and student, one set to show the message section and the other the gift section.
 * The ids they pass are captured in fields during setRecord and read at click time, so each tap
 * uses the record last bound.
 */
package com.telnonix.bkxt.cell;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.TeacherCommentDetailActivity;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

public class CommentCell extends RecordViewHolder {

	@Gum(resId = R.id.cell_comment_iv_avatar)
	ImageView avatar;// 头像
	@Gum(resId = R.id.cell_comment_tv_name)
	TextView name; // 姓名
	@Gum(resId = R.id.cell_comment_tv_category)
	TextView category;// 上课类型
	@Gum(resId = R.id.cell_comment_tv_grade)
	TextView grade; // 年级
	@Gum(resId = R.id.cell_comment_tv_subject)
	TextView subject;// 科目
	@Gum(resId = R.id.cell_comment_tv_time)
	TextView time; // 小时
	@Gum(resId = R.id.cell_comment_tv_time)
	TextView commentTime;// 评价日期
	@Gum(resId = R.id.cell_comment_tv_content)
	TextView content; // 评价内容
	@Gum(resId = R.id.cell_comment_rl_huifu)
	RelativeLayout replyLayout;// 点击回复跳转
	@Gum(resId = R.id.cell_comment_rl_thinks)
	RelativeLayout thinksLayout;// 点击查看礼物跳转
	@Gum(resId = R.id.cell_commment_tv_date)
	TextView courseDate; // 上课日期

	
	/**
	 * Both ids are filled in setRecord from buyid and id; before any binding they are null.
	 */
	String commentId;
	String studentId;
	public CommentCell(View itemView) {
		super(itemView);
		// The listener field is already set here, because instance field initializers run before
		// the rest of the constructor body.
		replyLayout.setOnClickListener(onClickListener);
		thinksLayout.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Reply area: opens the detail screen with the message section shown and gifts hidden.
			case R.id.cell_comment_rl_huifu:
				Intent intent = new Intent();
				intent.setClass(v.getContext(),
						TeacherCommentDetailActivity.class);
				intent.putExtra("comment_id", commentId);
				intent.putExtra("student_id", studentId);
				intent.putExtra("_is_show_gift", false);
				intent.putExtra("_is_show_message", true);
				v.getContext().startActivity(intent);
				break;
			// Thanks area: opens the same screen with the two flags reversed.
			case R.id.cell_comment_rl_thinks:
				Intent intent2 = new Intent();
				intent2.setClass(v.getContext(),
						TeacherCommentDetailActivity.class);
				intent2.putExtra("comment_id", commentId);
				intent2.putExtra("student_id", studentId);
				intent2.putExtra("_is_show_gift", true);
				intent2.putExtra("_is_show_message", false);
				v.getContext().startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectGlideBitmap(avatar, "studenturl",
				R.drawable.ic_default_member_avatar);
		injectTextView(name, "studentname");
		injectTextView(commentTime, "pingjiatime");
		injectTextView(content, "pingjia");
		injectTextView(category, "subject_stutas");
		injectTextView(grade, "grade");
		injectTextView(subject, "subject");
		injectTextView(time, "subject_time");
		

		// 日期形如 yyyy-MM-dd，取 MM-dd
		String date = getRecord().getString("date");
		// A null date, or one under 10 characters, gives null. Strings.isBlank treats that as
		// blank and hides the view, and GONE frees its space in the row.
		String day = (date != null && date.length() >= 10) ? date.substring(5, 10) : null;
		if (Strings.isBlank(day)) {
			courseDate.setVisibility(View.GONE);
		} else {
			courseDate.setVisibility(View.VISIBLE);
			courseDate.setText(day);
		}
		studentId = getRecord().getString("buyid");
		commentId = getRecord().getString("id");

	}

}
