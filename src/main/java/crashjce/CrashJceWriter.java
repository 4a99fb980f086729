/*
 * Thin subclass of JceWriter whose two constructors only forward, one with a capacity, adding no
 * behaviour.
 */
package crashjce;

import basejce.JceWriter;

/**
 * Writer of the crash report structs: the same tagged format as {@link JceWriter}.
 */
public class CrashJceWriter extends JceWriter {

    public CrashJceWriter() {
        super();
    }

    public CrashJceWriter(int capacity) {
        super(capacity);
    }
}
