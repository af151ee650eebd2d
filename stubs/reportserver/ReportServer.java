package reportserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the event report server (outside code): a WebSocket server on 127.0.0.1 at the
 * given port, path /report, speaking the protocol EventReportSocket's comments describe. It answers
 * C2S_get_report_msgid with the last msgid it accepted (code 0), and C2S_report_client_events with
 * the report's msgid: code 0 for a msgid above the last it accepted, which it then accepts, and -1
 * ("msg id error") for any other. It prints each message it receives.
 */
public class ReportServer extends WebSocketServer {
    /** Every message received, in order. */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
    private long lastMsgId = 100;

    public ReportServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static void main(String[] args) {
        ReportServer server = new ReportServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("report server on ws://127.0.0.1:" + args[0] + "/report");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/report".equals(handshake.getResourceDescriptor())) {
            conn.close(1008, "unknown path");
        }
    }

    @Override
    public synchronized void onMessage(WebSocket conn, String message) {
        System.out.println("report server received " + message);
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        received.add(json);
        JsonObject data = json.getAsJsonObject("data");
        JsonObject reply = new JsonObject();
        JsonObject replyData = new JsonObject();
        reply.add("data", replyData);
        switch (json.get("type").getAsString()) {
            case "C2S_get_report_msgid":
                reply.addProperty("type", "S2C_get_report_msgid");
                replyData.addProperty("code", 0);
                replyData.addProperty("msgid", lastMsgId);
                break;
            case "C2S_report_client_events":
                long msgId = data.get("msgid").getAsLong();
                int code = msgId > lastMsgId ? 0 : -1;
                if (code == 0) {
                    lastMsgId = msgId;
                }
                reply.addProperty("type", "S2C_report_client_events");
                replyData.add("uid", data.get("uid"));
                replyData.addProperty("code", code);
                replyData.addProperty("msgid", msgId);
                break;
            default:
                return;
        }
        conn.send(reply.toString());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
