package com.lordaren.ixvato.memory.common;

/**
 * Memory figures of one process in KB, filled by the native memory library; all stay 0 when that
 * library is not loaded.
 */
public class MemoryInfo {

    public long vss;
    public long rss;
    public long pss;
    public long uss;
    public long swap;

    @Override
    public String toString() {
        // %5d pads VSS to five characters and the rest to eight, so vss = 1234 starts the line
        // with one space. Wider numbers push the later columns right.
        return "  VSS      RSS      PSS      USS     Swap\n"
                + String.format("%5d %8d %8d %8d %8d", vss, rss, pss, uss, swap);
    }
}
