/*
 * Applies an icon font to a text view, loading the font once from the app's assets and sharing it
 * with every instance, and falls back to the default font when it cannot be loaded.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text is icon glyphs: it draws with the app's icon font
 * (assets/fonts/iconfont.ttf) when the app ships one, else with the default font.
 */
public class IconFontTextView extends AppCompatTextView {

    private static final String FONT_PATH = "fonts/iconfont.ttf";

    private static Typeface iconTypeface;
    private static boolean typefaceLoaded = false;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = getIconTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
        // Drops the extra font space above and below the text, so the view's height follows the
        // glyph more closely.
        setIncludeFontPadding(false);
    }

    private static synchronized Typeface getIconTypeface(Context context) {
        if (!typefaceLoaded) {
            // The flag is set before the load is tried, so a missing or bad font is tried only
            // once per process and every later view keeps the default font.
            typefaceLoaded = true;
            try {
                // The application's assets are used, so the static cache holds no reference to an
                // activity; createFromAsset throws a RuntimeException when the file is missing.
                iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                iconTypeface = null;
            }
        }
        return iconTypeface;
    }
}
