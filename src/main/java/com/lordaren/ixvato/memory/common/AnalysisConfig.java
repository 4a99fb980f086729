package com.lordaren.ixvato.memory.common;

import json.JsonFieldName;

public final class AnalysisConfig {

    @JsonFieldName(value = "enable_dalvik")
    private boolean enableDalvik = true;

    @JsonFieldName(value = "enable_native")
    private boolean enableNative;

    @JsonFieldName(value = "enable_pss")
    private boolean enablePss;

    @JsonFieldName(value = "remove_hprof")
    private boolean removeHprof;

    @JsonFieldName(value = "hprof_analysis_ratio")
    private double hprofAnalysisRatio = 1.0D;

    @JsonFieldName(value = "enable_fd")
    private boolean enableFd = true;

    @JsonFieldName(value = "enable_thread")
    private boolean enableThread = true;

    @JsonFieldName(value = "enable_vss")
    private boolean enableVss = true;

    public final boolean isEnableDalvik() {
        return enableDalvik;
    }

    public final boolean isEnableFd() {
        return enableFd;
    }

    public final boolean isEnableNative() {
        return enableNative;
    }

    public final boolean isEnablePss() {
        return enablePss;
    }

    public final boolean isEnableThread() {
        return enableThread;
    }

    public final boolean isEnableVss() {
        return enableVss;
    }

    public final double getHprofAnalysisRatio() {
        return hprofAnalysisRatio;
    }

    public final boolean isRemoveHprof() {
        return removeHprof;
    }
}
