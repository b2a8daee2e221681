// Plain stand-in for RongCloud IMLib's RongIMClient: the callback and status types the app uses with RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /**
     * Only UNKNOWN exists here; the real enum has many codes.
     */
    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }
    }

    public interface OnReceiveMessageListener {

        boolean onReceived(Message message, int left);
    }
}
