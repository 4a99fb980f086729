/*
 * Draws a rounded track and a rounded thumb, and turns vertical drags that start on the thumb into
 * scroll requests for another view. The owner sets the thumb length and scale with setThumbRatio,
 * moves the thumb with setThumbOffset, and receives drag deltas multiplied by scaleFactor through
 * ScrollBarCallback. onMeasure rebuilds both rectangles from the padding and the current thumb
 * length. onDraw paints the track, then shifts the canvas by scrollOffset to paint the thumb.
 * Every touch event is consumed: a press decides whether a drag starts, moves report deltas, and
 * any other action ends the drag.
 */
package cn.zenrevik.kwmusiccar.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrevik.kwmusiccar.R.styleable;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Vertical scrollbar view. Dragging the thumb reports scaled content distances through
 * ScrollBarCallback. The thumb position changes only through setThumbOffset.
 */
public class CommonScrollBar extends View {
    private Paint trackPaint;
    private Paint thumbPaint;
    private RectF trackRect;
    private RectF thumbRect;
    /**
     * Thumb top in pixels, measured from the top padding. Only setThumbOffset writes it; drags
     * report distances but do not move it.
     */
    private int scrollOffset = 0;
    /**
     * Thumb height in pixels. 300 holds only until setThumbRatio computes a real length, which is
     * never below minThumbLength.
     */
    private float thumbLength = 300;
    private float minThumbLength = 3f;
    /**
     * Starts at 1, so a call to setThumbRatio with a ratio of 1 before any other change is
     * skipped.
     */
    private float scrollRatio = 1;

    private boolean dragging = false;
    private float lastTouchY;
    /**
     * Content pixels per track pixel; each drag delta is multiplied by it before reaching the
     * callback.
     */
    private float scaleFactor = 1f;
    /**
     * Shortest touch target; a thumb shorter than this gets a touch area of this height centered
     * on it.
     */
    private int touchAreaHeight = 80;
    private ScrollBarCallback scrollListener;
    /**
     * Largest scaled distance sent in one immediate onScroll call; bigger moves are split into
     * page-sized steps.
     */
    private int pageScrollDistance = 6000;

