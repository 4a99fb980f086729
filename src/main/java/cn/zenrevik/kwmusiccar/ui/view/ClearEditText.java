/*
 * Edit text that uses its right compound drawable as a clear button, shown only while the field
 * has focus and holds text; tapping that area empties the field. initClearIcon captures the
 * drawable once and registers the view as its own focus and text listener. onFocusChange and
 * onTextChanged then drive setClearIconVisible, which swaps the right drawable in or out and keeps
 * the other three. The focused flag links the two listeners, so text changes on an unfocused field
 * never show the icon.
 */
package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;
    private boolean clearIconVisible;
    /**
     * Last focus state seen by onFocusChange; onTextChanged reads it.
     */
    private boolean focused;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        byte[] switches1 = SwordSwitches.switches1;
        // When the switch bit is set and the proxy supports the call, the icon is not captured and
        // no listeners are registered.
        if (switches1 != null && (switches1[614] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4913).isSupported) {
            return;
        }
        // Index 2 is the right drawable in the left, top, right, bottom order. Without one, no
        // listeners are registered; setClearDrawable can supply an icon later, but focus and text
        // changes will not toggle it.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon != null) {
            // setCompoundDrawables uses each drawable's bounds as given, so they are set here to
            // the intrinsic size before the icon is first shown.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
            setClearIconVisible(false);
            // A later outside call to setOnFocusChangeListener replaces this listener and stops
            // focus from updating the icon.
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setClearIconVisible(boolean visible) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[615] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(visible, this, 4922).isSupported) {
            return;
        }
        clearIconVisible = visible;
        Drawable rightDrawable = visible ? clearIcon : null;
        // Reads the current drawables on every call, so left, top and bottom drawables set
        // elsewhere are preserved.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void setClearDrawable(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[618] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(drawable, this, 4947).isSupported) {
            return;
        }
        this.clearIcon = drawable;
        // Reapplies the stored visibility: a new drawable appears at once if the icon was showing,
        // and stays hidden otherwise.
        setClearIconVisible(clearIconVisible);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[614] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{v, hasFocus}, this, 4917).isSupported) {
            return;
        }
        this.focused = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon shows only if text is already present; a field holding
            // "abc" shows it, an empty field does not.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[615] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{s, start, before, count}, this, 4926).isSupported) {
            return;
        }
        // Text set while unfocused, such as by setText from code, leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[614] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(event, this, 4914);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Tests the drawable actually displayed, so taps in that area do nothing while the
            // icon is hidden.
            if (getCompoundDrawables()[2] != null) {
                // Only the x coordinate is tested. For example, with width 400, total right
                // padding 60 and right padding 10, a release between x 340 and 390 clears the
                // text.
                boolean isInnerWidth = event.getX() > (getWidth() - getTotalPaddingRight())
                        && event.getX() < (getWidth() - getPaddingRight());
                if (isInnerWidth) {
                    // Clearing fires onTextChanged, which hides the icon while the field is
                    // focused.
                    setText("");
                }
            }
        }
        // The event always reaches the base class, so taps still move the cursor and focus as
        // usual.
        return super.onTouchEvent(event);
    }
}
