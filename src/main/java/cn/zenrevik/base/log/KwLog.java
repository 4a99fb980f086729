/*
 * Forwards info and warn messages to the KwLogManager levels of the same name.
 */
package cn.zenrevik.base.log;

/**
 * Short-hand log entry used by the cloud list sync; writes through KwLogManager.
 */
public final class KwLog {

    private KwLog() {
    }

    public static void info(String tag, String msg) {
        KwLogManager.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        KwLogManager.warn(tag, msg);
    }
}
