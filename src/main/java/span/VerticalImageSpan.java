/*
 * ImageSpan that centers its drawable on the middle of the font's ascent-to-descent band. getSize
 * reports the width and, when asked, widens the line metrics so a tall image fits. draw shifts the
 * canvas so the drawable's center meets the text's center.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span whose drawable sits in the vertical middle of the text line, so an icon placed
 * before a title lines up with the text.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Both methods use the drawable's bounds, so they must be set before layout; the returned
        // rect.right equals the width only when left is 0.
        Rect rect = getDrawable().getBounds();
        // fm is null when only the width is asked for, and then the line metrics are left alone.
        if (fm != null) {
            Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
            int fontHeight = fontFm.descent - fontFm.ascent;
            int drHeight = rect.bottom - rect.top;
            // The line grows to hold an image taller than the text, evenly above and below.
            int centerY = fontFm.ascent + fontHeight / 2;
            // For example, ascent -20 and descent 6 give height 26 and centerY -7; a 40-pixel
            // image then gives ascent min(-20, -27) = -27 and descent max(6, 13) = 13.
            fm.ascent = Math.min(fontFm.ascent, centerY - drHeight / 2);
            fm.descent = Math.max(fontFm.descent, centerY + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The value (descent + ascent) / 2 is the text center relative to the baseline y, and
        // subtracting half of bounds.bottom puts the drawable's middle there; with baseline 100,
        // ascent -20 and descent 6 the center is 93, so a 40-pixel image is moved to 73.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore keep the translate from shifting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
