package org.fenlato;

import cn.zenrevik.base.natives.NativeLibLoadHelper;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.base.util.SwordFeatureConfig;

public class ijkMediaTag {
    private long mNativeContext;

    static {
        if (SwordFeatureConfig.getTwoValue() == 1){
            NativeLibLoadHelper.simpleLoad("music3d");
            NativeLibLoadHelper.simpleLoad("kwffmpeg");
            NativeLibLoadHelper.simpleLoad("kwsdl");
            NativeLibLoadHelper.simpleLoad("openal");
            NativeLibLoadHelper.simpleLoad("openalwrapper");
            NativeLibLoadHelper.simpleLoad("kwplayer");
        }else if (SwordFeatureConfig.getTwoValue() == 2){
            NativeLibLoader.load("kwffmpeg");
            NativeLibLoader.load("kwMediaTag");
        }

    }

    public boolean open(String path) {
        mNativeContext = nativeOpen(path);
        return mNativeContext != 0;
    }

    public void close() {
        if (mNativeContext != 0) {
            nativeClose(mNativeContext);
            mNativeContext = 0;
        }
    }

    public int length() {
        return getLength(mNativeContext) / 1000;
    }

    public int bitrate() {
        return getBitrate(mNativeContext) / 1024;
    }

    public String title() {
        return getTitle(mNativeContext);
    }

    public String artist() {
        return getArtist(mNativeContext);
    }

    public String album() {
        return getAlbum(mNativeContext);
    }

    private static native long nativeOpen(String path);

    private static native void nativeClose(long context);

    private static native int getLength(long context);

    private static native int getBitrate(long context);

    private static native String getTitle(long context);

    private static native String getArtist(long context);

    private static native String getAlbum(long context);
}
