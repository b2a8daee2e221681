/*
 * Fills a comment detail header from one record: teacher avatar, user name, comment time and text,
 * course category, grade, subject and course time, then the optional reply and follow-up sections.
 * Each optional section is shown only when a status field holds the string "1". return1status
 * shows a reply block filled from return2, and superadditionstatus shows the follow-up block.
 * returnstatus shows the reply under that follow-up, but only while the follow-up block is
 * visible.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class CommentDetailInfoCell extends RecordViewHolder {

	
	@Gum(resId=R.id.cell_comment_detail_info_iv_avatar)
	ImageView avatar;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_name)
	TextView name;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_commentTime)
	TextView commentTime;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_content)
	TextView content;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_category)
	TextView category;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_grade)
	TextView grade;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_subject)
	TextView subject;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_courseTime)
	TextView courseTime;

	
	@Gum(resId=R.id.cell_comment_detail_info_ll_zhuiping)
	LinearLayout zhuijiaLayout;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_replyContent)
	TextView replyContent;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_zhuipingContent)
	TextView zhuijiaContent;
	
	@Gum(resId=R.id.cell_comment_detail_info_tv_zhuipingState)
	TextView zhuijiaState;
	
	@Gum(resId=R.id.cell_comment_detail_info_rl_reply)
	RelativeLayout replyLayout;
	
	@Gum(resId = R.id.cell_comment_detail_info_rl_reply1)
	RelativeLayout replyLayout1;
	
	@Gum(resId = R.id.cell_comment_detail_info_tv_replyContent1)
	TextView reply1Content;
	
	public CommentDetailInfoCell(View itemView) {
		super(itemView);
	}

	@Override
	public void setRecord(Record r) {
		super.setRecord(r);
		
		injectGlideBitmap(avatar, "teacherurl", R.drawable.ic_default_member_avatar);
		injectTextView(name, "username");
		injectDefalut2TextView(commentTime, "pingjiatime","");
		injectTextView(content, "pingjia");
		
		injectTextView(category, "subject_stutas");
		injectTextView(grade, "grade");
		injectTextView(subject, "subject");
		injectDefalut2TextView(courseTime, "subject_time","");
		
		
		
		String isZhuijia = getRecord().getString("superadditionstatus");
		String isTeacherReply = getRecord().getString("returnstatus");
		String reply1State = getRecord().getString("return1status");
		String replyContent1 = "";
		// Comparing against the literal "1" makes a null or missing status count as off without
		// throwing.
		if ("1".equals(reply1State)) {
			replyContent1 = getRecord().getString("return2");
			replyLayout1.setVisibility(View.VISIBLE);
			reply1Content.setText(String.format("老师回复：%s", replyContent1));
		}else {
			replyLayout1.setVisibility(View.GONE);
		}
		
		// returnstatus is only consulted inside a visible follow-up; with no follow-up both
		// layouts are GONE whatever returnstatus says.
		if("1".equals(isZhuijia)){
			zhuijiaLayout.setVisibility(View.VISIBLE);
		
            if ("1".equals(isTeacherReply)) {
            	replyLayout.setVisibility(View.VISIBLE);
			}else {
				replyLayout.setVisibility(View.GONE);
			}
		}else{
			zhuijiaLayout.setVisibility(View.GONE);
			replyLayout.setVisibility(View.GONE);
		}
		// The follow-up label and the reply text are written on every bind, whether or not their
		// layouts ended up visible; an addday of "3" puts "3" in place of %s in the label.
		String day = getRecord().getString("addday");
		zhuijiaState.setText(String.format("%s天后追评：", day));
		
		injectTextView(zhuijiaContent, "superaddition");
		
		// This block shows return1, while the second reply block above shows return2.
		String replyContent = getRecord().getString("return1");
		this.replyContent.setText(String.format("老师回复：%s", replyContent));
		
		
	}
	
}
