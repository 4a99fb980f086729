/*
 * Mutable holder of one bitmap; getBitmap returns null until setBitmap runs.
 */
package feedback;

import android.graphics.Bitmap;

/**
 * The feedback QR code the backend serves, decoded to a bitmap.
 */
public class FeedbackQrCode {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
