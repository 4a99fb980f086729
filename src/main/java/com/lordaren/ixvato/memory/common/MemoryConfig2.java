package com.lordaren.ixvato.memory.common;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class MemoryConfig2 {

    @SerializedName(value = "analysis_config")
    private AnalysisConfig analysisConfig = new AnalysisConfig();

    @SerializedName(value = "threshold")
    private ThresholdConfig threshold = new ThresholdConfig();

    @SerializedName(value = "memory_top_report_ratio")
    private double memoryTopReportRatio;

    @SerializedName(value = "memory_level_report_ratio")
    private double memoryLevelReportRatio;

    @SerializedName(value = "memory_level_ratio")
    private double memoryLevelRatio;

    @SerializedName(value = "oom_dump_ratio")
    private double oomDumpRatio;

    @SerializedName(value = "fix_activity_leak_ratio")
    private double fixActivityLeakRatio;

    @SerializedName(value = "bitmap_monitor_ratio")
    private double bitmapMonitorRatio;

    @SerializedName(value = "invisible_view_monitor_ratio")
    private double invisibleViewMonitorRatio;

    @SerializedName(value = "threshold_dump_ratio")
    private double thresholdDumpRatio;

    @SerializedName(value = "fork_dump_black_list")
    private List<String> forkDumpBlackList;

    @SerializedName(value = "fork_dump_ver_black_list")
    private List<String> forkDumpVerBlackList;

    public final AnalysisConfig getAnalysisConfig() {
        return analysisConfig;
    }

    public final double getBitmapMonitorRatio() {
        return bitmapMonitorRatio;
    }

    public final double getFixActivityLeakRatio() {
        return fixActivityLeakRatio;
    }

    public final List<String> getForkDumpBlackList() {
        return forkDumpBlackList;
    }

    public final List<String> getForkDumpVerBlackList() {
        return forkDumpVerBlackList;
    }

    public final double getInvisibleViewMonitorRatio() {
        return invisibleViewMonitorRatio;
    }

    public final double getMemoryLevelRatio() {
        return memoryLevelRatio;
    }

    public final double getMemoryLevelReportRatio() {
        return memoryLevelReportRatio;
    }

    public final ThresholdConfig getThreshold() {
        return threshold;
    }

    public final double getMemoryTopReportRatio() {
        return memoryTopReportRatio;
    }

    public final double getOomDumpRatio() {
        return oomDumpRatio;
    }

    public final double getThresholdDumpRatio() {
        return thresholdDumpRatio;
    }
}
