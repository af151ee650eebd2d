package com.applovin.mediation;

import android.app.Activity;

import networks.DebuggerInfo;

/**
 * Stand-in for the AppLovin mediation debugger's multi-ad test screen (the SDK is not rebuilt):
 * an Activity that keeps the network it was initialised with.
 */
public class MaxDebuggerMultiAdActivity extends Activity {
    private DebuggerInfo info;

    public void initialize(DebuggerInfo info) {
        this.info = info;
        setTitle(info.getTitle());
    }

    public DebuggerInfo getInfo() {
        return info;
    }
}
