// Plain stand-in for RongCloud IMKit's RongIM (there is no IM server): connect accepts a token of the form the app's
// backend issues, "im-<user id>", and the connected user id is the rest; any other token is rejected as incorrect
// (onTokenIncorrect, as the service answers a stale token); messages
// sent in this run are kept in memory and shown by ConversationFragment; nothing comes in, so the unread count
// stays 0. The app's user and group info providers are asked for the names shown; conversations open through
// rong://<package>/conversation/<type>?targetId=... and the list through rong://<package>/conversationlist?type=all.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    private static RongIM instance = new RongIM();
    static UserInfoProvider userInfoProvider;
    static GroupInfoProvider groupInfoProvider;
    static ConversationBehaviorListener behaviorListener;
    static InputProvider.MainInputProvider primaryInputProvider;
    static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private String userId;
    private final List<Message> messages = new ArrayList<Message>();
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    private final Map<String, Group> groups = new HashMap<String, Group>();
    private final Set<String> asked = new HashSet<String>();
    private final List<Runnable> watchers = new ArrayList<Runnable>();

    /** A process start: a fresh state with no connection and no messages. */
    public static void init(Context context) {
        instance = new RongIM();
        RongContext.init(context.getApplicationContext());
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = instance;
        im.status = ConnectionStatus.CONNECTING;
        post(new Runnable() {
            @Override
            public void run() {
                // onError is never called, unlike the SDK, whose connect can also fail through
                // onError on network or server errors.
                if (token == null || !token.startsWith("im-") || token.length() == 3) {
                    im.status = ConnectionStatus.DISCONNECTED;
                    callback.onTokenIncorrect();
                    return;
                }
                im.userId = token.substring(3);
                im.status = ConnectionStatus.CONNECTED;
                callback.onSuccess(im.userId);
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // Answers are always cached: the app's provider answers later through refreshUserInfoCache.
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // isCacheGroupInfo is ignored, so answers are always cached; the SDK caches them only when
        // it is true.
        groupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /** Nothing comes in without an IM server, so the listener is never called. */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
            InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    public static void setPrimaryInputProvider(InputProvider.MainInputProvider provider) {
        primaryInputProvider = provider;
    }

    /** Nothing comes in without an IM server, so the unread count never changes and the listener is never called. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
            Conversation.ConversationType... types) {
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    /** Nothing comes in without an IM server, so nothing is unread. */
    public int getTotalUnreadCount() {
        return 0;
    }

    public void logout() {
        status = ConnectionStatus.DISCONNECTED;
        userId = null;
    }

    public void disconnect() {
        status = ConnectionStatus.DISCONNECTED;
    }

    public void startConversationList(Context context) {
        start(context, base(context).appendPath("conversationlist").appendQueryParameter("type", "all").build());
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /** There is no public-service profile screen, so this opens the conversation with the service. */
    public void startPublicServiceProfile(Context context, Conversation.ConversationType type, String targetId) {
        startConversation(context, type, targetId, null);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri.Builder builder = base(context).appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        start(context, builder.build());
    }

    /** Keeps the message for this run; null when not connected. */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        if (status != ConnectionStatus.CONNECTED) {
            return null;
        }
        Message message = new Message(messages.size() + 1, type, targetId, userId, content);
        messages.add(message);
        changed();
        return message;
    }

    /** The newest messages first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
            RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> list = new ArrayList<Message>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Message m = messages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) {
                list.add(m);
            }
        }
        callback.onSuccess(list);
    }

    /** The conversations that have messages, the latest first. */
    public List<Conversation> getConversationList() {
        Map<String, Conversation> map = new LinkedHashMap<String, Conversation>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            String key = m.getConversationType() + "/" + m.getTargetId();
            if (!map.containsKey(key)) {
                map.put(key, new Conversation(m.getConversationType(), m.getTargetId(), m.getContent()));
            }
        }
        return new ArrayList<Conversation>(map.values());
    }

    /** The cached info; the first time, the app's provider is asked. */
    public UserInfo getUserInfo(String id) {
        if (!users.containsKey(id) && userInfoProvider != null && asked.add("u" + id)) {
            UserInfo info = userInfoProvider.getUserInfo(id);
            if (info != null) {
                users.put(id, info);
            }
        }
        return users.get(id);
    }

    public Group getGroupInfo(String id) {
        if (!groups.containsKey(id) && groupInfoProvider != null && asked.add("g" + id)) {
            Group group = groupInfoProvider.getGroupInfo(id);
            if (group != null) {
                groups.put(id, group);
            }
        }
        return groups.get(id);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        changed();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        changed();
    }

    /** Screens showing messages or names redraw through these watchers. */
    public void addChangeWatcher(Runnable watcher) {
        watchers.add(watcher);
    }

    public void removeChangeWatcher(Runnable watcher) {
        watchers.remove(watcher);
    }

    private void changed() {
        post(new Runnable() {
            @Override
            public void run() {
                for (Runnable watcher : new ArrayList<Runnable>(watchers)) {
                    watcher.run();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Uri.Builder base(Context context) {
        return Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon();
    }

    private static void start(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
