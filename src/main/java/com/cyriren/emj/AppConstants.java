package com.cyriren.emj;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

public class AppConstants {
    public static final String firstKey = StringDecoder.decode(new byte[]{}, "");
    public static final String secondKey = StringDecoder.decode(new byte[]{}, "");
    public static final String thirdKey = StringDecoder.decode(new byte[]{}, "");
    public static int[] videoPlatformIds = {5};
    public static int[] interstitialPlatformIds = {5};
    public static int[] nativePlatformIds = {5};
    public static int[] bannerPlatformIds = {5};

    public static class PrimaryKeyMaps {
        public static final Map<String, String> nameMap = new HashMap<>();
        public static final Map<String, String> valueMap = new HashMap<>();
        public static final Map<String, String> extraMap = new HashMap<>();

        static {
            nameMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            valueMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            extraMap.put(StringDecoder.decode(new byte[]{}, ""), "");
        }
    }

    public static class SecondaryKeyMaps {
        public static final Map<String, String> nameMap = new HashMap<>();
        public static final Map<String, String> valueMap = new HashMap<>();
        public static final Map<String, String> extraMap = new HashMap<>();

        static {
            nameMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            valueMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            extraMap.put(StringDecoder.decode(new byte[]{}, ""), "");
        }
    }
}
