/*
 * Declares native string encode and decode functions, and loads the kwinfodecode library in a
 * static block only when CpuAbi.isSupportedType(4) is true.
 */
package cn.zenrevik.common.utils;

import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.NativeLibLoader;

public class KwDecode {
    static {
        if (CpuAbi.isSupportedType(4)) {
            NativeLibLoader.loadLibrary("kwinfodecode");
        }
    }

    public static native  String  Kwencode(String str);

    public static native  String  Kwdecode(String str);
}
