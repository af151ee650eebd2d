package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK settings.
 */
public class AppLovinSdkSettings {
    private boolean verboseLogging;

    /**
     * Only stored here; AppLovin's settings would turn on verbose logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
