/*
 * Single-method listener that receives one string message per call.
 */
package callback;

public interface Callback {
    void onMessage(String ret);
}
