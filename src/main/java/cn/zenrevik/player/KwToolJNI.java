/*
 * LOADED is computed once when the class initializes; UrlSign checks it before each call, so
 * nativeUrlSign is never invoked without the library, which would throw UnsatisfiedLinkError.
 */
package cn.zenrevik.player;

import android.content.Context;

import cn.zenrevik.base.util.NativeLibLoader;

/**
 * URL signing of the native tool library (libkwtool). The library can't load on the JVM;
 * NativeLibLoader then reports it as not loaded and UrlSign gives null, so callers send the url
 * unsigned.
 */
public class KwToolJNI {
    private static final boolean LOADED = NativeLibLoader.loadLibrary("kwtool");

    public static byte[] UrlSign(Context context, String url, String data) {
        if (!LOADED) {
            return null;
        }
        return nativeUrlSign(context, url, data);
    }

    private static native byte[] nativeUrlSign(Context context, String url, String data);
}
