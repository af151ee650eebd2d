package com.applovin.sdk;

/**
 * Stand-in for the configuration the AppLovin SDK reports once initialized; nothing reads it.
 */
public class AppLovinSdkConfiguration {
}
