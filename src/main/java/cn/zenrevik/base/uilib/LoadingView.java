package cn.zenrevik.base.uilib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.zenrevik.kwmusiccar.R.styleable;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class LoadingView extends View {

    private Paint paint;

    private List<AnimatedLine> bars = new ArrayList<>();

    private int strokeWidth;

    private int color;

    private int lineCount;

    private int duration;

    private int staggerDelay;

    private int maxHeight;

    private int minHeight;

    private int spacing;

    private boolean running;

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, styleable.LoadingView);
        staggerDelay = array.getInt(1, 200);
        duration = array.getInt(2, 1000);
        lineCount = array.getInt(0, 5);
        strokeWidth = array.getDimensionPixelOffset(4, 10);
        maxHeight = array.getDimensionPixelOffset(5, 100);
        minHeight = array.getDimensionPixelOffset(6, 20);
        spacing = array.getDimensionPixelOffset(7, 20);
        color = array.getColor(3, SkinManager.getInstance().getColor(R.color.text_color_highlight));
        array.recycle();
        initPaint();
        for (int i = 0; i < lineCount; i++) {
            bars.add(new AnimatedLine(i));
        }
    }

    private void initPaint() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[70] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 564).isSupported) {
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    public void stop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 624).isSupported) {
            return;
        }
        for (AnimatedLine line : bars) {
            line.stop();
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[77] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 620).isSupported) {
            return;
        }
        for (AnimatedLine line : bars) {
            line.start();
            running = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[76] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 612).isSupported) {
            return;
        }
        super.onDraw(canvas);
        for (AnimatedLine line : bars) {
            canvas.drawLine(line.getStartX(), line.getStartY(), line.getEndX(), line.getEndY(), paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[75] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{w, h, oldw, oldh}, this, 608).isSupported) {
            return;
        }
        for (AnimatedLine line : bars) {
            line.setSize(w, h);
        }
    }

    class AnimatedLine implements ValueAnimator.AnimatorUpdateListener {
        private int width;
        private int height;
        private int index;
        private ValueAnimator animator;
        private float startX;
        private float startY;
        private float endX;
        private float endY;

        public AnimatedLine(int index) {
            this.index = index;
            setupAnimator();
        }

        private void setupAnimator() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[67] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 543).isSupported) {
                return;
            }
            animator = ValueAnimator.ofFloat(minHeight, maxHeight, minHeight);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(this);
            animator.setStartDelay(index * staggerDelay);
        }

        private void updateLine(float y) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[72] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(y, this, 584).isSupported) {
                return;
            }
            int totalWidth = width;
            int linesWidth = lineCount * strokeWidth;
            int spacesWidth = (lineCount - 1) * spacing;
            int startXOffset = (totalWidth - linesWidth - spacesWidth) / 2;
            startX = index * (strokeWidth + spacing) + startXOffset;
            startY = (height - y) / 2;
            endX = startX;
            endY = startY + y;
        }

        public void stop() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[70] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 566).isSupported) {
                return;
            }
            animator.end();
        }

        public float getEndX() {
            return endX;
        }

        public float getEndY() {
            return endY;
        }

        public float getStartX() {
            return startX;
        }

        public float getStartY() {
            return startY;
        }

        public void setSize(int w, int h) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[79] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{w, h}, this, 634).isSupported) {
                return;
            }
            height = h;
            width = w;
            updateLine(minHeight);
        }

        public void start() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[69] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 554).isSupported) {
                return;
            }
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[72] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(valueAnimator, this, 578).isSupported) {
                return;
            }
            float value = (float) valueAnimator.getAnimatedValue();
            updateLine(value);
            invalidate();
        }
    }
}
