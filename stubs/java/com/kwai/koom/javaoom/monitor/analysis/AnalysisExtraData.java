// Stand-in for KOOM's AnalysisExtraData: extra values written beside a heap analysis report.
package com.kwai.koom.javaoom.monitor.analysis;

public class AnalysisExtraData {

    public String reason;
    public String usageSeconds;
    public String currentPage;
}
