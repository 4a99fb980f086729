/*
 * Lets a horizontally scrolling view share swipes with a parent such as a ViewPager by clearing
 * the parent's disallow-intercept flag when the content sits at its left or right limit during a
 * move, and whenever a gesture ends. Every method first tests one bit in SwordSwitches.switches1;
 * when that bit is set and SwordProxy reports the call as supported, the proxy's outcome replaces
 * the method body. Saved state wraps the superclass state in a SavedState carrying an extra int.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 滑到左右边缘时允许父控件（如 ViewPager）拦截触摸事件的 HorizontalScrollView
 */
public class HorizontalScrollViewForViewPager extends HorizontalScrollView {

    public HorizontalScrollViewForViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when nothing is scrolled off to the left, that is, when getScrollX() is 0.
     */
    private boolean isAtLeftEdge() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[58] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 468);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.getScrollX() == 0;
    }

    private boolean isAtRightEdge() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[57] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 459);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Expects at least one child. The right edge is reached when the last child's right equals
        // scrollX plus width; for example, right 1200, scrollX 480 and width 720 give 1200 ==
        // 1200, so true, while scrollX 400 gives false.
        View lastItem = this.getChildAt(this.getChildCount() - 1);
        if (lastItem.getRight() != this.getScrollX() + this.getWidth()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[55] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 447);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The flag is only ever cleared here, before super.onTouchEvent runs, so the parent's next
        // intercept check already sees the change.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Mid-gesture the parent regains the touch only once the content is pinned at an
                // edge, so scrolling in the middle stays with this view.
                if (isAtLeftEdge() || isAtRightEdge()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // At gesture end the flag is reset unconditionally, so the next gesture starts
                // with the parent allowed to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[59] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(state, this, 476).isSupported) {
            return;
        }
        View.BaseSavedState ss;
        // A state that is not a SavedState makes the cast throw; the catch then wraps this view's
        // current superclass state, so restoring reapplies the present state instead of failing.
        try {
            ss = (SavedState) state;
            Log.e("ScrollRestoreTag", "强转");
        } catch (Exception e) {
            Log.e("ScrollRestoreTag", "强转异常");
            ss = new SavedState(super.onSaveInstanceState());
        }
        Log.e("ScrollRestoreTag", "HorizontalScrollViewForViewPager ss:" + (ss instanceof SavedState));
        // Only the wrapped superclass state is restored; scrollPosition is not read here.
        super.onRestoreInstanceState(ss.getSuperState());
    }


    @Override
    public Parcelable onSaveInstanceState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[59] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 480);
            if (result.isSupported) {
                return (Parcelable) result.result;
            }
        }
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        return ss;
    }

    /**
     * Adds an int to the base saved state; the Parcel constructor and writeToParcel must handle
     * fields in the same order, superclass data first, then scrollPosition.
     */
    static class SavedState extends BaseSavedState {
        public int scrollPosition;

        public SavedState(Parcel source) {
            super(source);
            scrollPosition = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[54] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{out, flags}, this, 438).isSupported) {
                return;
            }
            super.writeToParcel(out, flags);
            out.writeInt(scrollPosition);
        }

        @Override
        public String toString() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[54] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 440);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "HorizontalScrollView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " scrollPosition=" + scrollPosition + "}";
        }

        /**
         * Creator Android uses to rebuild a SavedState from a Parcel through the Parcel
         * constructor; newArray only allocates the typed array.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[54] >> 0 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 433);
                    if (result.isSupported) {
                        return (SavedState) result.result;
                    }
                }
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
