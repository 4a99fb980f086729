/*
 * Two-value enum naming which limit was reached; it carries no extra data.
 */
package com.lordaren.ixvato.memory.collect;

/**
 * Which limit the process memory reached: the Java heap maximum or the virtual address space.
 */
public enum MemoryTouchTopType {
    DALVIK,
    VSS
}
