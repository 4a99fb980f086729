/*
 * Asks native code which extra audio format a data source holds and converts the returned code
 * through ExtraAudioFormat. The native libraries load once in the static block when the class
 * initialises, and sIsLoadSuccess records whether that worked. The private singleton exists only
 * so the native instance methods can be called.
 */
package com.tencent.qqmusic.mediaplayer.codec.extraformat;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.mediaplayer.NativeLibs;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import cn.zenrevik.p2p.Logger;

/**
 * 提供对ExtraFormat格式（如 SonyIa和夏)的识别功能
 */
public class ExtraFormatDetector {
    private static final String TAG = "ExtraFormatDetector";
    /**
     * SO库是否动态加载成功
     */
    public static boolean sIsLoadSuccess = false;

    private static final ExtraFormatDetector mInstance = new ExtraFormatDetector();

    public static ExtraAudioFormat.ExtraAudioType getFormat(@NonNull IDataSource dataSource) {
        ExtraAudioFormat.ExtraAudioType exType = ExtraAudioFormat.ExtraAudioType.UNKNONN;
        try {
            // Any Throwable, including a link error when the libraries did not load, is logged,
            // and the result stays UNKNONN.
            exType = ExtraAudioFormat.getExtraAudioType(mInstance.nativeGetFormat(dataSource));
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return exType;
    }

    public static ExtraAudioFormat.ExtraAudioType getFormat(@NonNull INativeDataSource dataSource) {
        ExtraAudioFormat.ExtraAudioType exType = ExtraAudioFormat.ExtraAudioType.UNKNONN;
        try {
            // Passes the source's native instance pointer instead of the Java object; failures are
            // handled as in the other overload.
            exType = ExtraAudioFormat.getExtraAudioType(mInstance.nativeGetFormatWithPointer(dataSource.getNativeInstance()));
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return exType;
    }

    /**
     * 检查格式
     *
     * @param datasource [in] 用于传递数据，当前不能为空
     * @return 格式值：夏、SONY-IA 或其它
     */
    private native int nativeGetFormat(IDataSource datasource);

    private native int nativeGetFormatWithPointer(long nativePointer);

    static {
        // Runs at class initialisation, before any getFormat call can reach native code.
        sIsLoadSuccess = NativeLibs.loadAll(NativeLibs.audioCommon, NativeLibs.extraMp4Parser);
    }
}
