// Stand-in for KOOM's AnalysisReceiver: carries the result callback of a heap analysis.
package com.kwai.koom.javaoom.monitor.analysis;

public class AnalysisReceiver {

    public interface ResultCallBack {
        void onSuccess();

        void onError();
    }
}
