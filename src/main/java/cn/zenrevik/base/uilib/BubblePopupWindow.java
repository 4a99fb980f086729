/*
 * A popup that places its content beside an anchor view, on one chosen side, from the content's
 * measured size and the anchor's position in its window. When the content is a BubbleView, its leg
 * is turned back toward the anchor. The constructor makes the popup wrap its content and close on
 * outside touches. setBubbleView must come before showAtAnchor, since without content nothing is
 * shown.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup that shows a bubble view beside an anchor view. A BubbleView content gets its leg turned
 * toward the anchor.
 */
public class BubblePopupWindow extends PopupWindow {

    public BubblePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the window underneath keeps key input; the transparent drawable keeps
        // the popup from painting any backdrop behind the bubble.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBubbleView(View view) {
        setContentView(view);
    }

    /**
     * Shows the bubble on the given side of the anchor (Gravity.TOP, BOTTOM, LEFT or RIGHT). Along
     * that side, the offset is where the bubble's middle falls, measured from the anchor's start;
     * across it, the offset is the gap to the anchor. Nothing is shown while the anchor is not in a
     * window.
     */
    public void showAtAnchor(View anchor, int gravity, int offset, int gap) {
        View content = getContentView();
        if (anchor == null || content == null || anchor.getWindowToken() == null) {
            return;
        }
        // Measured without limits, before it is shown, to get the content's natural size for the
        // placement arithmetic.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x;
        int y;
        BubbleView.BubbleLegOrientation leg;
        switch (gravity) {
            case Gravity.TOP:
                // E.g. an anchor at (100, 400), offset 50, gap 8 and a 120×60 bubble give x = 100
                // + 50 − 60 = 90 and y = 400 − 60 − 8 = 332.
                x = location[0] + offset - width / 2;
                y = location[1] - height - gap;
                leg = BubbleView.BubbleLegOrientation.BOTTOM;
                break;
            case Gravity.LEFT:
                x = location[0] - width - gap;
                y = location[1] + offset - height / 2;
                leg = BubbleView.BubbleLegOrientation.RIGHT;
                break;
            case Gravity.RIGHT:
                x = location[0] + anchor.getWidth() + gap;
                y = location[1] + offset - height / 2;
                leg = BubbleView.BubbleLegOrientation.LEFT;
                break;
            case Gravity.BOTTOM:
            // Any other gravity, Gravity.START included, falls through to the bottom placement.
            default:
                x = location[0] + offset - width / 2;
                y = location[1] + anchor.getHeight() + gap;
                leg = BubbleView.BubbleLegOrientation.TOP;
                break;
        }
        if (content instanceof BubbleView) {
            // The leg sits at the middle of the touching side: width/2 for a top or bottom leg,
            // height/2 for a side leg.
            boolean horizontal = leg == BubbleView.BubbleLegOrientation.TOP || leg == BubbleView.BubbleLegOrientation.BOTTOM;
            ((BubbleView) content).setLeg(leg, horizontal ? width / 2f : height / 2f, 0);
        }
        // Negative positions are clamped to 0, so a bubble near the top or left edge starts at
        // that edge and is then no longer centred on the offset.
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
