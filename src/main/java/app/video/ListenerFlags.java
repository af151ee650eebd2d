/*
 * Per-event markers that let VideoAdManager forward each video callback only once per listener.
 */
package app.video;

public class ListenerFlags {

    public boolean sentLoadStart;
    public boolean sentLoaded;
    public boolean sentLoadFail;
    public boolean sentOpen;
    public boolean sentRewarded;
    public boolean sentClick;
    public boolean sentClosed;
}
