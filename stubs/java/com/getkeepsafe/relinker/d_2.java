// Stand-in for the relinker helper the player reaches as d_2.c().d(context, name) (a renamed class
// placed in ReLinker's package, not part of the public library): the path where ReLinker keeps its
// unpacked copy of a native library, <app "lib" dir>/lib<name>.so.
package com.getkeepsafe.relinker;

import android.content.Context;

import java.io.File;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 c() {
        return INSTANCE;
    }

    public String d(Context context, String library) {
        File dir = context.getDir("lib", Context.MODE_PRIVATE);
        return new File(dir, System.mapLibraryName(library)).getAbsolutePath();
    }
}
