/*
 * Base of the request classes. Subclasses store their fields as strings in one ordered map through
 * put, and read them back through param, intParam and longParam. They override getModule to name
 * the log module. getParams hands out a copy, so the caller's changes never reach the request.
 */
package request;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An FM or video request: its fields are kept as query parameters, in the order they were set;
 * NativeApi.buildRequestUrl turns them into the url, and the class picks the parser.
 */
public abstract class BaseRequest {
    /**
     * LinkedHashMap keeps insertion order; putting a key again keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    protected void put(String key, Object value) {
        // A null value removes the key, so setting null clears a field rather than storing the
        // text null.
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, String.valueOf(value));
        }
    }

    protected String param(String key) {
        return params.get(key);
    }

    protected int intParam(String key) {
        try {
            // A missing key gives null, which parseInt rejects, so both missing and malformed
            // values read as 0; for example "12a" gives 0.
            return Integer.parseInt(params.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same rule as intParam over the long range, so a value above Integer.MAX_VALUE still parses
     * here.
     */
    protected long longParam(String key) {
        try {
            return Long.parseLong(params.get(key));
        } catch (Exception e) {
            return 0L;
        }
    }

    public Map<String, String> getParams() {
        return new LinkedHashMap<>(params);
    }

    /** Log record of this request; the module is the request's kind. */
    public CgiRequestLog.Builder getStatBean() {
        return new CgiRequestLog.Builder(getModule());
    }

    /**
     * The module is FM unless a subclass overrides it; the video requests return VIDEO.
     */
    protected String getModule() {
        return "FM";
    }

    @Override
    public String toString() {
        // Prints the simple class name then the map, for example FmSearchRequest{keyword=abc}.
        return getClass().getSimpleName() + params;
    }
}
