package cn.zenrevik.base.uilib;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KwSeekBar extends AppCompatSeekBar {

    public KwSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[62] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(event, this, 503);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.requestFocus();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[63] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 507);
            if (result.isSupported) {
                return (Parcelable) result.result;
            }
        }
        super.onSaveInstanceState();
        return null;
    }

}
