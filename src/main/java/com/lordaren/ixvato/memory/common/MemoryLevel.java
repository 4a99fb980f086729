/*
 * Two-level result; the enum holds no thresholds of its own.
 */
package com.lordaren.ixvato.memory.common;

/**
 * Level a monitor reports for the memory figure it watches.
 */
public enum MemoryLevel {
    NORMAL,
    DANGEROUS
}
