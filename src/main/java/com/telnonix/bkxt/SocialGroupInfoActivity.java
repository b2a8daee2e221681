/*
 * Shows one group's details, fetched by id from the group endpoint, and offers the actions that
 * the server's "action" value allows. dumpData fills the views and stores `infoRecord` and
 * `action`. The buttons, the options menu, the edit launch and the member list all read these two
 * fields. A "join" action shows the join button. A "quit" action shows chat and a menu to leave. A
 * "dismiss" action shows chat, edit and a menu to dissolve the group. Joining, and GROUP_CHANGE
 * events such as those posted after an edit, make the screen reload. Quitting or dissolving clears
 * a cached flag keyed by GP plus the group id and then closes the screen.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.json.Json;

public class SocialGroupInfoActivity extends TelnonixToolbarActivity {

	@Gum(resId = R.id.button1)
	Button toChat;

	@Gum(resId = R.id.textView2)
	TextView groupName;

	@Gum(resId = R.id.textView4)
	TextView groupDesc;

	@Gum(resId = R.id.textView6)
	TextView groupMemberNum;

	@Gum(resId = R.id.textView8)
	TextView groupDate;

	@Gum(resId = R.id.imageView1)
	ImageView avatar;

	@Gum(resId = R.id.button2)
	Button join;

	@Gum(resId = R.id.button5)
	Button edit;

	@Gum(resId = R.id.relativeLayout3)
	RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		loadInfo(false);
		// The member list opens only after info has loaded, because it needs the creator's member
		// id from infoRecord.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoRecord != null) {
					ActivityDispatchCenter.openGroupMember(SocialGroupInfoActivity.this, _ID(), infoRecord.getString("create_member_id"));
				}
			}
		});
	}

	/**
	 * Clearing `action` first means a menu rebuilt before the response shows no group actions.
	 */
	private void loadInfo(boolean force) {

		action = null;

		final String groupId = _ID();

		// Without a group id, nothing is requested and the views stay empty.
		if (groupId != null) {

			AntsGet antsGet = new AntsGet();
			antsGet.setRefresh(true);

			antsGet.setUrl("/BookMis/app/tb/group");
			antsGet.param("group_id", groupId);

			antsGet.setResponse(new JsonResponse() {

				@Override
				public void onRequestSuccess(Request request, Record t) {
					dumpData(t);
				}

				@Override
				public void onRequestFailure(Request request, Throwable t) {
					tips("加载数据失败");
				}
			});
			antsGet.setAntsQueue(antsQueue());
			antsGet.request();

		}

	}

	/**
	 * A null response is ignored. Otherwise the group fields come from the "info" sub-record,
	 * while the member count and the action come from the top level.
	 */
	private void dumpData(Record t) {
		if (t != null) {
			infoRecord = t.getRecord("info");

			String name = infoRecord.getString("group_name");
			groupName.setText(name);

			String desc = infoRecord.getString("group_desc");
			groupDesc.setText(desc);

			String num = t.getString("mc");
			// For example, an mc value of "12" is displayed as "12人".
			groupMemberNum.setText(String.format("%s人", num));

			String date = infoRecord.getString("add_time");
			groupDate.setText(date);

			String url = infoRecord.getString("group_avatar", null);

			if (url != null) {
				BitmapResponse bitmapResponse = new BitmapResponse();
				bitmapResponse.setDefaultImage(R.drawable.ic_default_member_avatar);
				bitmapResponse.setView(avatar);
				BitmapGet bitmapGet = new BitmapGet(bitmapResponse);
				bitmapGet.setAntsQueue(antsQueue());
				bitmapGet.setUrl(url);

				Bitmap bitmap = bitmapGet.memeryGet();
				if (bitmap != null) {
					avatar.setImageBitmap(bitmap);
				} else {
					bitmapGet.request();
				}

			}

			// All three buttons are hidden first. A missing or unrecognised action therefore
			// leaves them all hidden.
			toChat.setVisibility(View.GONE);
			join.setVisibility(View.GONE);
			edit.setVisibility(View.GONE);
			action = t.getString("action");
			if ("dismiss".equals(action)) {
				toChat.setVisibility(View.VISIBLE);
				edit.setVisibility(View.VISIBLE);
			} else if ("join".equals(action)) {
				join.setVisibility(View.VISIBLE);
			} else if ("quit".equals(action)) {
				toChat.setVisibility(View.VISIBLE);
			}
			// Makes onCreateOptionsMenu run again, so the menu matches the newly loaded action.
			invalidateOptionsMenu();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The login check comes after super.onClick. Every button handled below requires login,
		// and returns silently if requireLogin throws.
		UserService userService = UserService.service(this);
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}

		if (v.getId() == R.id.button1) {
			toChat();
		} else if (v.getId() == R.id.button2) {
			join();
		} else if (v.getId() == R.id.button5) {
			edit();
		}
	}

	private Record infoRecord;

	@Override
	public void onEventMainThread(BurroEvent e) {
		// Any group change, including one posted after an edit or a join, reloads the details
		// shown here.
		if (e.getCode() == BurroEvent.GROUP_CHANGE) {
			loadInfo(true);
		}
	}

	private String action;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Only members who can quit or dissolve the group get the action menu.
		if ("quit".equals(action) ||"dismiss".equals(action) ) {
			getMenuInflater().inflate(R.menu.menu_group_action, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean flag = true;

		if (item.getItemId() == R.id.action_dissmis) {
			// The list holds a single item, "退出" by default or "解散" for a dismiss action. Picking
			// it runs the matching confirmation.
			String[] items = { "退出" };
			if ("dismiss".equals(action)) {
				items = new String[] { "解散" };
			}

			final NormalListDialog normalListDialog = new NormalListDialog(this, items);
			normalListDialog.title("操作");
			normalListDialog.layoutAnimation(null);

			normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
				@Override
				public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
					normalListDialog.dismiss();

					// The action is read again at click time, so a reload finishing while the
					// dialog is open decides which operation runs.
					if ("dismiss".equals(action)) {
						cDissmis();
					} else {
						cQuit();
					}
				}
			});

			normalListDialog.show();
		} else {
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}

	/**
	 * The quit request is sent only after the user accepts the confirmation.
	 */
	private void cQuit() {

		confirm("确认退出该群？", new OnBtnClickL() {

			@Override
			public void onBtnClick(BaseDialog<?> dialog) {
				quit();
			}
		});

	}

	/**
	 * Dissolving the group likewise waits for the user's confirmation.
	 */
	private void cDissmis() {
		confirm("确认解散该群？", new OnBtnClickL() {

			@Override
			public void onBtnClick(BaseDialog<?> dialog) {
				dismiss();
			}
		});

	}

	private void edit() {

		if (infoRecord != null) {

			Intent intent = new Intent();
			intent.setClass(this, SocialGroupEditActivity.class);

			// The editor gets the group id and the whole info map as JSON, which it uses to fill
			// its fields.
			intent.putExtra(_ID, infoRecord.getString("group_id"));
			intent.putExtra(_DATA, Json.toJson(infoRecord.getMap()));

			startActivity(intent);
		}

	}

	private void toChat() {

		// The conversation title is the name currently shown, and this screen closes after the
		// conversation opens.
		String group = groupName.getText().toString();

		Ims.toGroupConversation(this, _ID(), group);

		finish();
	}

	private void join() {

		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/group/apply");
		final String groupId = _ID();
		antsPost.param("group_id", groupId);

		// The join button is handed to PostProgress for the duration of the request.
		antsPost.setProgress(new PostProgress(this, join));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				showShort(msg);
				if (success) {
					// After a successful join, the screen reloads so that the buttons reflect the
					// new action, and the change is announced to other screens.
					loadInfo(true);
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.GROUP_CHANGE));
				}
			}
		});

		antsPost.setAntsQueue(antsQueue());
		antsPost.request();

	}

	private void quit() {

		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/group/quit");
		final String groupId = _ID();
		antsPost.param("group_id", groupId);

		antsPost.setProgress(new PostProgress(this, null));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				showShort(msg);
				if (success) {
					// Stores false under GP plus the id, for example "_gp_42", after leaving the
					// group.
					CacheService boolCacheService = CacheService.service(SocialGroupInfoActivity.this);
					boolCacheService.putKey(GP + groupId, false).commit();

					EventBus.getDefault().post(BurroEvent.event(BurroEvent.GROUP_CHANGE));
					finish();
				}
			}
		});

		antsPost.setAntsQueue(antsQueue());
		antsPost.request();

	}

	/**
	 * Follows the same steps as quit(), against the dismiss endpoint.
	 */
	private void dismiss() {

		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/group/dismiss");
		final String groupId = _ID();
		antsPost.param("group_id", groupId);

		antsPost.setProgress(new PostProgress(this, null));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				showShort(msg);
				if (success) {
					CacheService boolCacheService = CacheService.service(SocialGroupInfoActivity.this);
					boolCacheService.putKey(GP + groupId, false).commit();

					EventBus.getDefault().post(BurroEvent.event(BurroEvent.GROUP_CHANGE));
					finish();
				}
			}
		});

		antsPost.setAntsQueue(antsQueue());
		antsPost.request();

	}

	/**
	 * Prefix of the cache keys that quit() and dismiss() set to false for a group id.
	 */
	public static final String GP = "_gp_";

}
