package com.telnonix.bkxt.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.nutz.lang.Strings;

public class IMConversationActivity extends TelnonixToolbarActivity implements
		TextWatcher {

	/**
	 * Static, so it is shared by every instance; onCreate resets it so text from an earlier
	 * conversation screen does not leak into the "@" duplicate check in at().
	 */
	public static String message = "";
	/**
	 * Set once in getIntentDate and read by the menu, the text watcher and setActionBarTitle; it
	 * stays null until onCreate has parsed the intent.
	 */
	private Conversation.ConversationType mConversationType;
	private String mTargetId;
	/**
	 * Creator id of the group, filled only when the group lookup succeeds; until then "" is what
	 * gets passed to the member screen.
	 */
	private String _owner = "";
	private boolean has;

	@Override
	public void onResume() {
		// The provider comes from the global RongContext rather than from this activity, so the
		// listener is attached again on every resume to keep this activity as the receiver of
		// edits.
		TextInputProvider textInputProvider = (TextInputProvider) RongContext
				.getInstance().getPrimaryInputProvider();
		textInputProvider.setEditTextChangedListener(this);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		message = "";
		setContentView(R.layout.im_conversation);
		Intent intent = getIntent();
		// Runs before getIntentDate so a needed connection is started before the fragment is given
		// its URI.
		isPushMessage(intent);
		getIntentDate(intent);

		TextInputProvider textInputProvider = (TextInputProvider) RongContext
				.getInstance().getPrimaryInputProvider();
		textInputProvider.setEditTextChangedListener(this);
	}

	private void getIntentDate(Intent intent) {

		// Requires a non-null intent URI, unlike isPushMessage, which tolerates a missing one.
		mTargetId = intent.getData().getQueryParameter("targetId");

		// Example: a path ending in "/group" becomes "GROUP", i.e. ConversationType.GROUP; the
		// fixed English locale keeps case mapping independent of the device language, and a
		// segment matching no enum name makes valueOf throw.
		mConversationType = Conversation.ConversationType.valueOf(intent
				.getData().getLastPathSegment()
				.toUpperCase(Locale.ENGLISH));
		if (!Strings.isBlank(mTargetId)) {
			setActionBarTitle(mConversationType, mTargetId);
		}
		enterFragment(mConversationType, mTargetId);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mConversationType == Conversation.ConversationType.GROUP) {
			// Only group chats get the member menu item.
			getMenuInflater().inflate(R.menu.im_chat_group_member_, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = false;
		if (item.getItemId() == R.id.action_group_member) {
			b = true;
			// If the group lookup has not succeeded yet, _owner is still "".
			ActivityDispatchCenter.openGroupMember(this, mTargetId, _owner);
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	private void enterFragment(Conversation.ConversationType mConversationType,
			String mTargetId) {
		// Assumes the im_conversation layout declares a ConversationFragment with id fragment1.
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment1);

		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
				.buildUpon().appendPath("conversation")
				.appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter("targetId", mTargetId).build();
		fragment.setUri(uri);
	}

	private void setActionBarTitle(Conversation.ConversationType mConversationType,
			String mTargetId) {
		if (mConversationType == null || RongIM.getInstance() == null) {
			return;
		}
		// Only private and group chats get a looked-up title; any other type keeps the default
		// toolbar title.
		if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
			setPrivateActionBar(mTargetId);
		} else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
			setGroupActionBar(mTargetId);
		}
	}

	private void setGroupActionBar(String mTargetId) {
		AntsGet group = new AntsGet();
		group.setUrl("/BookMis/app/tb/group");
		group.param("group_id", mTargetId);
		// On success the reply's "info" record provides both the group owner and the title;
		// failures are ignored, leaving both unchanged.
		group.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record res = t.getRecord("info");
				_owner = res.getString("create_member_id");
				getSupportActionBar().setTitle(res.getString("group_name"));
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		// The request runs on the queue supplied by the base activity.
		group.setAntsQueue(antsQueue());
		group.request();
	}

	private void setPrivateActionBar(String mTargetId) {
		AntsGet member = new AntsGet();
		member.setUrl("/BookMis/app/member/info");
		member.param("member_id", mTargetId);
		member.setResponse(new JsonResponse() {

			@Override
			public void onRequestSuccess(Request request, Record t) {
				Record res = t.getRecord("info");
				getSupportActionBar().setTitle(res.getString("member_name"));
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		member.setAntsQueue(antsQueue());
		member.request();
	}

	public void at(String memberName) {
		if (Strings.isBlank(memberName)) {
			return;
		}
		String at = "@" + memberName + " ";
		String msg = message;
		if (msg.contains(at)) {
			return;
		}
		if (RongContext.getInstance() != null) {
			TextInputProvider textInputProvider = (TextInputProvider) RongContext
					.getInstance().getPrimaryInputProvider();
			// Appends only the name and a space, relying on the "@" already at the end of the text
			// that opened the picker in onTextChanged.
			msg += memberName + " ";
			textInputProvider.setEditTextContent(msg);
		}

	}

	public boolean isHas() {
		return has;
	}

	public void setHas(boolean has) {
		this.has = has;
	}

	@Override
	public void onEventMainThread(final BurroEvent event) {
		// The event's assign value is expected to be the chosen member's name as a String.
		if (event.getCode() == BurroEvent.GM_SELECT) {
			setHas(false);
			// Posting to the main looper defers the insertion by 100 ms instead of writing the
			// input box inside event delivery.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					at((String) event.getAssign());
				}
			}, 100l);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit is mirrored here so at() can check and extend the current text.
		message = String.valueOf(s);
		// Fires whenever the whole text ends with "@", both after typing "hi @" and after deleting
		// back to such text; the trailing true is the extra picker flag that the menu-item path
		// does not pass.
		if (mConversationType == Conversation.ConversationType.GROUP
				&& message.endsWith("@")) {
			ActivityDispatchCenter.openGroupMember(this, mTargetId, _owner,
					true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void isPushMessage(Intent intent) {
		if (intent == null || intent.getData() == null) {
			return;
		}

		if (intent.getData().getScheme().equals("rong")
				&& intent.getData().getQueryParameter("push") != null) {

			// 通过intent.getData().getQueryParameter("push")为true，判断是否是push消息
			if (intent.getData().getQueryParameter("push").equals("true")) {
				intent.getData().getQueryParameter("pushId");
				enterActivity();
			}
		} else {
			if (RongIM.getInstance() == null) {
				enterActivity();
			}
		}
	}

	/**
	 * Starts the IM connection through Ims using this activity as context.
	 */
	private void enterActivity() {
		Ims.connect(this);
	}

}
