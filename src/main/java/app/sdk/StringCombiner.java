/*
 * Forwards the two strings to StringHelper and returns its result unchanged.
 */
package app.sdk;

public final class StringCombiner {
    public static String combine(String first, String second) {
        return StringHelper.combine(first, second);
    }
}
