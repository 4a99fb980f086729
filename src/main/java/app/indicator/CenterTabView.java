/*
 * An IndicatorTextView whose only change is Gravity.CENTER, set at construction so the text is
 * centred on both axes.
 */
package app.indicator;

import android.content.Context;
import android.view.Gravity;

/**
 * Centred tab title, for tabs with a line indicator under each title; the content edges are the
 * centred text's, as IndicatorTextView measures them.
 */
public class CenterTabView extends IndicatorTextView {

    public CenterTabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
