// Stand-in for the StackBlur library's native blur (its native library cannot load on the JVM): the same blur
// done in Java by JavaBlurProcess.
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class NativeBlurProcess {

    public static Bitmap blur(Bitmap original, float radius) {
        return JavaBlurProcess.blurBitmap(original, Math.round(radius));
    }
}
