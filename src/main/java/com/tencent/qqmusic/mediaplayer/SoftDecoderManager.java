/*
 * Gives out decoders from one lazily created, process-wide SoftDecoderManager instance. Both
 * createDecoder overloads ignore their data-source argument and return a new NativeDecoder on
 * every call.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.codec.NativeDecoder;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import cn.zenrevik.p2p.Logger;

/**
 * 软解码管理类
 */
public class SoftDecoderManager {

    private static final String TAG = "SoftDecoderManager";

    private static SoftDecoderManager mInstance;

    private SoftDecoderManager() {
    }

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public static synchronized SoftDecoderManager getInstance() {
        if (mInstance == null) {
            mInstance = new SoftDecoderManager();
        }
        return mInstance;
    }

    /**
     * 根据参数的dataSource创建对应的解码器
     *
     * @param dataSource 数据来源
     */
    public BaseDecoder createDecoder(IDataSource dataSource) {
        Logger.i(TAG, "[createDecoder] IDataSource");
        return new NativeDecoder();
    }

    /**
     * Behaves like the IDataSource overload: the argument is unused and a fresh NativeDecoder is
     * returned.
     */
    public BaseDecoder createDecoder(INativeDataSource datasource) {
        Logger.i(TAG, "[createDecoder] IDataSource");
        return new NativeDecoder();
    }
}
