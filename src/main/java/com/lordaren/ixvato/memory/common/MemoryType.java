/*
 * Plain enum of memory figures; its values carry no data of their own.
 */
package com.lordaren.ixvato.memory.common;

/**
 * Which memory figure a monitor or a dump is about.
 */
public enum MemoryType {
    NONE,
    DALVIK,
    NATIVE,
    FD,
    THREAD_COUNT,
    VIRTUAL_MEMORY,
    PSS,
    PAGE,
    OOM
}
