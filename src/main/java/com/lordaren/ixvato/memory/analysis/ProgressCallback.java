package com.lordaren.ixvato.memory.analysis;

public interface ProgressCallback {

    void onProgress(int part, int index);
}
