package com.lordaren.ixvato.memory.common;

import com.google.gson.annotations.SerializedName;

public final class AnalysisConfig {

    @SerializedName(value = "enable_dalvik")
    private boolean enableDalvik = true;

    @SerializedName(value = "enable_native")
    private boolean enableNative;

    @SerializedName(value = "enable_pss")
    private boolean enablePss;

    @SerializedName(value = "remove_hprof")
    private boolean removeHprof;

    @SerializedName(value = "hprof_analysis_ratio")
    private double hprofAnalysisRatio = 1.0D;

    @SerializedName(value = "enable_fd")
    private boolean enableFd = true;

    @SerializedName(value = "enable_thread")
    private boolean enableThread = true;

    @SerializedName(value = "enable_vss")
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
