/*
 * Mutable public pair of url and bitmap, stored exactly as passed with no checks.
 */
package model;

import android.graphics.Bitmap;

/**
 * A loaded picture with the address it came from.
 */
public class BitmapInfo {

    public String url;
    public Bitmap bitmap;

    public BitmapInfo(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }
}
