package com.telnonix.bkxt.im;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.telnonix.BkxtApplication;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class Ims {

	public static void connect(final Context context) {
		if (context == null)
			return;
		final UserService userService = UserService.service(context);
		String im_Token = userService.getIM_Token();
		if (Strings.isBlank(im_Token))
			return;
		// only connect from the main process
		String curProcessName = BkxtApplication.getCurProcessName(context
				.getApplicationContext());
		// Connecting only happens in the process whose name matches the package name; other
		// processes of the app skip it.
		if (context.getApplicationInfo().packageName.equals(curProcessName)) {
			Log.d("im", "connect");
			RongIM.connect(im_Token, new RongIMClient.ConnectCallback() {

				@Override
				public void onTokenIncorrect() {
					final UserService userService = UserService
							.service(context);
					try {
						userService.requireLogin();
					} catch (Exception e) {
						return;
					}
					// Fetches a fresh token, which calls connect() again. This only happens while
					// the user is logged in, so a logged-out session never refetches.
					getNewToken(context);

				}

				@Override
				public void onSuccess(String userid) {

					RongIM.getInstance()
							.setOnReceiveUnreadCountChangedListener(
									new RongIM.OnReceiveUnreadCountChangedListener() {
										@Override
										public void onMessageIncreased(
												final int count) {
											// unread count changed event
											EventBus.getDefault().post(
													BurroEvent.event(BurroEvent.UNREAD_IM_MSG,
															count));
										}
									}, Conversation.ConversationType.PRIVATE,
									Conversation.ConversationType.GROUP);

					// The IM_LOG_IN_OUT event is posted one second after a successful connect. new
					// Handler() binds to the looper of the thread running this callback.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							EventBus.getDefault().post(
									BurroEvent.event(BurroEvent.IM_LOG_IN_OUT));
						}
					}, 1000);

				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
	}

	protected static void getNewToken(final Context context) {
		AntsPost post = new AntsPost();
		post.setUrl("/app/imToken");
		post.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String errMsg, Record params,
					Record allParams) {
				if (success) {
					String im_token = params.getString("im_token");
					final UserService userService = UserService
							.service(context);
					userService.setIM_Token(im_token);
					// Reconnects with the new token. If the server keeps returning a rejected
					// token, connect and getNewToken keep calling each other.
					connect(context);
				}
			}
		});
		post.setAntsQueue(Ants.antsQueue(context));
		post.request();

	}

	public static void toConversationList(Context context) {

		final UserService userService = UserService.service(context);
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}
		if (!isConnect()) {
			connect(context);
		}
		if (RongIM.getInstance() != null)
			RongIM.getInstance().startConversationList(context);
	}

	public static void toConversation(Context context, String target,
			String title) {
		final UserService userService = UserService.service(context);
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}
		// connect() is not awaited, so the chat may open before the connection is established.
		if (!isConnect()) {
			connect(context);
		}
		if (Strings.isBlank(target))
			return;
		if (Strings.isBlank(title))
			title = target;
		if (RongIM.getInstance() != null)
			RongIM.getInstance().startPrivateChat(context, target, title);
	}

	public static void toGroupConversation(Context context, String target,
			String title) {

		final UserService userService = UserService.service(context);
		try {
			userService.requireLogin();
		} catch (Exception e) {
			return;
		}
		if (!isConnect()) {
			connect(context);
		}
		if (Strings.isBlank(target))
			return;
		if (Strings.isBlank(title))
			title = target;
		if (RongIM.getInstance() != null)
			RongIM.getInstance().startGroupChat(context, target, title);
	}

	public static void stepProvider(final AntsQueue queue) {
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

			@Override
			public UserInfo getUserInfo(final String userId) {
				AntsGet get = new AntsGet();
				get.setUrl("/BookMis/app/member/info");
				get.param("member_id", userId);
				get.setResponse(new JsonResponse() {

					@Override
					public void onRequestSuccess(Request request, Record resp) {

						Record info = resp.getRecord("info");

						// The avatar value is appended to FILE_HOST() as is, so it must be a path
						// relative to that host.
						Uri portraitUri = Uri.parse(Ants.FILE_HOST()
								+ info.getString("member_avatar"));

						UserInfo user = new UserInfo(userId,
								info.getString("member_name"), portraitUri);
						RongIM.getInstance().refreshUserInfoCache(user);
					}

					@Override
					public void onRequestFailure(Request request,
							Throwable error) {

					}
				});
				get.setAntsQueue(queue);
				get.request();
				// info is delivered asynchronously through the cache refresh
				return null;
			}

		}, true);

		RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {

			@Override
			public Group getGroupInfo(final String groupId) {
				AntsGet get = new AntsGet();
				get.setUrl("/BookMis/app/tb/group");
				get.param("group_id", groupId);
				get.setResponse(new JsonResponse() {

					@Override
					public void onRequestSuccess(Request request, Record resp) {

						Record info = resp.getRecord("info");

						Uri portraitUri = Uri.parse(Ants.FILE_HOST()
								+ info.getString("group_avatar"));

						Group user = new Group(groupId,
								info.getString("group_name"), portraitUri);
						RongIM.getInstance().refreshGroupInfoCache(user);
					}

					@Override
					public void onRequestFailure(Request request,
							Throwable error) {

					}
				});
				get.setAntsQueue(queue);
				get.request();
				// Like the user provider, group info is filled in asynchronously through
				// refreshGroupInfoCache.
				return null;
			}

		}, true);

		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {

			@Override
			public boolean onMessageLinkClick(Context context, String content) {

				return false;
			}

			@Override
			public boolean onMessageClick(final Context context, View view,
					final Message message) {

				MessageContent messageContent = message.getContent();
				if (messageContent instanceof ImageMessage) {

					RongIM.getInstance().getLatestMessages(
							message.getConversationType(),
							message.getTargetId(), 100,
							new RongIMClient.ResultCallback<List<Message>>() {

								@Override
								public void onSuccess(List<Message> messages) {
									// The latest messages come newest first; reversing puts them
									// oldest first, so the viewer pages through images in chat
									// order.
									Collections.reverse(messages);
									ArrayList<String> uris = new ArrayList<String>();
									int index = 0;
									for (Message item : messages) {

										MessageContent content = item
												.getContent();
										if (content instanceof ImageMessage) {
											if (item.getMessageId() == message
													.getMessageId()) {
												// Taken before the add, so index is the position
												// this message's image gets in uris. If the clicked
												// message is not among the last 100, index stays 0
												// and the viewer opens at the oldest image.
												index = uris.size();
											}
											ImageMessage imageMessage = (ImageMessage) content;
											Uri uri;
											// The local copy is preferred over the remote one;
											// images with neither are left out of the list.
											if (imageMessage.getLocalUri() == null) {
												uri = imageMessage
														.getRemoteUri();
											} else {
												uri = imageMessage
														.getLocalUri();
											}

											if (uri != null) {
												uris.add(uri.toString());
											}
										}
									}
									int length = Lang.length(uris);
									if (length > 0) {
										ActivityDispatchCenter.openImageViewer(
												context, uris, index);
									}

								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									// When history cannot be loaded, only the clicked image is
									// shown, again preferring the local URI.
									ImageMessage imageMessage = (ImageMessage) message
											.getContent();
									Uri localUri = imageMessage.getLocalUri();
									Uri remoteUri = imageMessage.getRemoteUri();
									if (localUri == null) {
										localUri = remoteUri;
									}
									if (localUri != null) {
										ActivityDispatchCenter.openImageViewer(
												context, localUri);
									}
								}
							});

					// Image clicks are reported as handled; every other message type returns
					// false.
					return true;
				}
				return false;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view,
					Message message) {
				return false;
			}

			@Override
			public boolean onUserPortraitClick(Context context,
					Conversation.ConversationType type, UserInfo userInfo) {
				if (userInfo != null) {
					if (type.equals(Conversation.ConversationType.PUBLIC_SERVICE)
							|| type.equals(Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
						RongIM.getInstance()
								.startPublicServiceProfile(context, type,
										userInfo.getUserId());

					} else {
						ActivityDispatchCenter.openMemberDetail(context,
								userInfo.getUserId(), null);
					}
				}
				// Always returns false, even after opening a profile.
				return false;
			}

			@Override
			public boolean onUserPortraitLongClick(Context context,
					Conversation.ConversationType type, UserInfo userInfo) {
				// in groups, a long press on a portrait appends an @mention
				if (userInfo != null && type.equals(Conversation.ConversationType.GROUP)) {
					String name = userInfo.getName();
					if (!Strings.isBlank(name)) {
						String temp = "@" + name + " ";
						String message = IMConversationActivity.message;
						// The mention is appended only once per name. The method returns true only
						// when it actually changed the input text.
						if (!message.contains(temp)) {
							RongContext rongContext = RongContext.getInstance();
							TextInputProvider inputProvider = (TextInputProvider) rongContext
									.getPrimaryInputProvider();
							inputProvider.setEditTextContent(message + temp);
							return true;
						}
					}
				}

				return false;
			}

		});

		// The same provider instances are used for both private and group conversations.
		InputProvider.ExtendProvider[] provider = {
				new IMImageInputProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance()) };
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
		RongIM.setPrimaryInputProvider(new IMTextInputProvider(RongContext
				.getInstance()));

	}

	public static void stepConnect(Context context) {
	}

	public static boolean isConnect() {
		return RongIM
				.getInstance()
				.getCurrentConnectionStatus()
				.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
	}

	public static int unRead() {

		try {
			int totalUnreadCount = RongIM.getInstance().getTotalUnreadCount();
			// Negative counts are clamped to 0, and any exception also yields 0.
			if (totalUnreadCount < 0) {
				totalUnreadCount = 0;
			}
			return totalUnreadCount;
		} catch (Exception e) {
		}

		return 0;
	}

	public static void logout(Context context) {

		if (RongIM.getInstance() != null) {
			RongIM.getInstance().logout();
			EventBus.getDefault().post(BurroEvent.event(BurroEvent.IM_LOG_IN_OUT));
		}
	}

	public static void noneNotify(Context context) {

		CacheService cacheService = CacheService.service(context);
		cacheService.setmId("_app");
		// The flag is read once, when the listener is registered. A later change only takes effect
		// after noneNotify is called again.
		final boolean isNone = cacheService.hasBool("__notyfy");
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

			@Override
			public boolean onReceived(Message message, int left) {
				return isNone;
			}
		});
	}

	public static void dissConnect() {
		if (RongIM.getInstance() != null)
			RongIM.getInstance().disconnect();

	}

}
