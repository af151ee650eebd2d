/*
 * Describes one HTTP request: URL, method, body encoder, headers, and compressed and cached flags.
 * Values are set on Builder and copied into the instance by build; the header list is copied at
 * construction and again on every getHeaders call, so later changes to the builder or to a
 * returned list don't reach the instance.
 */
package request;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Immutable request data.
 * <p>
 * To construct an instance create Builder instance.
 */

public final class RequestData {

    private String url;
    private BodyEncoder bodyEncoder;
    private ArrayList<Pair<String, String>> headers;
    private String method;
    private boolean compressed = false;
    private boolean cached = false;

    RequestData(Builder builder) {

        this.url = builder.url;
        this.compressed = builder.compressed;
        this.method = builder.method;
        this.bodyEncoder = builder.bodyEncoder;
        this.cached = builder.cached;

        // Builder always starts with a non-null list, so headers is set whenever the instance
        // comes from build.
        if (builder.headers != null) {
            this.headers = new ArrayList<>(builder.headers);
        }
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getMethod() {
        return method;
    }

    public BodyEncoder getBodyEncoder() {
        return bodyEncoder;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCached() {
        return this.cached;
    }

    public ArrayList<Pair<String, String>> getHeaders() {
        return new ArrayList<>(headers);
    }

    public static class Builder {

        /**
         * Defaults: empty URL, POST, no compression, no caching and no body encoder.
         */
        private String url = "";
        private boolean compressed = false;
        private BodyEncoder bodyEncoder;
        private ArrayList<Pair<String, String>> headers = new ArrayList<>();
        private String method = "POST";
        private boolean cached = false;

        public Builder(String url) {

            // A null or empty argument keeps the default empty URL.
            if (url != null && !url.isEmpty()) {
                this.url = url;
            }
        }

        /**
         * Sets value whether request data compressed.
         *
         * @param value {@code true} if request data compressed.
         * @return same Builder instance for chaining.
         */
        public Builder setCompressed(boolean value) {
            this.compressed = value;
            return this;
        }

        /**
         * Sets method as GET.
         *
         * @return same Builder instance for chaining.
         */
        public Builder useGet() {
            this.method = "GET";
            return this;
        }

        public Builder setBodyEncoder(BodyEncoder encoder) {

            this.bodyEncoder = encoder;
            return this;
        }

        public Builder addHeaders(List<Pair<String, String>> httpHeaders) {

            // Headers accumulate across calls; duplicates are kept as they are.
            this.headers.addAll(httpHeaders);
            return this;
        }

        public Builder setCached(boolean cached) {

            this.cached = cached;
            return this;
        }

        /**
         * The builder can be reused; later changes to it don't alter instances already built,
         * apart from the BodyEncoder they share by reference.
         */
        public RequestData build() {
            return new RequestData(this);
        }
    }
}
