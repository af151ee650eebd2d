package request;

import java.util.Map;

/**
 * Responsible for request body creating.
 */

public interface BodyEncoder {

    /**
     * Encode data to String to use as HTTP Body.
     *
     * @param obj data to encode.
     * @return encoded data.
     */
    String encode(Map<String, Object> obj);
}
