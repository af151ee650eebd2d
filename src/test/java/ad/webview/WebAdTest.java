/*
 * A Robolectric test of WebAd over a WebView. A message pushed into the JavaScript bridge reaches
 * the WebAd's callback, and calls back into the page come out as evaluated script. The shadow
 * WebView gives both the registered bridge object and the last script it evaluated.
 */
package ad.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAdTest {

    @Test
    public void thePageTalksToTheAdAndTheAdAnswers() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        List<String> received = new ArrayList<>();
        // A one-slot array lets the callback reach the ad it is passed to, since the ad does not
        // exist yet when the lambda is built.
        WebAd[] ad = new WebAd[1];
        ad[0] = new WebAd(webView, data -> {
            received.add(data);
            ad[0].callScript("onAnswer", "got " + data);
        });

        MessageBridge bridge = (MessageBridge) shadowOf(webView).getJavascriptInterface(WebAd.BRIDGE_NAME);
        bridge.receiveMessageFromExternal("{\"mt\":\"ready\"}");
        assertEquals(List.of("{\"mt\":\"ready\"}"), received);
        // The answer comes back as a quoted script argument, with the quotes of the data escaped.
        assertEquals("onAnswer(\"got {\\\"mt\\\":\\\"ready\\\"}\")", shadowOf(webView).getLastEvaluatedJavascript());

        ad[0].sendMessage(new JSONObject().put("id", 3), "show", "");
        // sendMessage wraps the type, the view JSON and the encrypt string into one object under
        // "mt", "view" and "encrypt", then passes it escaped to receiveMessage.
        assertEquals("receiveMessage(\"{\\\"mt\\\":\\\"show\\\",\\\"view\\\":{\\\"id\\\":3},\\\"encrypt\\\":\\\"\\\"}\")",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
