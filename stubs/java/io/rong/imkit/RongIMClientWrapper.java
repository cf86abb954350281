// Stand-in for RongCloud IMKit (io.rong.imkit): the connection state, its one status listener, and the
// conversations started on this device.
package io.rong.imkit;

import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongIMClientWrapper {

    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static ConnectionStatusListener listener;
    final List<Conversation> conversations = new ArrayList<>();

    public static void setConnectionStatusListener(ConnectionStatusListener statusListener) {
        listener = statusListener;
    }

    static void changeStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onChanged(newStatus);
            }
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Comes in first-use order, newest first; unlike the SDK's time-sorted list, a later message
     * never moves a conversation up.
     */
    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        Conversation c = new Conversation(type, targetId);
        conversations.add(0, c);
        return c;
    }
}
