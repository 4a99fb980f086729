/*
 * Keeps one static map from a string key to a ResponseParser, so a parser is registered once and
 * looked up later by the same key.
 */
package app.registry;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class ParserRegistry {
    private static Map<String,ResponseParser> parsers = new HashMap<>();

    public static void register(String json, ResponseParser json2) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1245] >> 1)) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, json2}, null, 9962);
            if (result.isSupported) {
                return;
            }
        }
        // HashMap.put replaces any parser already stored under the same key, so the last
        // registration wins.
        parsers.put(json, json2);
    }


    public static ResponseParser get(String json) {
        ResponseParser responseParser;
        // Both branches end in the same map lookup. The proxy is consulted only when bit 0 of that
        // element is set, and its answer is used only if it reports support; an unregistered key
        // gives null.
        if (SwordSwitches.switches1 == null || (1 & (SwordSwitches.switches1[1245] >> 0)) <= 0) {
            responseParser = parsers.get(json);
        } else {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 9961);
            if (result.isSupported) {
                return (ResponseParser) result.result;
            }
            responseParser = parsers.get(json);
        }
        return responseParser;
    }
}
