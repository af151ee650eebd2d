package ads.sdk;

import app.sdk.StringHelper;

public final class StringLookup {
    /**
     * Delegates entirely to StringHelper.combine, with the arguments in the same order.
     */
    public static String lookup(String k, String encrypted) {
        return StringHelper.combine(k, encrypted);
    }
}
