package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener progressListener;
    private int lastProgress = 0;

    public VerticalSeekBar(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onDraw(Canvas c) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[90] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(c, this, 727).isSupported) {
            return;
        }
        // Draw the horizontal bar rotated into a vertical one
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[90] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 724).isSupported) {
            return;
        }
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int ow, int oh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[87] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{w, h, ow, oh}, this, 699).isSupported) {
            return;
        }
        super.onSizeChanged(h, w, oh, ow);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[91] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(event, this, 733);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (progressListener != null) {
                    progressListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setSelected(true);
                break;

            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(event);
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                if (progress < 0) {
                    progress = 0;
                }
                if (progress > getMax()) {
                    progress = getMax();
                }
                setProgress(progress);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    if (progressListener != null) {
                        progressListener.onProgressChanged(this, progress, true);
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                setPressed(true);
                setSelected(true);
                break;

            case MotionEvent.ACTION_UP:
                if (progressListener != null) {
                    progressListener.onStopTrackingTouch(this);
                }
                setPressed(false);
                setSelected(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                setPressed(false);
                setSelected(false);
                break;
        }

        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        progressListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[102] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(progress, this, 820).isSupported) {
            return;
        }
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
