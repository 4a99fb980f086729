// Stand-in for KOOM's HeapAnalysisService: the Shark-based heap analyser of KOOM is not available
// in this build, so an analysis request is answered with onError on a background thread and no
// report file is written.
package com.kwai.koom.javaoom.monitor.analysis;

import android.content.Context;

public class HeapAnalysisService {

    public static void startAnalysisService(Context context, String hprofFile, String jsonFile,
                                            AnalysisExtraData extraData,
                                            final AnalysisReceiver.ResultCallBack resultCallBack) {
        // Context, both paths and extraData go unused; KOOM analyses that hprof into the json
        // file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (resultCallBack != null) {
                    resultCallBack.onError();
                }
            }
        }, "HeapAnalysis").start();
    }
}
