package utils;

/**
 * Monotonic time in milliseconds.
 */
public class Clock {

    public static double now() {
        // Only differences mean anything; 1500000 ns gives 1.5.
        return System.nanoTime() / 1000000.0;
    }
}
