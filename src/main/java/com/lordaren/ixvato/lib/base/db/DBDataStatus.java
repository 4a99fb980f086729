/*
 * Two states for stored records, each with a fixed integer code: TO_SEND is 1 and SENT is 2.
 */
package com.lordaren.ixvato.lib.base.db;

public enum DBDataStatus {
    TO_SEND(1),
    SENT(2);

    private final int code;

    private DBDataStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
