/*
 * Makes a stream's data source; the Java form is never null, while the native form may be null.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the data source of a stream, in Java or native form.
 */
public interface IDataSourceFactory {
    @NonNull
    IDataSource createDataSource() throws DataSourceException;

    @Nullable
    INativeDataSource createNativeDataSource() throws DataSourceException;
}
