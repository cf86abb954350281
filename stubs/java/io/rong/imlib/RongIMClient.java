// Stand-in for RongCloud IMLib (io.rong.imlib): the connection callback, error codes and status listener.
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode { CONNECTED }

    public abstract static class ConnectCallback {

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT;

            /**
             * Returns the position in this list, which differs from the SDK's status codes.
             */
            public int getValue() {
                return ordinal();
            }
        }

        void onChanged(ConnectionStatus connectionStatus);
    }
}
