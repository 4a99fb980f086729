/*
 * Builds a string key from a request's simple class name and its parameters. Example: a request
 * class SomeRequest with params a=1 and b=2 gives "SomeRequest/a=1&b=2". One with no params gives
 * "SomeRequest/", and a null request gives null.
 */
package cn.zenrevik.base.util;

import java.util.Map;

import request.BaseRequest;

/**
 * Cache keys for radio program requests: the request's kind followed by its query parameters in
 * the order they were set, so two requests with the same parameters share one cache entry.
 */
public class QukuUrlUtils {

    public static String getRequestKey(BaseRequest request) {
        if (request == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(request.getClass().getSimpleName()).append('/');
        boolean first = true;
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            if (!first) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
            first = false;
        }
        return sb.toString();
    }
}
