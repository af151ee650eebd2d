/*
 * Checks two helpers: network codes map to names, and swapFirstTwo exchanges the first two array
 * elements.
 */
package com.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdsHelpersTest {

    @Test
    public void networkNames() {
        assertEquals("applovin", AdNetworkNames.getNetworkName(5));
        assertEquals("kuaishou", AdNetworkNames.getNetworkName(28));
        // A code without a name gives "unknown_" followed by the code, so 20 gives "unknown_20".
        assertEquals("unknown_20", AdNetworkNames.getNetworkName(20));
    }

    @Test
    public void swapFirstTwo() {
        String[] names = {"a", "b", "c"};
        ArrayUtils.swapFirstTwo(names);
        assertArrayEquals(new String[]{"b", "a", "c"}, names);
        int[] one = {7};
        // A one-element array is left as it was, and a null array is accepted without an
        // exception.
        ArrayUtils.swapFirstTwo(one);
        assertArrayEquals(new int[]{7}, one);
        ArrayUtils.swapFirstTwo((int[]) null);
    }
}
