package com.lordaren.ixvato.memory.common;

import com.lordaren.ixvato.memory.collect.MemoryTouchTopType;

import java.util.HashMap;
import java.util.Map;

public interface MemoryCallback {

    void onStart();

    void onError(String str);

    void onFinish();

    void onDump(int type, HashMap<String, String> extraInfo, String hprofPath);

    void onLevel(int level);

    void onReport(int curUse, int max, long totalPss, long vm);

    void onStatus(MemoryStatus status);

    void onTouchTop(MemoryTouchTopType type);

    void onMemoryLevel(MemoryType type, int level);

    Map<String, String> getExtraInfo();
}
