/*
 * Maps numeric network firm ids to lowercase network name strings through a single switch; ids
 * without a case get a generated "unknown_" label, so every call returns a non-null string.
 */
package com.ads;

public class AdNetworkNames {
    public static String getNetworkName(int networkFirmId) {
        // Mapped ids are not contiguous: 1–19, 21–26, 28, 29, 36, 37, 39, 201, 202 and 211–219;
        // case order does not matter, e.g. 28 sits between 15 and 16.
        switch (networkFirmId) {
            case 1:
                return "facebook";
            case 2:
                return "admob";
            case 3:
                return "inmobi";
            case 4:
                return "flurry";
            case 5:
                return "applovin";
            case 6:
                return "mintegral";
            case 7:
                return "mopub";
            case 8:
                return "gdt";
            case 9:
                return "chartboost";
            case 10:
                return "tapjoy";
            case 11:
                return "iron_source";
            case 12:
                return "unity";
            case 13:
                return "vungle";
            case 14:
                return "adcolony";
            case 15:
                return "toutiao";
            case 28:
                return "kuaishou";
            case 16:
                return "juliangchuanmei";
            case 17:
                return "oneway";
            case 18:
                return "mobpower";
            case 19:
                return "jinshanyun";
            case 213:
                return "yeahmobi";
            case 216:
                return "virtual";
            case 217:
                return "adx";
            case 218:
                return "cashadx";
            case 219:
                return "qtt";
            case 21:
                return "appnext";
            case 22:
                return "baidu";
            case 23:
                return "nend";
            case 24:
                return "maio";
            case 25:
                return "startapp";
            case 26:
                return "superawesome";
            case 29:
                return "sigmob";
            case 39:
                return "huawei";
            case 36:
                return "ogury";
            case 37:
                return "fyber";
            case 211:
                return "topon";
            case 212:
                return "mobvista";
            case 215:
                return "bat";
            case 214:
                return "heyzap";
            case 202:
                return "admob_mediate";
            case 201:
                return "multi";
            // Unmapped ids, including 0, negatives and gaps such as 20 or 27, land here; e.g. 20
            // yields "unknown_20" and -1 yields "unknown_-1".
            default:
                return "unknown_" + networkFirmId;
        }
    }
}
