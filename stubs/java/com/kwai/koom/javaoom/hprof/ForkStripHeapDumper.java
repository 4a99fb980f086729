// Stand-in for KOOM's ForkStripHeapDumper (native fork-and-strip library, not available on the
// JVM): dumps the Java heap in-process with Debug.dumpHprofData; the dump is not stripped.
package com.kwai.koom.javaoom.hprof;

import android.os.Debug;

import java.io.IOException;

public class ForkStripHeapDumper {

    private static final ForkStripHeapDumper INSTANCE = new ForkStripHeapDumper();

    public static ForkStripHeapDumper getInstance() {
        return INSTANCE;
    }

    /**
     * Writes an hprof of the current heap to path; false when the dump fails.
     */
    public boolean dump(String path) {
        try {
            // The app pauses for the whole dump; KOOM dumps from a forked child.
            Debug.dumpHprofData(path);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
