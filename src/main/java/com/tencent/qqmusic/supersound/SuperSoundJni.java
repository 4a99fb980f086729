/*
 * Declares the engine's native functions only; each call needs the native library loaded first, or
 * it throws UnsatisfiedLinkError. The handle from supersound_create_inst is the first argument of
 * the per-instance calls until supersound_destory_inst. Samples are passed as short arrays with a
 * size and an int array outSize.
 */
package com.tencent.qqmusic.supersound;

/**
 * Entry points of the super sound engine (library "SuperSound3", loaded by its users). Samples are
 * 16 bit; an instance handle of 0 or less means none.
 */
public class SuperSoundJni {

    public static native void supersound_init();

    public static native void supersound_init(int logLevel);

    public static native void supersound_register_func();

    public static native void supersound_init_path(String dataPath, String cachePath);

    public static native long supersound_create_inst(int sampleRate, int channels);

    public static native void supersound_destory_inst(long inst);

    public static native int supersound_set_effect(long inst, int type, int id);

    public static native int supersound_remove_effect(long inst, int type);

    public static native int supersound_effect_modify_complete(long inst);

    public static native int supersound_process_in(long inst, short[] data, int size, int[] outSize);

    public static native int supersound_process_out(long inst, short[] data, int size, int[] outSize);

    public static native SSRecommendItem[] supersound_get_recommend_item_list();
}
