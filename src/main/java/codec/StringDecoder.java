package codec;

/**
 * Hidden strings: decodes nothing. Each call answers an opaque value of the place that hid the
 * string (a hash of its caller's class and line), so distinct hidden strings stay apart.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        // Index 1 is the caller of decode, so the result depends only on that class and line,
        // never on data or key.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return Integer.toHexString((caller.getClassName() + ":" + caller.getLineNumber()).hashCode());
    }
}
