package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's loaded ad: its unit id, network name and placement.
 */
public class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final String placement;

    public MaxAd(String adUnitId, String networkName, String placement) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacement() {
        return placement;
    }
}
