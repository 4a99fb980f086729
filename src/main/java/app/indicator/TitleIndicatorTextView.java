/*
 * Adds nothing to IndicatorTextView: its one constructor only passes the context on to the parent.
 */
package app.indicator;

import android.content.Context;

/**
 * The default title view of TextNavigatorAdapter: a centred IndicatorTextView.
 */
public class TitleIndicatorTextView extends IndicatorTextView {

    public TitleIndicatorTextView(Context context) {
        super(context);
    }
}
