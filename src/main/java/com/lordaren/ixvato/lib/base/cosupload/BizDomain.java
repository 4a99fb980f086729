/*
 * Fixed set of upload domains, each carrying the folder key string that getKey returns.
 */
package com.lordaren.ixvato.lib.base.cosupload;

/**
 * Business domain of a large file uploaded to object storage; the key is the folder the file is
 * stored under.
 */
public enum BizDomain {
    MEMORY_DUMP("memory_dump"),
    OOM("oom"),
    Leak("leak");

    private final String key;

    BizDomain(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
