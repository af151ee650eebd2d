package request;

import java.util.Map;

/**
 * Object that is able to provide data for a request body.
 *
 * @see BodyEncoder
 */

public interface HasData {
    /**
     * Map handed to a BodyEncoder to build the request body.
     */
    Map<String, Object> getData();
}
