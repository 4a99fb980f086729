/*
 * Entry points for running cache eviction and keeping play-cache records in step with the
 * database.
 */
package cn.zenrevik.unkeep.mod.donwloadwhenplay;

public interface DownloadWhenPlayApi {

    void runCacheStrategy();

    /** 插入或者更新 */
    void insertItem(DownloadedItem item);

    /** 从数据库更新一遍 */
    void updateRecords();



}
