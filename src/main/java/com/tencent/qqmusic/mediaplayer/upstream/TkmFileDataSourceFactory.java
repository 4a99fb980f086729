/*
 * Gives a player two data sources for one file: the Java IDataSource passed in, returned
 * unchanged, and a native source built on demand from the path. The native library loads once in a
 * static block, and its outcome gates every native creation.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.NativeLibs;

public class TkmFileDataSourceFactory implements IDataSourceFactory {
    private final String filePath;
    private IDataSource mDataSource;

    private static final String TAG = "TkmFileDataSource";
    /**
     * Stays false if loading throws or reports failure, so native creation fails with -3 instead
     * of calling an unbound native method.
     */
    private static boolean soLoadSucceed = false;

    static {
        try {
            soLoadSucceed = NativeLibs.loadAll(NativeLibs.audioCommon, NativeLibs.QmNativeDataSource);
        } catch (Throwable e) {
            Log.e(TAG, "failed to load QmNativeDataSource!", e);
        }
    }

    public static native long createNativeDataSource(String path);

    public TkmFileDataSourceFactory(String filePath, IDataSource dataSource) {
        this.mDataSource = dataSource;
        this.filePath = filePath;
    }

    @Override
    @NonNull
    public IDataSource createDataSource() {
        return mDataSource;
    }

    @Override
    @Nullable
    public INativeDataSource createNativeDataSource() throws DataSourceException {
        // Failures map to distinct codes: empty or null path -5, no library -3, native throw -2,
        // zero handle -4.
        if (TextUtils.isEmpty(filePath)) {
            throw new DataSourceException(-5, "filePath is empty!", null);
        }

        if (!soLoadSucceed) {
            throw new DataSourceException(-3, "so load failed!", null);
        }

        long nativeDataSource = 0;
        try {
            nativeDataSource = createNativeDataSource(filePath);
        } catch (Throwable e) {
            throw new DataSourceException(-2, e.getMessage(), e);
        }

        if (nativeDataSource == 0) {
            throw new DataSourceException(-4, "failed to create nativeDataSource!", null);
        }
        // The format is fixed to M4A without inspecting the file.
        return new DefaultNativeDataSource(nativeDataSource, AudioFormat.AudioType.M4A);
    }
}
