/*
 * Wraps one queued event with its type tag, its creation time in seconds, the msgid given on first
 * send (0 until then or after a reset) and the number of send attempts, which the -1 reply
 * handling checks.
 */
package com.appsflyer.events;

import com.appsflyer.events.model.Event;

class PendingEvent {
    private long msgId = 0;
    private int retryCount = 0;
    private int timestamp;
    private String type;
    private Event event;

    PendingEvent(String type, Event event) {
        this.timestamp = PrefsStore.currentTimeSeconds();
        this.type = type;
        this.event = event;
    }

    long getMsgId() {
        return msgId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    int getTimestamp() {
        return timestamp;
    }

    String getType() {
        return type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    Event getEvent() {
        return event;
    }
}
