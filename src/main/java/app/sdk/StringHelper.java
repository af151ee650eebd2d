package app.sdk;

/**
 * Joins two strings as they are given; nothing is decoded.
 */
public final class StringHelper {

    public static String combine(String first, String second) {
        // A null operand joins as the text "null", e.g. combine(null, "x") gives "nullx".
        return first + second;
    }
}
