package com.appsflyer.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsTest {
    private Server server;

    /**
     * Answers after a network's delay; refuses every report of a NORMAL event with -1, and drops the
     * connection at the first report of user "drop".
     */
    static class Server extends ReportServer {
        final CountDownLatch started = new CountDownLatch(1);
        private boolean dropped;

        Server(int port) {
            super(port);
        }

        @Override
        protected int replyCode(JsonObject data) {
            return "NORMAL".equals(event(data).get("evtype").getAsString()) ? -1 : 0;
        }

        @Override
        public synchronized void onMessage(WebSocket conn, String message) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (!dropped && message.contains("\"userId\":\"drop\"")) {
                dropped = true;
                received.add(com.google.gson.JsonParser.parseString(message).getAsJsonObject());
                conn.close();
                return;
            }
            super.onMessage(conn, message);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private static JsonObject event(JsonObject data) {
        return data.getAsJsonArray("events").get(0).getAsJsonObject();
    }

    /** The events the server received, as "evtype evid". */
    private List<String> reports() {
        List<String> reports = new ArrayList<>();
        synchronized (server.received) {
            for (JsonObject message : server.received) {
                if (message.get("type").getAsString().equals("C2S_report_client_events")) {
                    JsonObject data = message.getAsJsonObject("data");
                    assertEquals("uid-1", data.get("uid").getAsString());
                    JsonObject event = event(data);
                    reports.add(event.get("evtype").getAsString() + " " + event.get("evid").getAsLong());
                }
            }
        }
        return reports;
    }

    /** Waits for the condition while the looper clock moves on by the given step. */
    private static void await(BooleanSupplier condition, Duration step) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void eventsReachTheReportServer() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new Server(port);
        server.start();
        server.started.await();

        Events.log("before-init", null);
        Events.init(RuntimeEnvironment.getApplication());
        Events.log("", null);
        Events.log("level", Collections.singletonMap("n", 1));
        Events.logAd("applovin", "banner", "unit", "net", "impression", 0.5f);
        Events.logUserEvent("user", 2);
        Events.logUserStatus("SdkChannel", "network");

        Events.onLoginSuccess("uid-1", "ws://127.0.0.1:" + port + "/");
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> reports().size() == 5, Duration.ZERO);
        List<String> reports = reports();
        assertEquals(List.of("NORMAL 101", "AD_EVENT 102", "USER_EVENT 103", "USER_STATUS 104", "NORMAL 105"), reports);
        // the refused event was sent again once, with a new id from the server, then dropped
        Thread.sleep(300);
        assertEquals(5, reports().size());
        JsonObject ad = event(server.received.get(2).getAsJsonObject("data")).getAsJsonObject("data");
        assertEquals("impression", ad.get("action").getAsString());

        // the connection drops while an event is in flight: after reconnecting it is sent again
        Events.logUserEvent("drop", 1);
        await(() -> reports().size() == 6, Duration.ZERO);
        await(() -> reports().size() == 7, Duration.ofMillis(500));
        assertEquals(reports().get(5), reports().get(6));
    }
}
