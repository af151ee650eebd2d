package app.session;

import android.webkit.WebView;

import app.util.Assert;

import java.util.List;

/**
 * Where a session's ad lives: an HTML ad in its own WebView, or a native ad whose measurement
 * script (content and resources) runs in a WebView the session makes.
 */
public class AdSessionContext {
    private final Partner partner;
    private final ContextType contextType;
    private final WebView webView;
    /**
     * The list is stored as given, so later changes to the caller's list show here.
     */
    private final List<String> nativeResources;
    private final String nativeContent;

    private AdSessionContext(Partner partner, ContextType contextType, WebView webView,
                             List<String> nativeResources, String nativeContent) {
        this.partner = partner;
        this.contextType = contextType;
        this.webView = webView;
        this.nativeResources = nativeResources;
        this.nativeContent = nativeContent;
    }

    /**
     * Both arguments are required; a null one throws IllegalArgumentException with the message
     * given.
     */
    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView) {
        Assert.checkNotNull(partner, "Partner is null");
        Assert.checkNotNull(webView, "WebView is null");
        // An HTML context has no native script, so both native getters return null.
        return new AdSessionContext(partner, ContextType.HTML, webView, null, null);
    }

    /**
     * @param nativeContent   the measurement script
     * @param nativeResources urls of further scripts it loads
     */
    public static AdSessionContext createNativeAdSessionContext(Partner partner, String nativeContent,
                                                                List<String> nativeResources) {
        Assert.checkNotNull(partner, "Partner is null");
        Assert.checkNotNull(nativeContent, "Script content is null");
        // An empty list passes; only null is refused.
        Assert.checkNotNull(nativeResources, "Script resources are null");
        // A native context has no WebView; the session makes its own.
        return new AdSessionContext(partner, ContextType.NATIVE, null, nativeResources, nativeContent);
    }

    public Partner getPartner() {
        return partner;
    }

    public ContextType getContextType() {
        return contextType;
    }

    public WebView getWebView() {
        return webView;
    }

    public List<String> getNativeResources() {
        return nativeResources;
    }

    public String getNativeContent() {
        return nativeContent;
    }
}
