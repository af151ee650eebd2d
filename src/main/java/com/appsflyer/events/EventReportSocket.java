/*
 * Reports queued events to a server over an OkHttp WebSocket, one event per JSON message. Events
 * enter pendingEvents through enqueueEvent. A flush on the background handler thread sends them
 * once the socket has opened and the server has answered the msgid request, and moves each sent
 * event to inFlightEvents until a reply with its msgid arrives. A close, a failure or a bad msgid
 * reply moves in-flight events back to the front of the pending queue and posts a delayed
 * reconnect. The state field gates sends: while CONNECTED only the msgid request may go out, and
 * event reports need GET_REPORT_MSGID_SUCCESS.
 */
package com.appsflyer.events;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import util.Logger;
import com.appsflyer.events.model.Event;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReportSocket extends WebSocketListener {

    private WebSocket socket;
    /**
     * Goes from INIT to CONNECTING in connect, to CONNECTED in requestMsgId, to
     * GET_REPORT_MSGID_SUCCESS on a good msgid reply, and to CLOSED in scheduleReconnect; connect
     * only opens a socket from INIT or CLOSED.
     */
    private ConnectionState state = ConnectionState.INIT;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Events waiting to be sent, oldest first, with resent events put back at the head. It is
     * guarded by locking the list itself, since OkHttp listener threads and the handler thread
     * both change it.
     */
    private final List<PendingEvent> pendingEvents = new LinkedList<>();
    /**
     * Events sent on the current socket that still wait for a reply carrying their msgid; guarded
     * by its own monitor.
     */
    private final List<PendingEvent> inFlightEvents = new LinkedList<>();

    /**
     * These two drive the backoff in scheduleReconnect; each connect attempt stamps the time and
     * increments the count.
     */
    long lastConnectTime = 0;
    int retryCount = 0;
    /**
     * Posted by scheduleReconnect, which first removes any queued copy, so at most one reconnect
     * waits at a time.
     */
    Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            Log.d("EventReportSocket", "reconnect...");
            connect();
        }
    };

    /**
     * Base for new event ids: the server sets it and sendEvent counts up from it. A value of 0
     * means no id yet and stops flushPendingEvents.
     */
    private long reportMsgId = 0;
    /**
     * Read once when the object is built, so ContextHolder must already hold the Context, as
     * Events.init ensures.
     */
    private final Context context = ContextHolder.getContext();

    EventReportSocket() {
        // The handler must exist before connect, because socket callbacks post flushes and
        // reconnects to it.
        initHandler();
        new NetworkMonitor(context);
        connect();
    }

    private void setReportMsgId(long reportMsgId) {
        this.reportMsgId = reportMsgId;
    }

    // 处理服务器返回的{"type": "S2C_get_report_msgid", "data": {"code": 0, "msgid": 153}}消息
    // 更新当前上报事件ID
    // A reply with no id closes the connection and reconnects later, which asks for the id again.
    private void handleMsgIdResponse(JSONObject jsonMessage) {
        JSONObject data = jsonMessage.optJSONObject("data");
        if (data == null) {
            scheduleReconnect();
            return;
        }
        int code = data.optInt("code", -1);
        if (code != 0) {
            scheduleReconnect();
            return;
        }

        int msgId = data.optInt("msgid", -1);
        if (msgId == -1) {
            scheduleReconnect();
            return;
        }

        Log.d("EventReportSocket", "get msgid: " + msgId);
        setReportMsgId(msgId);
        // Only here does state reach GET_REPORT_MSGID_SUCCESS, which lets event reports through
        // sendMessage and lets the scheduled flush proceed.
        state = ConnectionState.GET_REPORT_MSGID_SUCCESS;
        scheduleFlush();
    }

    // 上报事件，数据格式为
    //{
    //    "type": "C2S_report_client_events", // 消息类型
    //    "data": {
    //       "msgid": 1001, // 事件id
    //       "uid": "123345", // 用户id
    //       "sessiontime": 1600000000, // 时间戳
    //       "events": [ // 事件列表
    //            {"evid": 1001, "evtime": 1600000000, "evtype": "NORMAL", "data": {...}}
    //        ]
    //    }
    //}
    private boolean sendEvent(PendingEvent event) {
        String uid = SDKUtils.getUid();
        int sessionTime = PrefsStore.currentTimeSeconds();
        // 事件数组
        JSONArray events = new JSONArray();

        // buildMessage puts the data object into the message, so filling data in place fills the
        // message.
        JSONObject message = buildMessage("C2S_report_client_events");
        JSONObject data = message.optJSONObject("data");
        try {
            // 上报的事件id自增
            long msgid = getReportMsgId();
            // 更新当前事件的id和失败重发次数，每个事件对应一个消息
            event.setRetryCount(event.getRetryCount() + 1);
            // An event keeps its first msgid across resends so the reply can be matched; only an
            // id reset to 0 by a -1 reply takes a new one. E.g. with base 153 the first new event
            // gets 154, and the base becomes 154.
            if (event.getMsgId() == 0) {
                event.setMsgId(++msgid);
                setReportMsgId(msgid);
            }

            // 设置消息id
            data.put("msgid", event.getMsgId());

            // 设置事件列表
            JSONObject json = new JSONObject();
            json.put("evid", event.getMsgId());
            json.put("evtime", event.getTimestamp());
            json.put("evtype", event.getType());
            JSONObject eventData = event.getEvent().toJson();
            json.put("data", eventData);
            events.put(json);

            data.put("sessiontime", sessionTime);
            // 用户id，登录成功后保存
            data.put("uid", uid);
            // 放上事件列表
            data.put("events", events);

            // False leaves the event pending, but retryCount has already been raised for this
            // attempt.
            return sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A second gate after sendMessage: any text needs CONNECTED or GET_REPORT_MSGID_SUCCESS and a
     * live socket. OkHttp's send returns false when it will not enqueue the text.
     */
    private boolean sendText(String text) {
        if (state != ConnectionState.CONNECTED && state != ConnectionState.GET_REPORT_MSGID_SUCCESS) {
            return false;
        }
        if (socket == null) {
            return false;
        }
        return socket.send(text);
    }

    /**
     * Callers fetch the empty data object back with optJSONObject and fill it in.
     */
    private JSONObject buildMessage(String type) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            message.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    // 处理服务器返回的{"type": "S2C_report_client_events", "data": {"uid": xxx, "code": 0, "msgid": 1001}}消息
    private void handleEventResponse(JSONObject jsonMessage) {
        JSONObject data = jsonMessage.optJSONObject("data");
        if (data == null) {
            return;
        }
        // 需要重新发送的事件
        List<PendingEvent> needReSendEvents = new LinkedList<>();
        boolean getMsgIDAgain = false;
        // A missing code or msgid throws JSONException, which skips matching entirely and leaves
        // every in-flight event in place.
        try {
            // 操作码
            int code = data.getInt("code");
            // 消息ID
            long msgId = data.getLong("msgid");
            Log.d("EventReportSocket", "msg respond: msgid: " + msgId + ", code: " + code);
            synchronized (inFlightEvents) {
                // 清理等待回复消息队列
                Iterator<PendingEvent> itr = inFlightEvents.iterator();
                while (itr.hasNext()) {
                    PendingEvent event = itr.next();

                    // 找出消息ID相同的事件
                    if (event.getMsgId() != msgId) {
                        continue;
                    }
                    switch (code) {
                        // Codes 0, -2, -3 and -101 end the event's life: it leaves in-flight and
                        // is not resent. Any other code leaves it in-flight until a later
                        // reconnect re-queues it.
                        case 0:
                        case -2:
                        case -3:
                        case -101:
                            itr.remove();
                            break;
                        case -1: // msg id error, get new id and request again
                            // Only a first try leaves the in-flight list and is re-queued with
                            // its id reset; after that the event is dropped.
                            if (event.getRetryCount() == 1) {
                                event.setMsgId(0);
                                itr.remove();
                                needReSendEvents.add(event);
                                getMsgIDAgain = true;
                            } else {
                                itr.remove();
                            }
                            break;
                        default:
                            break;
                    }
                    // 只处理第一个匹配的事件
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Re-queued events go to the head so they go out before newer ones. requestMsgId drops
        // state to CONNECTED, which blocks event sends until a fresh msgid arrives.
        if (getMsgIDAgain) {
            Log.d("EventReportSocket", "msg id may error, need get again");
            synchronized (pendingEvents) {
                pendingEvents.addAll(0, needReSendEvents);
            }
            requestMsgId();
        }
    }

    /**
     * Routes server text by its type field. Unknown types are ignored, and text that is not a JSON
     * object is logged and dropped.
     */
    private void dispatchMessage(String text) {
        try {
            JSONObject jsonMessage = new JSONObject(text);
            String type = jsonMessage.optString("type", "");
            switch (type) {
                case "S2C_get_report_msgid":
                    handleMsgIdResponse(jsonMessage);
                    break;
                case "S2C_report_client_events":
                    handleEventResponse(jsonMessage);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean sendMessage(JSONObject message) {
        String type = message.optString("type");
        // The first gate: before a msgid is known only the msgid request passes, and event reports
        // return false and stay queued.
        if (state == ConnectionState.GET_REPORT_MSGID_SUCCESS || TextUtils.equals(type, "C2S_get_report_msgid")) {
            return sendText(message.toString());
        }
        return false;
    }

    private void initHandler() {
        handlerThread = new HandlerThread("report event"); //$NON-NLS-1$
        handlerThread.start();
        // Runs on the report event thread, so flushes run one at a time there; code 1 means flush
        // and other codes are ignored.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        flushPendingEvents();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void flushPendingEvents() {
        // Needs GET_REPORT_MSGID_SUCCESS, a stored uid and a nonzero msgid. Otherwise it calls
        // connect, which does nothing unless state is INIT or CLOSED, and the events stay queued.
        if (state != ConnectionState.GET_REPORT_MSGID_SUCCESS || TextUtils.isEmpty(SDKUtils.getUid()) || getReportMsgId() == 0) {
            Logger.verbose("EventReportSocket", "Network not Available or no uid");
            // 条件不满足时尝试重连一次
            connect();
            return;
        }
        // 这里每个事件一个消息
        List<PendingEvent> sentEvents = new LinkedList<>();
        // Events whose send fails stay where they are, in order, for the next flush; only sent
        // ones move on.
        synchronized (pendingEvents) {
            if (pendingEvents.size() == 0) {
                return;
            }
            Iterator<PendingEvent> itr = pendingEvents.iterator();
            while (itr.hasNext()) {
                PendingEvent event = itr.next();
                // 打包成json发送上报事件
                if (sendEvent(event)) {
                    Log.d("EventReportSocket", "send event: " + event.getMsgId());
                    sentEvents.add(event);
                    itr.remove();
                }
            }
        }

        // Sent events join inFlightEvents only after the pending lock is released, so this method
        // never holds both locks at once.
        synchronized (inFlightEvents) {
            inFlightEvents.addAll(sentEvents);
        }
    }

    /**
     * Called on close, on failure and on a bad msgid reply. It does not close the socket; it marks
     * state CLOSED so that the next connect replaces the socket and cancels the old one.
     */
    private void scheduleReconnect() {
        state = ConnectionState.CLOSED;
        // 恢复这次连接在飞行过程中，即发出但是未获得回复消息的事件列表事件
        List<PendingEvent> needSendEvents ;
        synchronized (inFlightEvents) {
            Log.d("EventReportSocket", "closed: not send msg count: " + inFlightEvents.size());
            needSendEvents = new LinkedList<>(inFlightEvents);
            inFlightEvents.clear();
        }
        synchronized (pendingEvents) {
            pendingEvents.addAll(0, needSendEvents);
        }

        // 网络断开后的重试逻辑，上次连接不到2.5分钟时按重试次数增加延迟，否则清零重试次数
        long delay = 2000;
        // Within 150 s of the last attempt the delay grows linearly: 2000 + 2000 * retryCount ms,
        // so retryCount 3 gives 8000 ms. After a longer gap the count resets to 0 and the wait is
        // 2000 ms.
        if (System.currentTimeMillis() - lastConnectTime < 150000) {
            delay += (delay * retryCount);
        } else {
            retryCount = 0;
        }
        Log.d("EventReportSocket", "RetryTime: " + retryCount + ", delay: " + delay);
        handler.removeCallbacks(reconnectTask);
        handler.postDelayed(reconnectTask, delay);
    }

    private void connect() {
        if (state == ConnectionState.INIT || state == ConnectionState.CLOSED) {
            // With no network or no stored URL it only logs and schedules nothing. The next
            // attempt then comes from connectAfterLogin, reconnectNow or a flush.
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (!hasServerUrl()) {
                    Log.d("EventReportSocket", "Url is not available  connect ignore!");
                    return;
                }

                lastConnectTime = System.currentTimeMillis();
                retryCount++;

                // The new socket is assigned before the old one is cancelled. Callbacks from the
                // old socket then fail the socket != webSocket check and are ignored.
                WebSocket oldSocket = socket;
                state = ConnectionState.CONNECTING;

                // 创建一个连接
                OkHttpClient client = new OkHttpClient()
                        .newBuilder()
                        .readTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build();
                Request request = new Request.Builder()
                        .url(buildReportUrl())
                        .build();
                socket = client.newWebSocket(request, this);
                if (oldSocket != null) {
                    oldSocket.cancel();
                }

            } else {
                Log.d("EventReportSocket", "No Network, connect ignore!");
            }
        } else {
            Log.d("EventReportSocket", "State is " + state + ", connect ignore!");
        }
    }

    private boolean hasServerUrl() {
        String url = PrefsStore.getString(context, "KEY_WSS_URL", "");
        return !TextUtils.isEmpty(url);
    }

    private String buildReportUrl() {
        String url = PrefsStore.getString(context, "KEY_WSS_URL", "");
        // Gives the stored base URL plus /report. onLoginSuccess strips one trailing slash first,
        // so no double slash forms.
        url += "/report";
        return url;
    }

    // 网络连接成功后，用户未获得事件ID之前，所有发出的消息都会被忽略
    private void requestMsgId() {
        // Setting CONNECTED before sending lets the request pass sendText and holds back event
        // reports until handleMsgIdResponse succeeds.
        state = ConnectionState.CONNECTED;

        String type = "C2S_get_report_msgid";
        JSONObject message = buildMessage(type);
        JSONObject data = message.optJSONObject("data");
        try {
            // 填入此用户ID
            data.put("uid", SDKUtils.getUid());
            sendMessage(message);
            Log.d("EventReportSocket", "requestMsgID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private long getReportMsgId() {
        return reportMsgId;
    }

    void scheduleFlush() {
        postHandlerMessage(1);
    }

    void postHandlerMessage(int type) {
        // Removing before sending keeps at most one message of this code queued, so a burst of
        // enqueues collapses into one flush.
        handler.removeMessages(type);
        handler.sendEmptyMessage(type);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Each listener callback ignores a socket other than the current one; a replaced
        // connection would otherwise re-queue events or start a reconnect.
        if (socket != webSocket) {
            return;
        }
        Log.d("EventReportSocket", "onClosing code: " + code + ", reason: " + reason);
        scheduleReconnect();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (socket != webSocket) {
            return;
        }
        Log.d("EventReportSocket", "onOpen");
        requestMsgId();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (socket != webSocket) {
            return;
        }
        dispatchMessage(text);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (socket != webSocket) {
            return;
        }
        Log.d("EventReportSocket", "onFailure: " + t.toString());
        scheduleReconnect();
    }

    void enqueueEvent(String type, Event event) {
        // Can be called from any thread; the send itself happens on the handler thread through the
        // flush.
        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(type, event));
        }
        Logger.verbose("EventReportSocket", "reportEvents " + type);
        scheduleFlush();
    }

    void reconnectNow() {
        // Resets the backoff and tries at once; connect still ignores it unless state is INIT or
        // CLOSED.
        retryCount = 0;
        connect();
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (socket != webSocket) {
            return;
        }
        Log.d("EventReportSocket", "onClosed code: " + code + ", reason: " + reason);
        scheduleReconnect();
    }

    public void connectAfterLogin() {
        // Called once login has stored the uid and URL, which connect and flush both need.
        connect();
    }

    enum ConnectionState {
        INIT,
        CONNECTING,
        CONNECTED,
        GET_REPORT_MSGID_SUCCESS,
        CLOSED,
    }

}
