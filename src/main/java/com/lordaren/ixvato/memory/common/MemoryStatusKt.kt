/*
 * Builds a new MemoryStatus and copies nine fd, Dalvik, native, thread, VM and PSS fields into it.
 */
package com.lordaren.ixvato.memory.common

fun MemoryStatus.copyStatus() = MemoryStatus().also {
    it.fdSize = fdSize
    it.dalvikSize = dalvikSize
    it.dalvikFree = dalvikFree
    it.nativeSize = nativeSize
    it.nativeAlloc = nativeAlloc
    it.nativeFree = nativeFree
    it.threadCount = threadCount
    it.vmSize = vmSize
    it.pss = pss
}
