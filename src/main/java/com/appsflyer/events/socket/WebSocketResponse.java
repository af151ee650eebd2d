package com.appsflyer.events.socket;

import okhttp3.Response;

/**
 * The project's name for the HTTP response of a WebSocket handshake.
 */
public class WebSocketResponse {
    final Response response;

    WebSocketResponse(Response response) {
        this.response = response;
    }
}
