/*
 * Checked exception pairing an error code with a message and a cause, thrown by data source
 * factories.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

/**
 * A data source could not be made or read; {@link #errorCode} tells why (negative codes).
 */
public class DataSourceException extends Exception {
    public final int errorCode;

    public DataSourceException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
