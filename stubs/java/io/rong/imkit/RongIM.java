// Stand-in for RongCloud IMKit (io.rong.imkit): there is no chat server; connect() accepts any non-empty
// token, and the start* calls open the stand-in's two plain screens (conversation list and chat), whose
// messages are kept in memory. With no server, a partner's message comes only by receiveMessage() (tests
// call it); it stays unread, and counts for the unread-count listener, until its chat screen opens.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvidedInfo;

    private final RongIMClientWrapper client = new RongIMClientWrapper();
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private OnReceiveUnreadCountChangedListener unreadListener;
    private List<Conversation.ConversationType> unreadTypes;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    /** Starts afresh: disconnected, no conversations, no listener or user-info provider. */
    public static void init(Context context) {
        instance = new RongIM();
        userInfoProvider = null;
        RongIMClientWrapper.setConnectionStatusListener(null);
        RongIMClientWrapper.changeStatus(ConnectionStatus.DISCONNECTED);
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** The token stands for the user: an empty one is refused, any other connects as that user. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                } else {
                    RongIMClientWrapper.changeStatus(ConnectionStatus.CONNECTED);
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedInfo = isCacheUserInfo;
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The listener hears the unread count of conversations of these types now and on each change. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
                                                       Conversation.ConversationType... types) {
        unreadListener = listener;
        unreadTypes = Arrays.asList(types);
        unreadCountChanged();
    }

    /** A message from the partner of this conversation arrives, unread. */
    public void receiveMessage(Conversation.ConversationType type, String targetId, String text) {
        Conversation conversation = client.find(type, targetId);
        conversation.getMessages().add(text);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        unreadCountChanged();
    }

    void unreadCountChanged() {
        if (unreadListener != null) {
            int count = 0;
            for (Conversation c : client.conversations) {
                if (unreadTypes.contains(c.getConversationType())) {
                    count += c.getUnreadMessageCount();
                }
            }
            unreadListener.onMessageIncreased(count);
        }
    }

    public void disconnect() {
        RongIMClientWrapper.changeStatus(ConnectionStatus.DISCONNECTED);
    }

    public void logout() {
        disconnect();
    }

    public void startConversationList(Context context) {
        start(context, new Intent(context, ConversationListActivity.class));
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Conversation conversation = client.find(type, targetId);
        if (!TextUtils.isEmpty(title)) {
            conversation.setConversationTitle(title);
        }
        start(context, new Intent(context, ConversationActivity.class)
                .putExtra(ConversationActivity.EXTRA_TYPE, type.name())
                .putExtra(ConversationActivity.EXTRA_TARGET_ID, targetId));
    }

    /** The conversation's title, else the partner's name from the cache or the provider, else the id. */
    String titleOf(Conversation conversation) {
        if (!TextUtils.isEmpty(conversation.getConversationTitle())) {
            return conversation.getConversationTitle();
        }
        String id = conversation.getTargetId();
        UserInfo info = userInfoCache.get(id);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(id);
            if (info != null && cacheProvidedInfo) {
                refreshUserInfoCache(info);
            }
        }
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : id;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
