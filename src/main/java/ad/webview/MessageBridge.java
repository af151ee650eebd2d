package ad.webview;

import android.webkit.JavascriptInterface;

/**
 * JavaScriptInterface: the ad sends messages back to the app via this bridge.
 */
public class MessageBridge {

    private WebAd handler;

    MessageBridge(WebAd handler) {
        this.handler = handler;
    }

    /**
     * Annotated so page script can call it by name; each call forwards the raw message string
     * unchanged to the owning ad.
     */
    @JavascriptInterface
    public void receiveMessageFromExternal(String msg) {
        handler.handleMessageFromAd(msg);
    }

}
