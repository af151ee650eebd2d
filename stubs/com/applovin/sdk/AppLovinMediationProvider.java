package com.applovin.sdk;

/**
 * Stand-in for AppLovin's mediation provider names.
 */
public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
