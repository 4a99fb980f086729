/*
 * Holds a single static map of named keys for the whole process. put is the only way in, and the
 * class cannot be instantiated.
 */
package registry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide table of named keys, filled by the classes that own them when they load.
 */
public final class KeyRegistry {
    /**
     * The synchronized wrapper lets several threads put at once; insertion order is not kept.
     */
    private static final Map<String, String> KEYS = Collections.synchronizedMap(new HashMap<>());

    private KeyRegistry() {
    }

    /** A later put under the same name replaces the earlier value. */
    public static void put(String name, String value) {
        KEYS.put(name, value);
    }
}
