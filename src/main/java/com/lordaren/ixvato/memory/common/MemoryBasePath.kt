/*
 * Holds a single global path in a plain var that any code may read or replace.
 */
package com.lordaren.ixvato.memory.common

/**
 * The folder the memory plugin keeps its files under, set by MemoryManager.initEnvironment.
 * One process-wide mutable string, starting empty; it has no synchronization.
 */
object MemoryBasePath {

    var value: String = ""
}
