package com.lordaren.ixvato.memory.common;

import kotlin.Pair;

public final class ErrorCode {

    public static final ErrorCode INSTANCE = new ErrorCode();
    private static final Pair<Integer, String> success = new Pair<>(0, "success");
    private static final Pair<Integer, String> loadSoFailed = new Pair<>(1001, "load so failed");
    private static final Pair<Integer, String> dumpFailed = new Pair<>(1201, "dump failed");
    private static final Pair<Integer, String> analystFailed = new Pair<>(1202, "analyst failed");
    private static final Pair<Integer, String> disable = new Pair<>(1203, "disable");

    static {
        new Pair<>(1301, "occur java exception when upload file to server");
    }

    private ErrorCode() {
    }

    public final Pair<Integer, String> getAnalystFailed() {
        return analystFailed;
    }

    public final Pair<Integer, String> getDisable() {
        return disable;
    }

    public final Pair<Integer, String> getDumpFailed() {
        return dumpFailed;
    }

    public final Pair<Integer, String> getLoadSoFailed() {
        return loadSoFailed;
    }

    public final Pair<Integer, String> getSuccess() {
        return success;
    }
}
