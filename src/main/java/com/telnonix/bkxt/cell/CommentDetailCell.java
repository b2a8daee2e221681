/*
 * Shows the full detail of one review: the teacher's avatar, name, lesson fields and comment. It
 * adds optional sections for a follow-up comment, a teacher reply to it, and a second teacher
 * reply. Each section is shown when its status key equals "1". Every branch sets visibility
 * explicitly, so a reused holder never keeps a section from the previous record. The tip view is
 * exposed so the owner can attach its own click handling.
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

import org.apmem.tools.layouts.FlowLayout;

public class CommentDetailCell extends RecordViewHolder {

	@Gum(resId = R.id.cell_comment_detail_iv_avatar)
	ImageView avatar;// 头像
	@Gum(resId = R.id.cell_comment_detail_tv_name)
	TextView name; // 姓名
	@Gum(resId = R.id.cell_comment_detail_tv_category)
	TextView category;// 上课类型
	@Gum(resId = R.id.cell_comment_detail_tv_grade)
	TextView grade; // 年级
	@Gum(resId = R.id.cell_comment_detail_tv_subject)
	TextView subject;// 科目
	@Gum(resId = R.id.cell_comment_detail_tv_courseTime)
	TextView courseTime; // 小时
	@Gum(resId = R.id.cell_comment_detail_tv_commentTime)
	TextView commentTime;// 评价日期
	@Gum(resId = R.id.cell_comment_detail_tv_content)
	TextView content; // 评价内容
	@Gum(resId = R.id.cell_comment_detail_ll_zhuiping)
	LinearLayout zhuijiaLayout;// 追评
	@Gum(resId = R.id.cell_comment_detail_tv_sign)
	TextView tips;// 签字
	@Gum(resId = R.id.cell_comment_detail_tv_zhuipingState)
	TextView zhuijiaState; // 几天后追评
	@Gum(resId = R.id.cell_comment_detail_tv_zhuipingContent)
	TextView zhuijiaContent; // 追评内容
	@Gum(resId = R.id.cell_comment_detail_tv_replyContent)
	TextView replyContent; // 回复
	@Gum(resId = R.id.cell_comment_detail_rl_reply)
	RelativeLayout replyLayout; // 回复区域
	@Gum(resId = R.id.cell_comment_detail_tv_dashang)
	TextView dashang;// 点击打赏跳转
	@Gum(resId = R.id.cell_comment_detail_fl)
	FlowLayout giftFlowLayout;
	@Gum(resId = R.id.cell_comment_detail_rl_reply1)
	RelativeLayout replyLayout1;
	@Gum(resId = R.id.cell_comment_detail_tv_replyContent1)
	TextView reply1Content;

	public CommentDetailCell(View itemView) {
		super(itemView);

	}

	/**
	 * Returned so the owning screen can set a click listener on the tip entry; this class sets
	 * none.
	 */
	public View getDashang() {
		return dashang;
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectGlideBitmap(avatar, "teacherurl",
				R.drawable.ic_default_member_avatar);
		injectTextView(name, "username");
		injectTextView(commentTime, "pingjiatime");
		injectTextView(content, "pingjia");
		injectTextView(category, "subject_stutas");
		injectTextView(grade, "grade");
		injectTextView(subject, "subject");
		injectTextView(courseTime, "subject_time");

		/*
		 * superadditionstatus 追评状态 1 有
		 */
		String zhuijiaStr = getRecord().getString("superadditionstatus");
		String replyStr = getRecord().getString("returnstatus");
		String reply1Str = getRecord().getString("return1status");
		
		// return1status gates the second reply block, whose text comes from return2.
		if("1".equals(reply1Str)){
			String reply11Str = getRecord().getString("return2");
			replyLayout1.setVisibility(View.VISIBLE);
			reply1Content.setText(String.format("老师回复：%s", reply11Str));
		}else{
			replyLayout1.setVisibility(View.GONE);
		}
		// The reply block is shown only inside a shown follow-up: a returnstatus of "1" with no
		// follow-up still leaves it hidden.
		if ("1".equals(zhuijiaStr)) {
			zhuijiaLayout.setVisibility(View.VISIBLE);
			if ("1".equals(replyStr)) {
				replyLayout.setVisibility(View.VISIBLE);
			} else {
				replyLayout.setVisibility(View.GONE);
			}
		} else {
			zhuijiaLayout.setVisibility(View.GONE);
			replyLayout.setVisibility(View.GONE);
		}
		String dateDelayed = getRecord().getString("addday");
		// Filled even when the follow-up block is hidden. For addday "3" the label reads "3天后追评：".
		zhuijiaState.setText(String.format("%s天后追评：", dateDelayed));
		injectTextView(zhuijiaContent, "superaddition");

		// return1 feeds the reply block gated by returnstatus above, prefixed with 老师回复：.
		String replyStr1 = getRecord().getString("return1");
		replyContent.setText(String.format("老师回复：%s",replyStr1));
	}
}
