package com.lordaren.ixvato.memory.common;

import android.os.Process;

import util.StringDecoder;

public final class ProcPaths {

    static {
        // the decoded value is not used
        StringDecoder.decode("", "");
    }

    public static final ProcPaths INSTANCE = new ProcPaths();
    private static final String statusPath = "/proc/" + Process.myPid() + "/status";
    private static final String limitsPath = "/proc/" + Process.myPid() + "/limits";
    private static final String fdPath = "/proc/" + Process.myPid() + "/fd";
    private static final String smapsPath = "/proc/" + Process.myPid() + "/smaps";

    private ProcPaths() {
    }

    public final String getFdPath() {
        return fdPath;
    }

    public final String getLimitsPath() {
        return limitsPath;
    }

    public final String getSmapsPath() {
        return smapsPath;
    }

    public final String getStatusPath() {
        return statusPath;
    }
}
