package app.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Helpers of the measurement SDK tests. */
final class Sessions {

    static AdSession nativeSession(OwnerType impressionOwner) {
        // The script only defines an empty adSession object, so the calls evaluated on it can run;
        // no verification resources are given.
        return AdSession.create(AdSessionConfiguration.create(impressionOwner, OwnerType.NONE),
                AdSessionContext.createNativeAdSessionContext(Partner.create("partner", "1.0"),
                        "var adSession = {};", Collections.emptyList()));
    }

    /** The last call made into the session's measurement script. */
    static String lastScript(AdSession session) {
        WebView webView = ((AdSessionImpl) session).getInternalSession().getWebView();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 5 ms, about 2 seconds, before the assertion fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
