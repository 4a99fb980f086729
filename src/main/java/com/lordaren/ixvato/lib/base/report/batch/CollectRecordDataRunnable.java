/*
 * Holds only a shared mutable counter. The class cannot be instantiated, and the field has no
 * synchronization of its own.
 */
package com.lordaren.ixvato.lib.base.report.batch;

/**
 * Holds how many more failed reports may still be kept for a later batch upload.
 */
public final class CollectRecordDataRunnable {

    /**
     * Starts at 10; ReportMachine takes one for each report it caches and gives one back for each
     * cached report that is sent.
     */
    public static int canCacheDataNum = 10;

    private CollectRecordDataRunnable() {
    }
}