    public CommonScrollBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the switch bit is set and the proxy supports the call, the rest of setup is
        // skipped.
        if (switches1 != null && (switches1[641] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, attrs}, this, 5136).isSupported) {
            return;
        }
        // These skin colors apply only when attrs is null; with attrs they are replaced by styled
        // values or by the fallbacks below.
        int trackColor = SkinManager.getInstance().getColor(R.color.shallow_text_c4);
        int thumbColor = SkinManager.getInstance().getColor(R.color.text_color_highlight);
        if (attrs != null) {
            // Indices 6 and 4 are positions in the CommonScrollBar styleable array. Only the thumb
            // fallback depends on deep mode; the track fallback is the same in both branches.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.CommonScrollBar);
            if (SkinManager.getInstance().isDeepMode()) {
                trackColor = typedArray.getColor(6, SkinManager.getInstance().getColor(R.color.kw_common_cl_transparent));
                thumbColor = typedArray.getColor(4, SkinManager.getInstance().getColor(R.color.kw_common_cl_white_alpha_10));
            } else {
                trackColor = typedArray.getColor(6, SkinManager.getInstance().getColor(R.color.kw_common_cl_transparent));
                thumbColor = typedArray.getColor(4, SkinManager.getInstance().getColor(R.color.kw_common_cl_black_alpha_10));
            }
            typedArray.recycle();
        }
        trackRect = new RectF();
        thumbRect = new RectF();

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(1);

        thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStrokeWidth(1);
    }

    public boolean isTouchOnThumb(float cY) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[646] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cY, this, 5171);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Moves the touch into track coordinates so it can be compared with scrollOffset, which is
        // also measured from the top padding.
        cY = cY - getPaddingTop();
        if (thumbLength > touchAreaHeight) {
            return cY >= scrollOffset && cY <= scrollOffset + thumbLength;
        } else {
            // 滑块较短时以其中心为准取触摸区域
            float diff = touchAreaHeight / 2f;
            float real = thumbLength / 2f + scrollOffset;
            return cY >= (real - diff) && cY <= (real + diff);
        }
    }

    public void setThumbOffset(int scrollOffset) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[643] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(scrollOffset, this, 5147).isSupported) {
            return;
        }
        this.scrollOffset = scrollOffset;
        // Only a redraw is requested; the rectangles stay as they are, and onDraw applies the
        // offset through a canvas translate.
        invalidate();
    }

    public void setScrollBarCallback(ScrollBarCallback onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void setThumbRatio(float scrollRatio, int horizonScrollRange) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[643] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{scrollRatio, horizonScrollRange}, this, 5149).isSupported) {
            return;
        }
        // A call with an unchanged ratio also ignores a new horizonScrollRange, so scaleFactor
        // keeps its old value.
        if (this.scrollRatio != scrollRatio) {
            this.scrollRatio = scrollRatio;
            // Depends on the measured height; before the first measure the track length is zero or
            // less, and the thumb falls back to minThumbLength.
            float trackLen = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            //计算滑块长度，强制取整
            thumbLength = (int) (trackLen * scrollRatio);
            if (thumbLength < minThumbLength) {
                thumbLength = minThumbLength;
            }
            thumbRect.bottom = thumbRect.top + thumbLength;
            // Example: a range of 6000 over a 600-pixel track gives 10, so a 15-pixel drag asks
            // for 150 content pixels.
            scaleFactor = 1.f * horizonScrollRange / trackLen;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[642] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 5143).isSupported) {
            return;
        }
        float offset = scrollOffset;
        // The track is drawn before the translate, so only the thumb moves; thumbRect itself stays
        // anchored at the top padding.
        canvas.drawRoundRect(trackRect, 13f, 13f, trackPaint);

        canvas.translate(0, offset);
        canvas.drawRoundRect(thumbRect, 13f, 13f, thumbPaint);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[642] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 5141).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float scrollEnd = getMeasuredWidth() - getPaddingEnd() - 0.5f;
        float scrollStart = getPaddingStart() + 0.5f;
        // New rectangles on every measure use the current thumbLength; the half-pixel insets keep
        // the 1-pixel stroke inside the view.
        thumbRect = new RectF(scrollStart, getPaddingTop(), scrollEnd, getPaddingTop() + thumbLength);
        trackRect = new RectF(scrollStart, getPaddingTop(), scrollEnd, getMeasuredHeight() - getPaddingBottom());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[643] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(event, this, 5151);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float distance = event.getY() - lastTouchY;
                    // Only downward moves are limited, so the thumb bottom stays within the
                    // measured height. Example: height 600, offset 400, thumb 150 and raw distance
                    // 80 give 630, so distance becomes 50.
                    if (distance + scrollOffset + thumbLength > getMeasuredHeight()) {
                        distance = getMeasuredHeight() - scrollOffset - thumbLength;
                    }
                    final float scaledEventY = distance * scaleFactor;
                    // Updated on every move so the next delta is measured from this event.
                    lastTouchY = event.getY();
                    if (Math.abs(scaledEventY) > pageScrollDistance) {
                        // 距离过大时分批滚动
                        int listIndexFactor = (int) Math.floor(scaledEventY / pageScrollDistance);
                        int scalar = Math.abs(listIndexFactor);
                        final int direction = scaledEventY >= 0 ? 1 : -1;
                        for (int i = 0; i < scalar; i++) {
                            final int a = direction;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] switches11 = SwordSwitches.switches1;
                                    if (switches11 != null && (switches11[613] >> 2 & 1) > 0
                                            && SwordProxy.proxyOneArg(null, this, 4907).isSupported) {
                                        return;
                                    }
                                    // scrollListener must be set before any drag; it is used here
                                    // without a null check.
                                    scrollListener.onScroll(pageScrollDistance * a);
                                }
                            }, i * 20);
                        }
                        // The remainder goes out immediately, before any posted page step runs.
                        scrollListener.onScroll(scaledEventY - pageScrollDistance * direction * scalar);
                    } else {
                        scrollListener.onScroll(scaledEventY);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the press lands in the thumb's touch area; other presses
                // are consumed but ignored.
                dragging = isTouchOnThumb(event.getY());
                lastTouchY = event.getY();
                break;
            default:
                // Any action other than down or move ends the drag, including up and cancel.
                lastTouchY = 0;
                dragging = false;
                break;
        }
        // Returning true keeps later events of the gesture coming to this view even when no drag
        // is active.
        return true;
    }

    public interface ScrollBarCallback {
        void onScroll(float y);
    }
}
