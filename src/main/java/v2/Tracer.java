/*
 * Forwards each tag and message unchanged to KwLogManager.verbose; nothing is filtered or buffered
 * here.
 */
package v2;

import cn.zenrevik.base.log.KwLogManager;

/**
 * Records one trace line (tag, message) in the log.
 */
public final class Tracer {

    private Tracer() {
    }

    public static void trace(String tag, String msg) {
        KwLogManager.verbose(tag, msg);
    }
}
