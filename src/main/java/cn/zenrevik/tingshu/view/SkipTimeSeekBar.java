/*
 * Draws a track with two thumbs and turns touches into the two skip times held by a pair of
 * SkipTimeSeekBarItem objects. The setters clamp through the item and redraw. onDraw places each
 * thumb from its item's fraction of its own half. onTouchEvent picks the thumb by which side of
 * the middle the finger lands on and drives moveTo, which maps x back to a time, stores it and
 * tells the listener. The dragged thumb stays in dragging from touch down until release or cancel.
 */
package cn.zenrevik.tingshu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A bar with two thumbs for an audiobook's skip times: the left half sets how much of the intro
 * is skipped (0 to the maximum start time), the right half, read from the right end, how much of
 * the outro.
 */
public class SkipTimeSeekBar extends View {

    private final SkipTimeSeekBarItem startItem = new SkipTimeSeekBarItem(true);
    private final SkipTimeSeekBarItem endItem = new SkipTimeSeekBarItem(false);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SkipTimeListener listener;
    /**
     * Thumb being dragged; null means move events are ignored.
     */
    private SkipTimeSeekBarItem dragging;
    /**
     * Thumb radius in pixels (10dp); it also insets the track at both ends, so a thumb at 0 or at
     * the maximum stays fully inside the view.
     */
    private float thumbRadius;

    public SkipTimeSeekBar(Context context) {
        this(context, null);
    }

    public SkipTimeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkipTimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(0xFF5A5A5A);
        trackPaint.setStrokeWidth(4 * density);
        activePaint.setColor(0xFF2F9BFF);
        activePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setSkipTimeListener(SkipTimeListener listener) {
        this.listener = listener;
    }

    public void setMaxStartTime(int maxTime) {
        startItem.setMaxTime(maxTime);
        invalidate();
    }

    public void setMaxEndTime(int maxTime) {
        endItem.setMaxTime(maxTime);
        invalidate();
    }

    public void setSkipStartTime(long time) {
        startItem.setTime(time);
        invalidate();
    }

    public void setSkipEndTime(long time) {
        endItem.setTime(time);
        invalidate();
    }

    /**
     * The intro (start) or outro skip time, in ms.
     */
    public long getSkipTime(boolean start) {
        return start ? startItem.getTime() : endItem.getTime();
    }

    /**
     * The skip time as "mm:ss".
     */
    public String getSkipTimeText(boolean start) {
        // Whole seconds, truncated: 125900 ms gives 125 s and "02:05"; 100 minutes or more prints
        // three minute digits.
        long seconds = getSkipTime(start) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * Split point of the two halves; each thumb moves only within its own half, so the two never
     * cross.
     */
    private float middle() {
        return (left() + right()) / 2f;
    }

    /**
     * The start thumb grows rightward from left(): with left 20, middle 200 and fraction 0.5 it
     * sits at 110.
     */
    private float startX() {
        return left() + (middle() - left()) * startItem.getFraction();
    }

    /**
     * The end thumb grows leftward from right(): with right 380, middle 200 and fraction 0.25 it
     * sits at 335.
     */
    private float endX() {
        return right() - (right() - middle()) * endItem.getFraction();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        canvas.drawLine(left(), cy, right(), cy, trackPaint);
        float sx = startX();
        float ex = endX();
        // Active segments run from each end to its thumb, so the coloured length shows how much is
        // skipped.
        canvas.drawLine(left(), cy, sx, cy, activePaint);
        canvas.drawLine(ex, cy, right(), cy, activePaint);
        canvas.drawCircle(sx, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(ex, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches left of the middle take the start thumb and all others the end thumb,
                // wherever the thumbs currently sit.
                dragging = x < middle() ? startItem : endItem;
                dragging.setSelected(true);
                // Keeps scrolling parents from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onItemSelected(dragging);
                    listener.onStartTrackingTouch(this);
                }
                // A tap alone sets the time, because the thumb jumps to the touch point.
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    // The release position counts as the last move before the thumb is deselected.
                    moveTo(x);
                    dragging.setSelected(false);
                    if (listener != null) {
                        listener.onItemUnselected(dragging);
                        listener.onStopTrackingTouch(this);
                    }
                    dragging = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        // Half the track length; before layout the width is 0, so this is negative, no time can be
        // derived, and nothing changes.
        float half = middle() - left();
        if (half <= 0) {
            return;
        }
        if (dragging == startItem) {
            // Example with left 20 and half 180: x 110 gives fraction 0.5 and, for a 60000 ms
            // maximum, 30000 ms; any x past the middle clamps to the maximum.
            float fraction = Math.max(0f, Math.min(1f, (x - left()) / half));
            startItem.setTime(Math.round(fraction * startItem.getMaxTime()));
            if (listener != null) {
                listener.onStartTimeChanged(this);
            }
        } else {
            // Measured from the right end: x 335 with right 380 gives (380 - 335) / 180 = 0.25, a
            // quarter of the end maximum.
            float fraction = Math.max(0f, Math.min(1f, (right() - x) / half));
            endItem.setTime(Math.round(fraction * endItem.getMaxTime()));
            if (listener != null) {
                listener.onEndTimeChanged(this);
            }
        }
        invalidate();
    }
}
