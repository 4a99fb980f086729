/*
 * Draws a circular, rotating cover-art disk behind a spectrum visualisation, and turns incoming
 * spectrum frames into time-interpolated values that subclasses render. Frames enter through
 * onSpectrumData, which resamples them into sampleCount bins and shifts the previous target into
 * previousValues. Each updateConfig call runs updateFrame, which hands getSmoothedValues to the
 * abstract render, then updateTiming, which advances the disk angle. draw applies the config,
 * refreshes the cover shader, calls the subclass's drawContent and then paints the disk on top
 * through bitmapPaint. onSpectrumData, updateConfig and draw are synchronized on the instance;
 * most methods first test a bit in SwordSwitches.switches1 and return SwordProxy's result instead
 * of running their own body when it reports support.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.palette.graphics.Palette;

import app.anim.RectBounds;
import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.ui.spectrum.SpectrumConfig;
import cn.zenrevik.ui.spectrum.SpectrumSmoother;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Subclasses supply render, which receives the interpolated bins, and drawContent, which paints
 * beneath the disk. They may also override the empty hooks onBinValue, onUpdate, onIdle and
 * onColorChanged.
 */
public abstract class SpectrumDrawTask {

    /**
     * Doubles as a sentinel. dominantColor equal to it means the color is taken from the cover,
     * and color equal to it makes refreshShader retry extraction on every draw.
     */
    public static final int TRANSLUCENT_WHITE = Color.argb(100, 255, 255, 255);

    /**
     * 翻转动画的实现
     */
    private Camera camera;
    /**
     * 旋转disk 的 matrix
     */
    private Matrix matrix;
    /**
     * Screen density; drawDisk divides the camera matrix's perspective terms by it.
     */
    private float density;
    private Paint paint;
    private int highlightColor;
    private int darkColor;
    private float size8;
    private float size5;
    private float size2;
    private float size8b;
    private RectF bounds;
    /**
     * Runnable whose run calls startAnimation; reset removes it from the main handler so a pending
     * flip never starts after a reset.
     */
    private AnimationStarter animationStarter;
    /**
     * Chooses whether drawDisk applies the spin angle. The flip end listeners and reset change it,
     * and only DISK and AD2DISK90 are ever assigned here.
     */
    private AdAnimationState animationState;
    /**
     * Its BitmapShader fills the disk circle, and updateTiming copies config's alpha onto it on
     * every call.
     */
    private final Paint bitmapPaint;
    /**
     * When true, refreshShader skips colour extraction; it is set by setCover even when the bitmap
     * itself is rejected.
     */
    private volatile boolean useDefaultCover;

    protected SpectrumConfig config;
    private volatile boolean active;
    private AnimatorSet flipAnimator;
    private AnimatorSet enterAnimator;
    /**
     * Set by the flip set's cancel listener; the per-phase end listeners check it so a cancelled
     * flip does not rewrite animationState or the shader.
     */
    private boolean cancelled;
    /**
     * The cover scaled to the config's cover size; it backs bitmapPaint's shader and is replaced
     * whenever the size or cover changes.
     */
    private Bitmap shaderBitmap;

    /**
     * targetValues holds the newest resampled frame and previousValues the one before.
     * getSmoothedValues blends between them, and smoothedValues receives SpectrumSmoother's
     * output.
     */
    protected double[] targetValues;
    protected double[] previousValues;
    protected double[] smoothedValues;
    protected float viewScale;
    /**
     * Number of bins produced by resample and newZeroBuffer and read by getSmoothedValues.
     */
    protected int sampleCount = 128;
    /**
     * Usually the shared cachedValues buffer, or the caller's array when resample passes it
     * through. It is overwritten on the next frame, which is why onSpectrumData copies it into
     * targetValues.
     */
    protected double[] frameValues;
    // for position
    protected int offsetBase;
    protected float baseRadius;
    //圆环的半径
    protected float radiusOffset;
    //disk 旋转一周的时长(ms)
    private float cycleMillis = 25000;
    //disk 旋转角度
    protected float angle = 0;

    /**
     * 封面 源
     */
    protected Bitmap coverBitmap;

