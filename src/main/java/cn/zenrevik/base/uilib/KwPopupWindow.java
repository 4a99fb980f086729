/*
 * Places a popup beside an anchor: it measures the content first, computes window coordinates from
 * the anchor's location, then shows the popup at that point. The constructor sets the popup to
 * take focus and to close on outside taps. The caller sets the content, and may set a pixel width,
 * before calling showAt.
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
 * Popup panel placed beside an anchor view; a tap outside closes it. Its width is set by the
 * caller, its height wraps the content.
 */
public class KwPopupWindow extends PopupWindow {

    /** Centre the panel across the window (narrow screens, where it nearly fills the width). */
    public static final int ALIGN_WINDOW = 0;
    /** Centre the panel on the anchor. */
    public static final int ALIGN_ANCHOR = 1;

    public KwPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background drawable set, focusable and outside touchable let a tap outside
        // dismiss the panel; the background is transparent so only the content's own background
        // shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setPopupContent(View view) {
        setContentView(view);
    }

    /**
     * Shows the panel on the given side of the anchor (Gravity.TOP, BOTTOM, LEFT or RIGHT), gap
     * pixels away from it, centred either on the anchor or across the window (align). Nothing is
     * shown while the anchor is not in a window.
     */
    public void showAt(View anchor, int gravity, float gap, int align) {
        View content = getContentView();
        if (anchor == null || content == null || anchor.getWindowToken() == null) {
            return;
        }
        // WRAP_CONTENT is negative, so only a pixel width set by the caller fixes the width;
        // otherwise the content takes the width it wants.
        int widthSpec = getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The content is measured here because the popup has not been laid out yet, and its size
        // is needed to place it.
        content.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        // Coordinates are in the anchor's window, which is where showAtLocation places the panel.
        anchor.getLocationInWindow(location);
        View root = anchor.getRootView();
        // gap is truncated, so 7.9 gives 7 pixels.
        int offset = (int) gap;
        int x;
        int y;
        // Example, BOTTOM: an anchor at (100, 200) sized 80 by 40, content 300 by 120 and gap 8
        // give x = 100 + (80 - 300) / 2 = -10 and y = 200 + 40 + 8 = 248; any other gravity value
        // is treated as BOTTOM.
        switch (gravity) {
            case Gravity.LEFT:
                x = location[0] - width - offset;
                y = location[1] + (anchor.getHeight() - height) / 2;
                break;
            case Gravity.RIGHT:
                x = location[0] + anchor.getWidth() + offset;
                y = location[1] + (anchor.getHeight() - height) / 2;
                break;
            case Gravity.TOP:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] - height - offset;
                break;
            case Gravity.BOTTOM:
            default:
                x = location[0] + (anchor.getWidth() - width) / 2;
                y = location[1] + anchor.getHeight() + offset;
                break;
        }
        // align only matters for TOP and BOTTOM; with a root 1000 wide and content 300 wide, x
        // becomes 350.
        if (align == ALIGN_WINDOW && (gravity == Gravity.TOP || gravity == Gravity.BOTTOM)) {
            x = (root.getWidth() - width) / 2;
        }
        // Clamping keeps the panel from starting left of or above the window edge (the -10 above
        // becomes 0); the right and bottom edges are not clamped.
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }
}
