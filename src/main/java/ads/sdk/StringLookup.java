package ads.sdk;

public final class StringLookup {
    /**
     * Delegates entirely to StringMerger.merge, with the arguments in the same order.
     */
    public static String lookup(String k, String encrypted) {
        return StringMerger.merge(k, encrypted);
    }
}
