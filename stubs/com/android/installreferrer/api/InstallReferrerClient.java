package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play install referrer client. There is no app store here: the connection
 * answers SERVICE_UNAVAILABLE, unless a test's own call to setReferrer gave a referrer; then it
 * answers OK and getInstallReferrer gives that referrer with its timestamps.
 */
public class InstallReferrerClient {
    private static ReferrerDetails referrer;

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's call: the referrer the store would hand on. */
    public static void setReferrer(String installReferrer, long clickSeconds, long installBeginSeconds) {
        referrer = new ReferrerDetails(installReferrer, clickSeconds, installBeginSeconds);
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(
                referrer == null ? InstallReferrerResponse.SERVICE_UNAVAILABLE : InstallReferrerResponse.OK));
    }

    /**
     * Works without startConnection here; Play's client throws until a connection is set up.
     */
    public ReferrerDetails getInstallReferrer() {
        if (referrer == null) {
            throw new IllegalStateException("Service not connected");
        }
        return referrer;
    }

    public void endConnection() {
    }
}
