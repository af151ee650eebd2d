package com.appsflyer.events.socket;

/**
 * The project's name for an OkHttp WebSocket.
 */
public class WebSocket {
    okhttp3.WebSocket socket;

    public boolean send(String text) {
        return socket != null && socket.send(text);
    }

    public void cancel() {
        if (socket != null) {
            socket.cancel();
        }
    }
}