    /**
     * updateInterval starts at a random value from 30 to 39; onSpectrumData replaces the frame
     * whose count hits it with zeros.
     */
    public SpectrumDrawTask() {
        random = new Random();
        maxValue = 0;
        ratio = 2;
        updateInterval = random.nextInt(10) + 30;
        elapsedTime = 0;
        camera = new Camera();
        matrix = new Matrix();
        density = KwApp.getInstance().getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightColor = Color.argb(150, 255, 255, 255);
        darkColor = Color.argb(100, 0, 0, 0);
        size8 = DensityUtils.dp2px(8);
        size5 = DensityUtils.dp2px(5);
        size2 = DensityUtils.dp2px(2);
        size8b = DensityUtils.dp2px(8);
        bounds = new RectF();
        animationStarter = new AnimationStarter();
        animationState = AdAnimationState.DISK;

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bitmapPaint.setColor(Color.argb(51, 255, 255, 255));
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setTextSize(30);
    }


    /**
     * Two-stage Y-axis flip. Stage one goes 0 to 90 degrees with acceleration over 750 ms and
     * swaps the shader at the edge-on point. Stage two goes 270 to 360 with deceleration, and 270
     * is edge-on again, so skipping 90 to 270 never shows the mirrored back.
     */
    private void startAnimation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[951] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7611).isSupported) {
            return;
        }
        ValueAnimator flipUpAnimator = ValueAnimator.ofFloat(0, 90);
        flipUpAnimator.setDuration(750);
        flipUpAnimator.setInterpolator(new AccelerateInterpolator());
        flipUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[910] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(animation, this, 7286).isSupported) {
                    return;
                }
                rotationAngle = (float) animation.getAnimatedValue();
            }
        });

        flipUpAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[910] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(animation, this, 7288).isSupported) {
                    return;
                }
                if (cancelled) {
                    return;
                }
                // At 90 degrees the disk is edge-on, so swapping the shader here is not visible
                // mid-face.
                animationState = AdAnimationState.AD2DISK90;
                applyCoverShader();
            }
        });

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(270, 360);

        valueAnimator.setDuration(750);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[911] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(animation, this, 7290).isSupported) {
                    return;
                }
                rotationAngle = (float) animation.getAnimatedValue();
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[911] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(animation, this, 7293).isSupported) {
                    return;
                }
                if (cancelled) {
                    return;
                }
                animationState = AdAnimationState.DISK;
            }
        });


        // Both stages play back to back in one set, so reset can cancel the whole flip through
        // flipAnimator.
        flipAnimator = new AnimatorSet();

        flipAnimator.playSequentially(flipUpAnimator, valueAnimator);

        flipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[908] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(animation, this, 7268).isSupported) {
                    return;
                }
                cancelled = true;
            }
        });

        flipAnimator.start();
    }


    private class AnimationStarter implements Runnable {
        @Override
        public void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[912] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 7300).isSupported) {
                return;
            }
            startAnimation();
        }
    }

    /**
     * Prefers the scaled cover shader. Otherwise it decodes the resource at config.getPosition()
     * and scales it to the cover size, and the decoded bitmap is recycled after scaling unless
     * scaling returned that same bitmap.
     */
    private void applyCoverShader() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[953] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7626).isSupported) {
            return;
        }
        if (bitmapPaint == null) return;

        // 优先使用封面图
        if ((shaderBitmap != null && !shaderBitmap.isRecycled() && shaderBitmap.getWidth() > 0 && shaderBitmap.getHeight() > 0)) {
            bitmapPaint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            return;
        }

        // Reached only without a usable shaderBitmap; config.getPosition() is treated as a
        // drawable resource id here.
        int coverSize = config.getCoverSize();
        AppCompatActivity context = MainActivity.getInstance();
        // 兜底本地资源
        if (coverSize > 0 && context != null) {
            Bitmap coverBitmap = BitmapFactory.decodeResource(context.getResources(), config.getPosition());
            if (coverBitmap != null) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(coverBitmap, coverSize, coverSize, false);
                // createScaledBitmap can return its input when the size already matches, and
                // recycling that would leave the shader on a recycled bitmap.
                if (scaledBitmap != coverBitmap) {
                    coverBitmap.recycle();
                }
                if (scaledBitmap != null) {
                    bitmapPaint.setShader(new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                }
            }
        }
    }

    /**
     * 指定的颜色，不为默认值时取代封面取色
     */
    protected int dominantColor = TRANSLUCENT_WHITE;
    /**
     * 当前封面的主色
     */
    protected int color = dominantColor;
    /**
     * 记录动画开始时间
     */
    private long startTime = 0;
    protected volatile int playState = 1;

    /**
     * 频谱数据的最大值
     */
    protected double maxValue;

    protected double ratio;

    protected long frameCount;
    protected long lastFrameCount;
    int updateInterval;
    long lastUpdateTime;
    private double[] cachedValues;
    private double[] outputValues;
    protected boolean smoothOutput = true;
    protected boolean binEnabled = true;
    protected float startAngle = 0;
    long lastFrameTime;
    long frameInterval;
    float elapsedTime;
    protected Random random;
    //旋转角度
    float rotationAngle;
    private long pausedAt;

    private void drawAdOverlay(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[955] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7644).isSupported) {
            return;
        }
        if (animationState == AdAnimationState.AD || animationState == AdAnimationState.DISK2AD90) {
        }
    }

    /**
     * Returns dominantColor when one was set. Otherwise it picks a Palette swatch in the order
     * dominant, muted, vibrant, then first non-null, and remaps its saturation and brightness.
     * Every failure path returns TRANSLUCENT_WHITE.
     */
    public int extractColor(Bitmap bmp) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[934] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bmp, this, 7474);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (dominantColor != TRANSLUCENT_WHITE) {
            return dominantColor;
        }
        if (bmp == null || bmp.isRecycled()) {
            KwLegacyLog.infoLegacy("getColor", "--getColor---bmp is " +
                    (bmp == null ? "null" : " Recycled:" + bmp.isRecycled()));
            return TRANSLUCENT_WHITE;
        }
        Palette.Swatch swatch = null;
        try {
            Palette palette = Palette.from(bmp).generate();
            if (palette == null) {
                return TRANSLUCENT_WHITE;
            }
            swatch = palette.getDominantSwatch();
            if (swatch == null) {
                swatch = palette.getMutedSwatch();
            }
            if (swatch == null) {
                swatch = palette.getVibrantSwatch();
            }
            if (swatch == null) {
                List<Palette.Swatch> list = palette.getSwatches();
                for (Palette.Swatch s : list) {
                    if (s != null) {
                        swatch = s;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            KwLegacyLog.infoLegacy("getColor", "--getColor---exception:" + e.getMessage());
            return TRANSLUCENT_WHITE;
        }
        if (swatch == null) {
            KwLegacyLog.infoLegacy("getColor", "--getColor---swatch is null");
            return TRANSLUCENT_WHITE;
        }
        // Near-grey swatches (saturation below 0.02) stay grey; others map to 0.08..0.71
        // saturation. Brightness maps to 0.65..0.87. For example, s=0.5, v=0.2 becomes s=0.395,
        // v=0.694. HSVToColor yields an opaque colour, which can never equal the translucent
        // sentinel.
        float[] hsv = new float[3];
        Color.colorToHSV(swatch.getRgb(), hsv);
        if (hsv[1] < 0.02f) {
            hsv[1] = 0.0f;
        } else {
            hsv[1] = 0.08f + 0.63f * hsv[1];
        }
        hsv[2] = 0.65f + 0.22f * hsv[2];
        return Color.HSVToColor(hsv);
    }

    /**
     * Keeps only the hue and replaces saturation and value outright with the two arguments rather
     * than scaling them. For example, pure red with (0.5, 1) gives roughly (255, 128, 128). The
     * input alpha is dropped, so the result is opaque.
     */
    public static int adjustColor(int color, float satFactor, float valueFactor) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[933] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{color, satFactor, valueFactor}, null, 7466);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = satFactor;
        hsv[2] = valueFactor;
        return Color.HSVToColor(hsv);
    }

    public static int withAlpha(float alphaFactor, int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[947] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{alphaFactor, color}, null, 7579);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The factor is clamped to 0..255 after scaling: 0.4 gives 102, 1.5 gives 255 and -0.2
        // gives 0. The RGB bits of color are kept unchanged.
        int alpha = Math.min(255, Math.max(0, (int) (alphaFactor * 255)));
        return alpha << 24 | (color & 0x00FFFFFF);
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * 接收频谱数据
     */
    public synchronized void onSpectrumData(double[] values) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[936] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(values, this, 7493).isSupported) {
            return;
        }
        // Frames are discarded entirely while playState is 2, so frameCount and the buffers stay
        // frozen.
        if (playState == 2) {
            return;
        }
        ++this.frameCount;
        final long now = System.currentTimeMillis();
        // On this frame a zero buffer replaces the data and a fresh interval of 30 to 39 is drawn.
        // The test uses the running frameCount, not frames since the last zero frame.
        if (SafeMath.remainderLong(this.frameCount, this.updateInterval) == 0L) {
            this.frameValues = this.newZeroBuffer();
            this.updateInterval = this.random.nextInt(10) + 30;
        }
        else {
            this.frameValues = this.resample(values);
        }
        if (this.frameValues != null && this.frameValues.length > 0) {
            // frameInterval, the gap between the last two accepted frames, is the time span
            // getSmoothedValues spreads its blend over.
            this.frameInterval = now - this.lastFrameTime;
            this.lastFrameTime = now;
            // On the first frame both previous and target get the same copy, so the first blend is
            // flat. Later frames shift target into previous before storing the new frame.
            // copyArray skips mismatched lengths, so the buffers keep the length of that first
            // frame.
            if (this.targetValues == null) {
                this.copyArray(this.frameValues, this.targetValues = new double[this.frameValues.length]);
                if (this.previousValues == null) {
                    this.previousValues = new double[this.frameValues.length];
                }
                this.copyArray(this.targetValues, this.previousValues);
            }
            else {
                this.copyArray(this.targetValues, this.previousValues);
                this.copyArray(this.frameValues, this.targetValues);
            }
        }
    }

    public void onBinValue(int index, double[] values) {
    }

    public void onUpdate() {
    }

    /**
     * Converts polar coordinates around the config's centre into a segment. Zero degrees points
     * right and 90 points down on the canvas. For example, with centre (200,150), inner 50, outer
     * 80 and 90 degrees, it gives start (200,200) and end (200,230).
     */
    public RectBounds getLine(final double innerRadius, final double outerRadius, final float degrees) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[944] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{innerRadius, outerRadius, degrees}, this, 7556);
            if (result.isSupported) {
                return (RectBounds) result.result;
            }
        }
        double centerX = this.config.getHalfWidth();
        double radians = degrees * 3.141592653589793 / 180.0;
        float startX = (float) (centerX + Math.cos(radians) * innerRadius);
        float startY = (float) (this.config.getHalfHeight() + innerRadius * Math.sin(radians));
        float endX = (float) (this.config.getHalfWidth() + Math.cos(radians) * outerRadius);
        float endY = (float) (this.config.getHalfHeight() + outerRadius * Math.sin(radians));
        return new RectBounds(startX, startY, endX, endY);
    }

    /**
     * Moves only the segment's end point (right, bottom) to the given radius and angle, leaving
     * left and top untouched. With centre (200,150), radius 100 and 0 degrees, right becomes 300
     * and bottom 150.
     */
    public void fillPoint(RectBounds rectBounds, double radius, float degrees) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[945] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy
                    .proxyMoreArgs(new Object[]{rectBounds, Double.valueOf(radius), Float.valueOf(degrees)}, this,
                            7562);
            if (result.isSupported) {
                return;
            }
        }
        double halfWidth = this.config.getHalfWidth() + (radius * Math.cos((degrees * 3.141592653589793d) / 180.0d));
        float halfHeight = (float) (this.config.getHalfHeight() + (radius * Math.sin((degrees * 3.141592653589793d) / 180.0d)));
        rectBounds.setRight((float) halfWidth);
        rectBounds.setBottom(halfHeight);
    }

    /**
     * Returns the same cachedValues buffer that resample fills, zeroed and resized to sampleCount,
     * so callers must copy it before the next frame overwrites it.
     */
    public double[] newZeroBuffer() {
        if (this.cachedValues == null || this.cachedValues.length != this.sampleCount) {
            this.cachedValues = new double[this.sampleCount];
        }
        for (int i = 0; i < this.sampleCount; ++i) {
            this.cachedValues[i] = 0.0;
        }
        return this.cachedValues;
    }

    public abstract void render(double[] values);

    public void onIdle() {
    }

    /**
     * pausedAt below 1 means no pause is recorded, so repeated calls keep the first timestamp
     * until updateTiming consumes it.
     */
    public void markPaused() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[947] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7584).isSupported) {
            return;
        }
        if (this.pausedAt < 1L) {
            this.pausedAt = System.currentTimeMillis();
        }
    }

    /**
     * Same effect as setPlayState but with a different log text. A value of 1 renders and spins
     * the disk, and 2 makes onSpectrumData drop frames.
     */
    public void changeState(int playState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[931] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(playState, this, 7449).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy("SpectrumDrawTask", this.playState + "----->" + playState + " , this is " + this);
        this.playState = playState;
    }

    /**
     * Forces the cover size to be recomputed by zeroing it, since updateSizes only runs while the
     * size is below 1. It then rescales the shader only if a cover and a previous shaderBitmap
     * exist and the size actually changed.
     */
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[948] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7589).isSupported) {
            return;
        }
        if (this.config == null) {
            return;
        }
        this.config.clearDirty();
        this.config.setCoverSize(0);
        this.updateSizes();

        //总的半径 == 偏移量 + 封面半径
        this.radiusOffset = offsetBase + this.config.getHalfCoverSize();
        // 重新计算后的封面size
        int size = this.config.getCoverSize();

        // 尺寸有效性检查
        if (this.coverBitmap == null ||
                shaderBitmap == null ||
                this.coverBitmap.isRecycled() ||
                this.coverBitmap.getWidth() <= 0 ||
                this.coverBitmap.getHeight() <= 0 ||
                size <= 0 ||
                (shaderBitmap.getWidth() == size && shaderBitmap.getHeight() == size)) {
            return;
        }

        // 按新尺寸生成着色器
        Bitmap newShaderBitmap = Bitmap.createScaledBitmap(
                this.coverBitmap,
                size,
                size,
                false  // 不使用双线性过滤
        );
        shaderBitmap = newShaderBitmap;
        bitmapPaint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    //设置封面
    public void setCover(Bitmap bmp, boolean isDefaultCover) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[931] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bmp, isDefaultCover}, this, 7455).isSupported) {
            return;
        }
        useDefaultCover = isDefaultCover;
        if (bmp == null || bmp.isRecycled() || this.coverBitmap == bmp) {
            return;
        }
        this.coverBitmap = bmp;
        // Without a config or a positive cover size the bitmap is only stored; refreshShader
        // builds the shader on a later draw if the paint still lacks one.
        if (this.config != null) {
            int coverSize = this.config.getCoverSize();
            if (coverSize <= 0 || this.coverBitmap.getWidth() <= 0 || this.coverBitmap.getHeight() <= 0) {
                return;
            }
            int oldColor = color;

            // Default covers use the sentinel colour instead of Palette extraction, and
            // onColorChanged fires only on a real change.
            this.color = isDefaultCover ? TRANSLUCENT_WHITE : extractColor(this.coverBitmap);
            if (oldColor != this.color) {
                this.onColorChanged(this.color);
            }
            this.shaderBitmap = (this.coverBitmap.getWidth() == coverSize &&
                    this.coverBitmap.getHeight() == coverSize)
                    ? this.coverBitmap
                    : Bitmap.createScaledBitmap(this.coverBitmap, coverSize, coverSize, false);
            if (this.shaderBitmap != null && bitmapPaint != null) {
                bitmapPaint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
        }

    }

    public void onColorChanged(int newColor) {

    }

    public void setConfig(SpectrumConfig config) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[942] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(config, this, 7542).isSupported) {
            return;
        }
        this.config = config;
        // An empty title is what triggers loading config.getPosition() as a resource and
        // installing it as the default cover, and only when that id is positive.
        if (TextUtils.isEmpty(config.getTitle())) {
            Bitmap bitmap = null;
            AppCompatActivity context = MainActivity.getInstance();
            if (config.getPosition() > 0 && context != null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), config.getPosition());
                this.setCover(bitmap, true);
            }
        }
    }

    /**
     * Disk flip phases; drawDisk suppresses the spin angle in DISK2AD90 and AD.
     */
    private enum AdAnimationState {
        DISK2AD90, AD, AD2DISK90, DISK
    }

    public void setPlayState(int playState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[943] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(playState, this, 7547).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy("SpectrumDrawTask", this.playState + "--setPlayState-->" +
                playState + " , this is " + this);
        this.playState = playState;
    }

    public void setViewScale(float viewScale) {
        if (viewScale != this.viewScale) {
            this.viewScale = viewScale;
        }
    }

    /**
     * Computes the cover size once, as the smallest of 66% of width, 66% of maxHeight and 85% of
     * height. For example, width 1000, height 400 and maxHeight 500 give min(660, 330, 340) = 330.
     * A size that is already set is kept.
     */
    public void updateSizes() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[928] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7426).isSupported) {
            return;
        }
        if (this.config == null || this.config.getHeight() <= 0 || this.config.getCoverSize() >= 1) {
            return;
        }
        float n = this.config.getWidth() * 0.66f;
        this.config.getHeight();
        float n3 = this.config.getMaxHeight() * 0.66f;
        float n4 = 0.85f * this.config.getHeight();
        n3 = ((n3 < n4) ? n3 : n4);
        n = ((n3 > n) ? n : n3);
        n = ((n > n4) ? n4 : n);
        this.config.setCoverSize((int) n);
    }

    /**
     * Order matters: the new config and a possible rescale come first, then updateFrame renders
     * with the current sizes, then updateTiming moves the disk for the next draw.
     */
    public synchronized void updateConfig(SpectrumConfig spectrumConfig) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[925] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(spectrumConfig, this, 7405).isSupported) {
            return;
        }
        config = spectrumConfig;
        if (config != null && config.isDirty()) {
            updateBitmapScale();
        }
        updateFrame();
        updateTiming();
    }


    /**
     * Alpha follows the config in every state, but the rotation clock advances only while
     * playState is 1.
     */
    private void updateTiming() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[929] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7433).isSupported) {
            return;
        }
        // 透明度是可以动态变化的
        if (config != null) {
            bitmapPaint.setAlpha(config.getAlpha());
        }

        if (playState != 1) {

            return;
        }

        // 首次启动初始化
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        } else {
            // 处理暂停状态
            if (pausedAt > 1) {
                long pauseDuration = System.currentTimeMillis() - pausedAt;
                startTime += pauseDuration;
                pausedAt = 0;
            }

            angle = computeRotation();
        }
    }


    /**
     * updateSizes runs first so a cover size exists before the check. Nothing renders until it is
     * at least 1, and non-playing states get onIdle instead of render.
     */
    private void updateFrame() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[927] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7421).isSupported) {
            return;
        }

        // 尺寸更新
        updateSizes();
        // 安全校验
        if (config == null || config.getCoverSize() < 1) {
            return;
        }

        // 状态渲染
        if (playState == 1) {
            render(getSmoothedValues());
        } else {
            onIdle();
        }
    }

    /**
     * Turns the time elapsed since startTime, wrapped to one cycleMillis period, into 0..360
     * degrees, so one full turn takes 25 seconds. Before the first start it returns 0.
     */
    private float computeRotation() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[930] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7444);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        if (this.startTime > 0) {
            long currentTime = System.currentTimeMillis();
            return (SafeMath.divideFloat(SafeMath.remainderFloat((currentTime - this.startTime), cycleMillis), cycleMillis) * 360);
        } else {
            return 0;
        }
    }

    /**
     * Stops any pending or running flip, restores the unflipped DISK state and re-applies the
     * cover shader, so the next draw shows the plain cover.
     */
    public void reset() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[954] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7634).isSupported) {
            return;
        }
        this.active = false;
        this.animationState = AdAnimationState.DISK;
        this.rotationAngle = 0;
        if (animationStarter != null) {
            App.getMainHandler().removeCallbacks(animationStarter);
        }

        if (enterAnimator != null) {
            if (enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
            enterAnimator = null;
        }
        if (flipAnimator != null) {
            if (flipAnimator.isRunning()) {
                flipAnimator.cancel();
            }
            flipAnimator = null;
        }
        applyCoverShader();
    }

    /**
     * Silently does nothing on null or on arrays of different lengths, so callers never get an
     * exception but may keep stale data.
     */
    private void copyArray(final double[] array, final double[] dest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[938] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{array, dest}, this, 7505);
            if (result.isSupported) {
                return;
            }
        }
        if (array == null || dest == null) {
            return;
        }
        if (array.length != dest.length) {
            return;
        }
        System.arraycopy(array, 0, dest, 0, dest.length);
    }

    public double[] getSmoothedValues() {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[946] >> 0 & 1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 7569);
            if (proxyOneArg.isSupported) {
                return (double[]) proxyOneArg.result;
            }
        }
        // The output buffer is reused and zeroed on every call, so it reads as silence until both
        // frames exist.
        if (this.outputValues == null) {
            this.outputValues = new double[this.sampleCount];
        }
        else {
            Arrays.fill(this.outputValues, 0.0);
        }
        if (this.targetValues != null && this.previousValues != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            // elapsedTime grows while no new frame has arrived since the last call and restarts at
            // 0 when frameCount moves on. The blend therefore runs from the previous frame toward
            // the target across one frameInterval.
            if (this.lastFrameCount != 0L && this.lastFrameCount == this.frameCount) {
                this.elapsedTime += currentTimeMillis - this.lastUpdateTime;
            }
            else {
                this.elapsedTime = 0.0f;
                this.lastFrameCount = this.frameCount;
            }
            this.lastUpdateTime = currentTimeMillis;
            float fraction = SafeMath.divideFloat(this.elapsedTime, this.frameInterval);
            // The fraction is capped at 1, so a late frame holds at the target instead of
            // overshooting.
            if (fraction > 1.0f) {
                fraction = 1.0f;
            }
            final double n = fraction;
            try {
                // Linear blend per bin. For example, previous 2, target 10 and fraction 0.25 give
                // 4. If the frame arrays are shorter than sampleCount, the exception ends the loop
                // and the remaining bins stay 0.
                for (int i = 0; i < this.sampleCount; ++i) {
                    this.outputValues[i] = this.previousValues[i] + (this.targetValues[i] - this.previousValues[i]) * n;
                }
            }
            catch (Exception ex) {}
            if (this.smoothOutput) {
                if (this.smoothedValues == null || this.smoothedValues.length != this.sampleCount) {
                    this.smoothedValues = new double[this.sampleCount];
                }
                SpectrumSmoother.smooth(this.outputValues, this.smoothedValues, this.outputValues.length);
                return this.smoothedValues;
            }
            return this.outputValues;
        }
        return this.outputValues;
    }


    /**
     * When binning, each bin takes the peak of a window around its centre, is scaled by
     * coverRadius when that exceeds 1, and is capped at maxValue when that is positive. Bins past
     * the input's end are 0.
     */
    public double[] resample(final double[] array) {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[939] >> 5 & 1) > 0) {
            final SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(array, this, 7518);
            if (proxyOneArg.isSupported) {
                return (double[]) proxyOneArg.result;
            }
        }
        if (this.binEnabled) {
            if (this.cachedValues == null || this.cachedValues.length != this.sampleCount) {
                this.cachedValues = new double[this.sampleCount];
            }
            double value = 1;
            // Inputs no longer than sampleCount keep a step of 1. Then startPos is i and endPos is
            // i+1 (for i=5: round(4.5)=5, round(5.5)=6), so each bin is exactly array[i].
            if (array.length > this.sampleCount) {
                value = SafeMath.divideInt(array.length, this.sampleCount);
            }
            int indexPos = 0;
            int startPos = 0;
            int endPos = 0;
            for (int i = 0; i < this.sampleCount; ++i) {
                indexPos = (int) (i * value);
                startPos = (int) Math.round(indexPos - value / 2.0);
                if (startPos < 0) {
                    startPos = 0;
                }
                endPos = (int) Math.round(indexPos + value / 2.0);
                // endPos is clamped to sampleCount-1, not to the input length. With a step of 4,
                // bin 40 has centre 160 and startPos 158 beyond that clamp, so the loop does not
                // run and the bin is just array[160].
                if (endPos > this.sampleCount - 1) {
                    endPos = this.sampleCount - 1;
                }
                if (indexPos < array.length) {
                    double peak = array[indexPos];
                    int pos = startPos;
                    while (true) {
                        double larger = peak;
                        if (pos >= endPos) {
                            break;
                        }
                        if (peak < array[pos]) {
                            larger = array[pos];
                        }
                        peak = larger;
                        ++pos;
                    }
                    if (config != null && config.getCoverRadius() > 1) {
                        peak *= config.getCoverRadius();
                    }
                    if (this.maxValue > 0.0) {
                        peak = Math.min(this.maxValue, peak);
                    }
                    this.cachedValues[i] = peak;
                }
                else {
                    this.cachedValues[i] = 0.0;
                }
                this.onBinValue(i, this.cachedValues);
            }
            return this.cachedValues;
        }
        // Without binning, every value is multiplied by the smaller of coverRadius and a positive
        // maxValue. For example, radius 150 and maxValue 100 multiply by 100. This differs from
        // the binned path, which scales first and then caps.
        if (config != null && config.getCoverRadius() > 1) {
            if (this.cachedValues == null || this.cachedValues.length != array.length) {
                this.cachedValues = new double[array.length];
            }
            double max = config.getCoverRadius();
            if (this.maxValue > 0.0) {
                max = Math.min(this.maxValue, max);
            }
            for (int j = 0; j < array.length; ++j) {
                this.cachedValues[j] = array[j] * max;
            }
            return this.cachedValues;
        }
        // The caller's own array is returned unchanged here, so it becomes frameValues directly.
        return array;
    }

    /**
     * The config is replaced on every draw. drawContent paints first so the disk lands on top, and
     * nothing is drawn until the cover size is at least 1.
     */
    public final synchronized void draw(Canvas canvas, SpectrumConfig spectrumConfig) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[926] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, spectrumConfig}, this, 7409).isSupported) {
            return;
        }
        config = spectrumConfig;
        if (this.config != null && this.config.isDirty()) {
            this.updateBitmapScale();
        }
        if (this.config != null && this.config.getCoverSize() >= 1) {
            this.refreshShader();
            drawContent(canvas);
            drawDisk(canvas);
        }
    }

    /**
     * Runs only while no colour has been extracted and the cover is not a default one, so a failed
     * extraction is retried on every frame. It also lazily builds the shader if the paint has
     * none.
     */
    private void refreshShader() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[926] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7415).isSupported) {
            return;
        }
        if (this.coverBitmap != null && !this.coverBitmap.isRecycled()
                && this.color == TRANSLUCENT_WHITE && !useDefaultCover) {
            int oldColor = this.color;
            int newColor = extractColor(coverBitmap);
            this.color = newColor;
            if (oldColor != newColor) {
                onColorChanged(newColor);
            }
            if (bitmapPaint.getShader() == null) {

                int preRadius = config.getCoverSize();

                if (shaderBitmap == null && preRadius > 0) {
                    this.shaderBitmap = (this.coverBitmap.getWidth() == preRadius &&
                            this.coverBitmap.getHeight() == preRadius)
                            ? this.coverBitmap
                            : Bitmap.createScaledBitmap(this.coverBitmap, preRadius, preRadius, false);
                }
                bitmapPaint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
        }
    }

    public abstract void drawContent(Canvas canvas);

    public void drawDisk(final Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[929] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7437).isSupported) {
            return;
        }

        if (this.matrix == null) {
            this.matrix = new Matrix();
        }
        // The canvas transforms below are undone by the single restore at the end of the method.
        float halfCoverSize = config.getHalfCoverSize();

        canvas.save();
        this.camera.save();
        this.camera.rotateY(rotationAngle);
        this.camera.getMatrix(this.matrix);
        this.camera.restore();
        final float[] values = new float[9];
        this.matrix.getValues(values);
        // Indices 6 and 7 are the matrix's perspective terms; dividing them by density keeps the
        // 3D flip's depth effect comparable across screen densities.
        values[6] /= this.density;
        values[7] /= this.density;
        this.matrix.setValues(values);
        // Pre- and post-translating by the view centre makes the Y rotation pivot around the
        // centre instead of the canvas origin.
        this.matrix.preTranslate(-this.config.getHalfWidth(), -this.config.getHalfHeight());
        this.matrix.postTranslate(this.config.getHalfWidth(), this.config.getHalfHeight());
        canvas.concat(this.matrix);

        // Moves the origin to the cover square's top-left corner, so the shader bitmap, which
        // starts at the origin, lines up with the drawn circle.
        canvas.translate(this.config.getHalfWidth() - halfCoverSize, this.config.getHalfHeight() - halfCoverSize);

        // During the DISK2AD90 and AD phases the spin is frozen at 0; in other phases the
        // clock-driven angle applies.
        if (animationState == AdAnimationState.DISK2AD90 || animationState == AdAnimationState.AD) {
            canvas.rotate(0, halfCoverSize, halfCoverSize);
        } else {
            canvas.rotate(angle, halfCoverSize, halfCoverSize);
        }

        canvas.drawCircle(halfCoverSize, halfCoverSize, halfCoverSize, bitmapPaint);
        drawAdOverlay(canvas);
        canvas.restore();
    }
}
