/*
 * Holds mutable settings for memory monitoring as plain fields with defaults: feature switches
 * that start false, then a threshold, increment and interval for each of fd, thread, dalvik,
 * native, vm and pss, then analysis toggles that mostly start true, then size and ratio limits.
 * toString reports only some of the switches.
 */
package com.lordaren.ixvato.memory.common

import android.os.Build

class MemoryConfig {

    // memory switch
    var enableThresholdDump = false
    var memoryTopReportRate = false
    var enableOOMDump = false
    var enableMemoryLevel = false
    var enableMemoryLevelReport = false
    var enableExceedAndInvisibleBitmapMonitor = false
    var enableInvisibleViewMonitor = false
    var enableFixActivityLeak = false

    // threshold
    var fdThreshold = 1000
    /**
     * All six increments default to -1. Each interval is a Long, here 20 * 1000 = 20000.
     */
    var fdIncrement = -1
    var fdInterval = 20 * 1000L

    var threadThreshold = 450
    var threadIncrement = -1
    var threadInterval = 20 * 1000L

    var dalvikThreshold = 80
    var dalvikIncrement = -1
    var dalvikInterval = 10 * 1000L

    var nativeThreshold = 100
    var nativeIncrement = -1
    var nativeInterval = 10 * 1000L

    var vmThreshold = 3984588800L
    var vmIncrement = -1
    var vmInterval = 20 * 1000L

    var pssThreshold = 1073741824L
    var pssIncrement = -1
    var pssInterval = 10 * 1000L

    // analysis
    var enableDalvikAnalysis = true
    var enableFdAnalysis = true
    var enableThreadAnalysis = true
    var enableSummaryAnalysis = true
    var enableProcessAnalysis = true
    var enableVssAnalysis = true
    var enableNativeAnalysis = true
    var analysisHprof = true

    var removeHprof = false
    var needRawSmaps = true
    var enablePssAnalysis = false
    var enableLeakcanary = false

    /**
     * Set once at construction: true only when SDK_INT is from 21 to 33 inclusive, so 34 gives
     * false. It is a var, so callers can override it.
     */
    var dumpSdkVersionMatch = Build.VERSION.SDK_INT in 21 .. 33
    var memoryLevelInterval = 15 * 1000L

    /**
     * This is 5 * 1024 * 1024 = 5242880. The invisible bitmap limit below is 500 * 1024 = 512000.
     */
    var bigBitmapThreshold = 5 * 1024 * 1024
    var exceedBitmapThresholdFactor = 1.5f
    var exceedInvisibleBitmapSizeThreshold = 500 * 1024
    var leakcanaryObjectThreshold = 10
    var invisibleViewThreshold = 0.5f
    var bigObjectSize = 1024 * 1024
    var bigObjectPathSize = 20 * 1024 * 1024

    /**
     * Builds JSON-style text by hand from seven switches; memoryTopReportRate is left out. Every
     * entry but the last ends with a comma, giving for example
     * {"enableMemoryLevel":false,...,"enableFixActivityLeak":false}.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("{")
            .append("\"enableMemoryLevel\":").append(enableMemoryLevel.toString() + ",")
            .append("\"enableMemoryLevelReport\":").append(enableMemoryLevelReport.toString() + ",")
            .append("\"enableOOMDump\":").append(enableOOMDump.toString() + ",")
            .append("\"enableThresholdDump\":").append(enableThresholdDump.toString() + ",")
            .append("\"enableExceedAndInvisibleBitmapMonitor\":").append(enableExceedAndInvisibleBitmapMonitor.toString() + ",")
            .append("\"enableInvisibleViewMonitor\":").append(enableInvisibleViewMonitor.toString() + ",")
            .append("\"enableFixActivityLeak\":").append(enableFixActivityLeak.toString())
            .append("}")
        return sb.toString()
    }
}
