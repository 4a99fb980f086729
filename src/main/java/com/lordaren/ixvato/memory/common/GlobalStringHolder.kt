package com.lordaren.ixvato.memory.common

/**
 * One process-wide mutable string, starting empty; it has no synchronization.
 */
object GlobalStringHolder {

    var value: String = ""
}
