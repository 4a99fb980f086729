// Stand-in for the StackBlur library's blur manager, which the callers reach by its shrunk name a_2: b() blurs
// with JavaBlurProcess.
package com.enrique.stackblur;

import android.graphics.Bitmap;

public class a_2 {

    public Bitmap b(Bitmap original, float radius) {
        return JavaBlurProcess.blurBitmap(original, Math.round(radius));
    }
}
