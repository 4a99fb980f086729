/*
 * onLoad returns s as given and never reads key.
 */
package v2;

/**
 * Class-load hook of the crash module. Like the string decoders, it hands back the text it is given.
 */
public final class LoadHook {

    private LoadHook() {
    }

    public static String onLoad(String s, String key) {
        return s;
    }
}
