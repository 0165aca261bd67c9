/*
 * Behaves exactly as Request; only its type tells the two apart.
 */
package zhl.common.request;

import java.util.Map;

/**
 * A request to the file server.
 */
public class PathRequest extends Request {

    public PathRequest(String url, Map<String, Object> params, Response<?> response) {
        super(url, params, response);
    }
}
