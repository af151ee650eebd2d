package com.appsflyer.events.socket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The project's name for the OkHttp client that opens WebSockets.
 */
public class WebSocketClient {
    private final OkHttpClient client;

    public WebSocketClient() {
        this(new OkHttpClient());
    }

    private WebSocketClient(OkHttpClient client) {
        this.client = client;
    }

    public Builder newBuilder() {
        return new Builder(client.newBuilder());
    }

    public static class Builder {
        private final OkHttpClient.Builder builder;

        Builder(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(builder.build());
        }
    }

    public WebSocket newWebSocket(WebSocketRequest request, final WebSocketListener listener) {
        final WebSocket webSocket = new WebSocket();
        webSocket.socket = client.newWebSocket(request.request, new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket socket, Response response) {
                listener.onOpen(webSocket, new WebSocketResponse(response));
            }

            @Override
            public void onMessage(okhttp3.WebSocket socket, String text) {
                listener.onMessage(webSocket, text);
            }

            @Override
            public void onClosing(okhttp3.WebSocket socket, int code, String reason) {
                listener.onClosing(webSocket, code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket socket, int code, String reason) {
                listener.onClosed(webSocket, code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket socket, Throwable t, Response response) {
                listener.onFailure(webSocket, t, new WebSocketResponse(response));
            }
        });
        return webSocket;
    }
}
