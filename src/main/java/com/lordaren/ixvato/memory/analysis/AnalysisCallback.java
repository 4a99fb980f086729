package com.lordaren.ixvato.memory.analysis;

public interface AnalysisCallback {
    void onAnalysisResult(String key, AnalysisInfo info);
}
