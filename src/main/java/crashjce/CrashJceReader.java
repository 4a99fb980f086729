/*
 * Thin subclass that passes the byte array straight to JceReader and adds nothing.
 */
package crashjce;

import basejce.JceReader;

/**
 * Reader of the crash report structs: the same tagged format as {@link JceReader}.
 */
public class CrashJceReader extends JceReader {

    public CrashJceReader(byte[] data) {
        super(data);
    }
}
