/*
 * Holds a single boxed false constant exposed as a public static field.
 */
package ads.sdk;

public final class DefaultFlags {
    public final static Boolean disabledFlag = Boolean.FALSE;
}
