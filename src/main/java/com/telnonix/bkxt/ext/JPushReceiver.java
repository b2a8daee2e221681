/*
 * Routes JPush broadcasts for custom messages, received notifications and opened notifications
 * into local flags and EventBus events. A message either announces a group change or marks a
 * notice tag through NoticeService. A received notification sets the "_push" flag or the app-wide
 * "_version" flag. An opened notification launches AppPushNoticeActivity. Most events are posted
 * 500 ms later through a Handler created in onReceive, which runs on the main thread, so each post
 * happens after this broadcast has returned.
 */
package com.telnonix.bkxt.ext;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.telnonix.bkxt.AppPushNoticeActivity;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		if (intent != null) {
			if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				final String tag = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				if (!Strings.isBlank(tag)) { // 对tag进行分类
					// Group tags only trigger APPLY_CHANGE and are not recorded as notices. Any
					// other tag, for example "t3", is stored as a true flag before NOTICE_RECEIVED
					// goes out.
					if (tag.startsWith("_group")) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// 延迟发送事件
								EventBus.getDefault().post(BurroEvent.event(BurroEvent.APPLY_CHANGE));
							}
						}, 500);

					} else {
						NoticeService.service(context).putKey(tag, true).commit();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// 延迟发送事件
								EventBus.getDefault().post(BurroEvent.event(BurroEvent.NOTICE_RECEIVED));
							}
						}, 500);
					}
				}

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

				NoticeService sv = NoticeService.service(context);
				Bundle bundle = intent.getExtras();
				final String navTo = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// Log.e throws on a null message, so a missing extra is logged as "null".
				Log.e("TAG", String.valueOf(navTo));

				// An extra of exactly "version" clears the notice push flag and sets a version
				// flag instead of raising a notice event.
				if ("version".equals(navTo)) {
					sv.putKey("_push", false);
					CacheService cacheService = CacheService.service(context);
					// With the scope switched to APP_MID, the stored key becomes "_app_version"
					// rather than a key under the member's "u…:" prefix, so it does not depend on
					// who is logged in.
					cacheService.setmId(CacheService.APP_MID);
					cacheService.putKey("_version", true).commit();
				} else {
					sv.putKey("_push", true).commit();
					// Takes the single character at index 12, or "" for a missing or shorter extra. With a
					// one-character result, the "10" and "20" branches below can never match.
					String navToStting = navTo != null && navTo.length() > 12 ? navTo.substring(12, 13) : "";
					if ("1".equals(navToStting)) {
						// Posted at once, ahead of the delayed NOTICE_RECEIVED.
						EventBus.getDefault().post(BurroEvent.event(BurroEvent.OPEN_COURSE_SURE));
					}
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// 延迟发送事件
							EventBus.getDefault().post(BurroEvent.event(BurroEvent.NOTICE_RECEIVED));
						}
					}, 500);
				}

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

				Bundle bundle = intent.getExtras();
				final String navTo = bundle.getString(JPushInterface.EXTRA_EXTRA);
				// This uses the same index-12 extraction as for received notifications, so an
				// extra "abcdefghijkl7z" gives "7". Every branch below, the final else included,
				// posts COURSE_STATE_CHANGE and starts AppPushNoticeActivity, so the branch taken
				// does not change the outcome.
				String navToString = navTo != null && navTo.length() > 12 ? navTo.substring(12, 13) : "";
				if ("7".equals(navToString)) {

					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
					Intent intents = new Intent(context, AppPushNoticeActivity.class);
					// NEW_TASK is required to start an Activity from a receiver's non-Activity
					// context.
					intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);
				} else if ("0".equals(navToString)) {

					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
					Intent intents = new Intent(context, AppPushNoticeActivity.class);
					intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);
				} else if ("1".equals(navToString)) {

					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
					Intent intents = new Intent(context, AppPushNoticeActivity.class);
					intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);
				} else if ("10".equals(navToString)) {

					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
					Intent intents = new Intent(context, AppPushNoticeActivity.class);
					intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);
				} else if ("9".equals(navToString)) {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
					Intent intents = new Intent(context, AppPushNoticeActivity.class);
					intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);
				} else if ("20".equals(navToString)) {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
					Intent intents = new Intent(context, AppPushNoticeActivity.class);
					intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);
				} else {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COURSE_STATE_CHANGE));
					Intent intents = new Intent(context, AppPushNoticeActivity.class);
					intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intents);

				}

				// Only a non-blank extra is forwarded, as the PUSH_NAV payload, so receivers read
				// it back with getAssign as a String.
				if (!Strings.isBlank(navTo)) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// 延迟发送事件
							EventBus.getDefault().post(BurroEvent.event(BurroEvent.PUSH_NAV, navTo));
						}
					}, 500);
				}
			}
		}
	}

}
