package org.fenlato;

import android.graphics.Rect;

/**
 * Definition of a timed text.
 */
public final class IjkTimedText {
    private Rect mTextBounds = null;
    private String mTextChars = null;

    /**
     * @param bounds the bounding rectangle for the timed text.
     * @param text the actual text for the timed text.
     */
    public IjkTimedText(Rect bounds, String text) {
        mTextBounds = bounds;
        mTextChars = text;
    }

    /**
     * @return the bounding rectangle for the timed text.
     */
    public Rect getBounds() {
        return mTextBounds;
    }

    /**
     * @return the actual content for the timed text.
     */
    public String getText() {
        return mTextChars;
    }
}
