package com.appsflyer.events.socket;

import okhttp3.Request;

/**
 * The project's name for the request that opens a WebSocket.
 */
public class WebSocketRequest {
    final Request request;

    private WebSocketRequest(Request request) {
        this.request = request;
    }

    public static class WebSocketRequestBuilder {
        private final Request.Builder builder = new Request.Builder();

        public WebSocketRequestBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public WebSocketRequest build() {
            return new WebSocketRequest(builder.build());
        }
    }
}
