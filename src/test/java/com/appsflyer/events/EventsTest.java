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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;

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
     * Answers after a network's delay, has no msgid for the first request of one, and drops the
     * connection at the first report of user "drop".
     */
    static class Server extends ReportServer {
        /**
         * The test waits on this latch until the server listens, so the app never connects before
         * it can.
         */
        final CountDownLatch started = new CountDownLatch(1);
        private boolean dropped;
        private boolean busy = true;

        Server(int port) {
            super(port);
        }

        /**
         * Synchronized, so messages are handled one at a time and the sleep delays each one in
         * turn.
         */
        @Override
        public synchronized void onMessage(WebSocket conn, String message) {
            try {
                // The 100 ms pause stands for a network's delay, so the app's later messages can
                // arrive before an answer.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Only the first msgid request gets this answer, code 1 with no msgid, because busy is
            // cleared here.
            if (busy && message.contains("C2S_get_report_msgid")) {
                busy = false;
                conn.send("{\"type\":\"S2C_get_report_msgid\",\"data\":{\"code\":1}}");
                return;
            }
            // Only the first report of user "drop" is recorded and then cut off; its resend is
            // handled as usual, so it is received twice.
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

    /**
     * Each report here carries a single event, so the first entry of "events" is the whole report.
     */
    private static JsonObject event(JsonObject data) {
        return data.getAsJsonArray("events").get(0).getAsJsonObject();
    }

    /** A report of one NORMAL event, as another client of the same user sends it. */
    private static String report(long msgId) {
        return "{\"type\":\"C2S_report_client_events\",\"data\":{\"msgid\":" + msgId
                + ",\"uid\":\"uid-1\",\"events\":[{\"evid\":" + msgId + ",\"evtype\":\"NORMAL\"}]}}";
    }

    /** The events the server received, as "evtype evid". */
    private List<String> reports() {
        List<String> reports = new ArrayList<>();
        // The server thread adds to the list while this copies it, so the copy holds its lock.
        synchronized (server.received) {
            for (JsonObject message : server.received) {
                if (message.get("type").getAsString().equals("C2S_report_client_events")) {
                    JsonObject data = message.getAsJsonObject("data");
                    // Reports from the other client use the same uid, so every report has to be
                    // under "uid-1".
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
        // Up to 500 rounds of 10 ms, about 5 s, and each round moves the main looper's clock on by
        // step so delayed tasks can run.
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
        // The port of a socket that is closed again at once, so the server can bind it.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new Server(port);
        server.start();
        server.started.await();

        // Of the six calls below only four reach the server, as ids 101 to 104.
        Events.log("before-init", null);
        Events.init(RuntimeEnvironment.getApplication());
        Events.log("", null);
        Events.log("level", Collections.singletonMap("n", 1));
        Events.logAd("applovin", "banner", "unit", "net", "impression", 0.5f);
        Events.logUserEvent("user", 2);
        Events.logUserStatus("SdkChannel", "network");

        // the server has no msgid for the first request: the app connects again and asks anew
        Events.onLoginSuccess("uid-1", "ws://127.0.0.1:" + port + "/");
        // Runs the tasks the login posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Steps of 500 ms let the delayed reconnect and the new msgid request happen.
        await(() -> reports().size() == 4, Duration.ofMillis(500));
        assertEquals(List.of("NORMAL 101", "AD_EVENT 102", "USER_EVENT 103", "USER_STATUS 104"), reports());
        // The index counts every received message and not only reports, so it points at the ad
        // report only while the messages before it stay the same.
        JsonObject ad = event(server.received.get(2).getAsJsonObject("data")).getAsJsonObject("data");
        assertEquals("impression", ad.get("action").getAsString());

        // another client of the same user reports the next two ids: the app's next event is refused
        // with -1, and sent again under a new id that the app asks the server for
        okhttp3.WebSocket other = new OkHttpClient().newWebSocket(
                new Request.Builder().url("ws://127.0.0.1:" + port + "/report").build(), new WebSocketListener() {});
        // These two take the ids the app would use next, which makes the app's next report
        // collide.
        other.send(report(105));
        other.send(report(106));
        // No clock step is needed here, because nothing on the main looper has to run.
        await(() -> reports().size() == 6, Duration.ZERO);
        Events.log("level", null);
        await(() -> reports().size() == 8, Duration.ZERO);
        // The refused attempt is still recorded under 105, and the resend follows under 107, the
        // id after the other client's 106.
        assertEquals(List.of("NORMAL 105", "NORMAL 107"), reports().subList(6, 8));
        other.close(1000, null);

        // the connection drops while an event is in flight: after reconnecting it is sent again
        Events.logUserEvent("drop", 1);
        // The server records the first "drop" report and then closes the connection.
        await(() -> reports().size() == 9, Duration.ZERO);
        // Steps of 500 ms let the app reconnect and send the same report again, so the two entries
        // are equal.
        await(() -> reports().size() == 10, Duration.ofMillis(500));
        assertEquals(reports().get(8), reports().get(9));
    }
}
