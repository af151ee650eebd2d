package com.appsflyer.events.socket;

/**
 * The callbacks of a WebSocket; each gets the WebSocket that newWebSocket returned.
 */
public abstract class WebSocketListener {

    public void onOpen(WebSocket webSocket, WebSocketResponse response) {
    }

    public void onMessage(WebSocket webSocket, String text) {
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, Throwable t, WebSocketResponse response) {
    }
}
