// Stand-in for KOOM's SizeUnit: converts a size given in this unit to kilobytes.
package com.kwai.koom.javaoom.monitor.utils;

public enum SizeUnit {
    BYTE(1L),
    KB(1024L),
    MB(1024L * 1024L);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public float toKB(long value) {
        return value * bytes / 1024f;
    }
}
