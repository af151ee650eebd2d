/*
 * Checks BillingTools. Preferences read back in the type they were written, and a null context
 * falls back to the default. The text helpers strip and encode input, with null giving empty
 * output, and the probability check is tested at 0 and 100. The HTTP helpers return the response
 * body only for status 200.
 */
package com.appsflyer.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingToolsTest {

    @Test
    public void preferencesKeepEachType() {
        Application app = RuntimeEnvironment.getApplication();
        BillingTools.putAndCommitKey(app, "int", 7);
        BillingTools.putAndCommitKey(app, "float", 1.5f);
        // The long value 1L << 40 is above the int range, so it checks that a long is stored in
        // full.
        BillingTools.putAndCommitKey(app, "long", 1L << 40);
        BillingTools.putAndCommitKey(app, "string", "text");
        BillingTools.putAndCommitKey(app, "boolean", true);
        assertEquals(7, BillingTools.getByKey(app, "int", 0));
        assertEquals(1.5f, BillingTools.getByKey(app, "float", 0f), 0);
        assertEquals(1L << 40, BillingTools.getByKey(app, "long", 0L));
        assertEquals("text", BillingTools.getByKey(app, "string", ""));
        assertTrue(BillingTools.getByKey(app, "boolean", Boolean.FALSE));
        // With a null context the default is returned.
        assertEquals("none", BillingTools.getByKey(null, "string", "none"));
    }

    @Test
    public void textHelpers() {
        // Each non-ASCII character becomes a space and the outer spaces are trimmed, so " héllo
        // wörld " gives "h llo w rld".
        assertEquals("h llo w rld", BillingTools.removeNonAscii(" héllo wörld "));
        assertEquals("", BillingTools.removeNonAscii(null));
        // A probability of 0 gives false and 100 gives true.
        assertFalse(BillingTools.isHitProbability(0));
        assertTrue(BillingTools.isHitProbability(100));
        // Form encoding turns a space into "+", "&" into %26, "=" into %3D, and a non-ASCII
        // character into percent-encoded UTF-8.
        assertEquals("a+b%26c%3D%E6%B8%B8", BillingTools.toURLEncoded("a b&c=游"));
        assertEquals("", BillingTools.toURLEncoded(null));
    }

    @Test
    public void httpAnswersOnlyOn200() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler echoes the method and request body, and answers 404 only for /missing.
        server.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            boolean found = !exchange.getRequestURI().getPath().equals("/missing");
            byte[] body = (exchange.getRequestMethod() + " " + new String(request, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // A GET sends no body, so the echo is "GET " with a trailing space.
            assertEquals("GET ", BillingTools.getHttp(base + "/get"));
            assertEquals("POST {\"a\":1}", BillingTools.postHttp(base + "/post", "{\"a\":1}"));
            // A non-200 answer makes both helpers return null.
            assertNull(BillingTools.getHttp(base + "/missing"));
            assertNull(BillingTools.postHttp(base + "/missing", "{}"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails, and 0 means no
            // delay.
            server.stop(0);
        }
    }
}
