/*
 * A MemoryInfo2 that also reports total memory as a long and takes ResultCallback listeners that
 * receive MemoryLevel values.
 */
package com.lordaren.ixvato.memory.monitor;

import app.func.ResultCallback;

import com.lordaren.ixvato.memory.common.MemoryLevel;

import kotlin.Unit;

public interface ObservableMemoryInfo extends MemoryInfo2 {

    void addLevelListener(ResultCallback<? super MemoryLevel, Unit> listener);

    long getTotalMemory();
}
