/*
 * Lists one request to join a group and lets the user act on it. The constructor wires button1 to
 * tongyi and button2 to delete. setRecord keeps the bound record in a field that both actions read
 * for group_id and apply_member_id. Each action checks login, then posts to a server path through
 * the holder's network queue with a progress indicator. It toasts the reply message and, on
 * success, posts an APPLY_CHANGE event on the default EventBus so subscribers can refresh.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

public class GroupApplyCell extends RecordViewHolder {

	@Gum(resId = R.id.textView1)
	TextView name;

	@Gum(resId = R.id.imageView1)
	ImageView avatar;

	@Gum(resId = R.id.button1)
	Button button1;

	@Gum(resId = R.id.button2)
	Button button2;

	/**
	 * This field is read by tongyi and delete, so setRecord must have set it before either button
	 * is clicked.
	 */
	Record record;

	public GroupApplyCell(View itemView) {
		super(itemView);

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tongyi();
			}
		});

	}

	protected void tongyi() {

		UserService userService = UserService
				.service(button1.getContext());
		// If requireLogin throws, the action returns quietly and no request is sent.
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}

		final AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/group/join");
		// The join path receives the applicant's id under the name member_id, while the remove
		// path below sends the same field as apply_member_id.
		antsPost.param("group_id", record.getString("group_id"));
		antsPost.param("member_id", record.getString("apply_member_id"));
		antsPost.setProgress(new PostProgress(button1.getContext(), null));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data,
					Record bodyRecord) {
				AppUtils.toast(button1.getContext(), msg);
				if (success) {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.APPLY_CHANGE));
				}
			}
		});
		antsPost.setAntsQueue(getNetworkAble().getAntsQueue());
		antsPost.request();

	}

	protected void delete() {
		UserService userService = UserService
				.service(button1.getContext());
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}

		final AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/group/apply/remove");
		antsPost.param("group_id", record.getString("group_id"));
		antsPost.param("apply_member_id", record.getString("apply_member_id"));
		antsPost.setProgress(new PostProgress(button1.getContext(), null));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data,
					Record bodyRecord) {
				AppUtils.toast(button1.getContext(), msg);
				if (success) {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.APPLY_CHANGE));
				}
			}
		});
		antsPost.setAntsQueue(getNetworkAble().getAntsQueue());
		antsPost.request();
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		this.record = record;
		injectTextView(name, "apply_msg");
		injectBitmap(avatar, "apply_member_avatar",
				R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

		// Each bind installs a fresh listener. It reads getRecord at click time, so it opens the
		// member currently shown, not one from an earlier bind.
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityDispatchCenter.openMemberDetail(avatar.getContext(),
						getRecord().getString("apply_member_id"), getRecord());
			}
		});
	}

}
