package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward; nothing reads its members.
 */
public class MaxReward {
}
