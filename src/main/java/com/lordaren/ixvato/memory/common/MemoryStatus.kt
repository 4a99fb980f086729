/*
 * Holds one reading of process memory figures (fd, dalvik, native, threads, vm, pss) in mutable
 * fields that callers fill in. Two limits are computed lazily and cached, and toString renders
 * everything on one line.
 */
package com.lordaren.ixvato.memory.common

import com.lordaren.ixvato.memory.util.MemoryUtil

class MemoryStatus {

    var fdSize = 0
    /**
     * Calls MemoryUtil.getFileLimit on first access only and reuses that value for this object's
     * lifetime.
     */
    val fdLimit by lazy {
        MemoryUtil.getFileLimit()
    }

    var dalvikSize = 0L
    var dalvikFree = 0L
    /**
     * Runtime maxMemory is the most heap the VM will try to use, in bytes. It is cached on first
     * read.
     */
    val dalvikMax: Long by lazy {
        Runtime.getRuntime().maxMemory()
    }

    var nativeSize = 0L
    var nativeAlloc = 0L
    var nativeFree = 0L

    var threadCount = 0

    var vmSize = 0

    var pss = 0L

    /**
     * Reads both lazy limits, so the first call fixes their values.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("fd: size ").append(fdSize)
            .append(" limit ").append(fdLimit)
            .append(", dalvik: size ").append(dalvikSize)
            .append(" free ").append(dalvikFree)
            .append(" max ").append(dalvikMax)
            .append(", native: size ").append(nativeSize)
            .append(" alloc ").append(nativeAlloc)
            .append(" free ").append(nativeFree)
            .append(", thread: count ").append(threadCount)
            .append(", vm: size ").append(vmSize)
            .append(", pss ").append(pss)
        return sb.toString()
    }
}
