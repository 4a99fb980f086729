// Stand-in for KOOM's ForkJvmHeapDumper (native fork-and-dump library, not available on the JVM):
// dumps the Java heap in-process with Debug.dumpHprofData, without forking.
package com.kwai.koom.javaoom.fastdump;

import android.os.Debug;

import java.io.IOException;

public class ForkJvmHeapDumper {

    private static final ForkJvmHeapDumper INSTANCE = new ForkJvmHeapDumper();

    public static ForkJvmHeapDumper getInstance() {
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
