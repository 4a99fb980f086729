/*
 * Stand-in for MMKV's log level (MMKV's native core can't load on the JVM; see MMKV.java beside this file).
 */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
