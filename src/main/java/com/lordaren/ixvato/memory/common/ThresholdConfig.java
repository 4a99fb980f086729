package com.lordaren.ixvato.memory.common;

import com.google.gson.annotations.SerializedName;

public final class ThresholdConfig {

    @SerializedName(value = "fd")
    private int fdLimit = 1000;

    @SerializedName(value = "thread")
    private int threadLimit = 450;

    @SerializedName(value = "dalvik")
    private int dalvikLimit = 80;

    @SerializedName(value = "native")
    private int nativeLimit = 100;

    @SerializedName(value = "vm")
    private long vmLimit = 3800 * 1024 * 1024L;

    @SerializedName(value = "pss")
    private long pssLimit = 1024 * 1024 * 1024L;

    @SerializedName(value = "big_bitmap")
    private int bigBitmap = 5 * 1024 * 1024;

    @SerializedName(value = "exceed_bitmap")
    private float exceedBitmap = 1.5f;

    @SerializedName(value = "exceed_invisible_bitmap")
    private int exceedInvisibleBitmap = 500 * 1024;

    @SerializedName(value = "invisible_view")
    private float invisibleView = 0.5f;

    @SerializedName(value = "big_object")
    private int bigObject = 5 * 1024 * 1024;

    @SerializedName(value = "big_object_path")
    private int bigObjectPath = 20 * 1024 * 1024;

    public final int getBigBitmap() {
        return bigBitmap;
    }

    public final int getBigObject() {
        return bigObject;
    }

    public final int getBigObjectPath() {
        return bigObjectPath;
    }

    public final int getDalvikLimit() {
        return dalvikLimit;
    }

    public final float getExceedBitmap() {
        return exceedBitmap;
    }

    public final int getExceedInvisibleBitmap() {
        return exceedInvisibleBitmap;
    }

    public final int getFdLimit() {
        return fdLimit;
    }

    public final float getInvisibleView() {
        return invisibleView;
    }

    public final int getNativeLimit() {
        return nativeLimit;
    }

    public final long getPssLimit() {
        return pssLimit;
    }

    public final int getThreadLimit() {
        return threadLimit;
    }

    public final long getVmLimit() {
        return vmLimit;
    }
}
