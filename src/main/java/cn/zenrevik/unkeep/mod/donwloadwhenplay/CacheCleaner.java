/*
 * Contract for a deferred file-deletion queue that spares the paths currently playing or being
 * prepared.
 */
package cn.zenrevik.unkeep.mod.donwloadwhenplay;

public interface CacheCleaner {

    void deleteUnneeded(String path);

    void addPendingDelete(String path);

    void setPreparingPath(String path);

    void setCurrentPath(String path);

    void cancelPendingDelete(String path);
}
