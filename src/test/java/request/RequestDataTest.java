/*
 * Checks RequestData.Builder: POST by default, GET after useGet, headers kept apart from the
 * builder, the caller's list and returned lists, and a null or empty URL stored as empty.
 */
package request;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestDataTest {

    @Test
    public void builderDefaultsToPostAndKeepsItsOwnHeaders() {
        // A mutable list, so that the test can add to it after handing it to the builder.
        List<Pair<String, String>> first = new ArrayList<>(Arrays.asList(Pair.create("a", "1")));
        RequestData.Builder builder = new RequestData.Builder("https://example.test/x")
                .addHeaders(first)
                .addHeaders(Arrays.asList(Pair.create("b", "2")));
        RequestData post = builder.build();
        assertEquals("POST", post.getMethod());
        assertEquals("https://example.test/x", post.getUrl());
        // Both addHeaders calls append, giving a then b.
        assertEquals(2, post.getHeaders().size());

        // later changes to the builder, the caller's list or a returned copy leave it alone
        first.add(Pair.create("c", "3"));
        builder.addHeaders(Arrays.asList(Pair.create("d", "4")));
        // Clearing the returned list must leave the request's own headers alone, so getHeaders
        // hands out a copy.
        post.getHeaders().clear();
        assertEquals(2, post.getHeaders().size());
        assertEquals("b", post.getHeaders().get(1).first);

        // useGet returns the builder, so build can follow it at once.
        assertEquals("GET", builder.useGet().build().getMethod());
    }

    @Test
    public void nullOrEmptyUrlBecomesEmpty() {
        assertEquals("", new RequestData.Builder(null).build().getUrl());
        assertEquals("", new RequestData.Builder("").build().getUrl());
    }
}
