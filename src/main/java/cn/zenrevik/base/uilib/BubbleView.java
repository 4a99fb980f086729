package cn.zenrevik.base.uilib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zenrevik.kwmusiccar.R;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BubbleView extends RelativeLayout {

    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    public int padding = 30;
    public int legWidth = 30;
    public float strokeWidth = 2f;
    public float cornerRadius = 8f;
    public int shadowColor = Color.argb(100, 0, 0, 0);
    public int gradientColor = Color.WHITE;
    /**
     * 靠近标准方向的距离
     */
    public float legOffset = padding + legWidth;
    private Paint gradientPaint = null;
    private final Path bubblePath = new Path();
    private final Path legPath = new Path();
    private final Paint fillPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * 靠近标准方向的距离
     */
    private float legRatio = 0.75f;
    private int legMode = 0;
    private BubbleLegOrientation legOrientation = BubbleLegOrientation.LEFT;

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[45] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, attrs}, this, 363).isSupported) {
            return;
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.bubble);
                padding = a.getDimensionPixelSize(4, padding);
                shadowColor = a.getInt(5, shadowColor);
                legWidth = a.getDimensionPixelSize(3, legWidth);
                legOffset = padding + legWidth;
                strokeWidth = a.getFloat(2, strokeWidth);
                cornerRadius = a.getFloat(1, cornerRadius);
                gradientColor = a.getInt(0, gradientColor);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
        fillPaint.setColor(shadowColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, fillPaint);
        }
        gradientPaint = new Paint(fillPaint);
        gradientPaint.setColor(gradientColor);
        gradientPaint.setShader(new LinearGradient(100, 0, 100, 200, gradientColor, gradientColor, Shader.TileMode.CLAMP));
        setLayerType(LAYER_TYPE_SOFTWARE, gradientPaint);
        fillPaint.setShadowLayer(2, 2, 5, shadowColor);
        buildLegPath();
        setPadding(padding, padding, padding, padding);
    }

    private Matrix createLegMatrix(float w, float h) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[49] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{w, h}, this, 393);
            if (result.isSupported) {
                return (Matrix) result.result;
            }
        }
        float legTrans = Math.max(legRatio, legOffset);
        float legLength = Math.min(legTrans, (h - legOffset));
        float tx = 0, ty = 0;
        Matrix matrix = new Matrix();
        switch (legOrientation) {
            case TOP:
                tx = legMode == 1 ? Math.min(w - legTrans, w - legOffset) : Math.min(legTrans, w - legOffset);
                ty = 0;
                matrix.postRotate(90);
                break;
            case RIGHT:
                tx = w;
                ty = Math.min(legTrans, (h - legOffset));
                matrix.postRotate(180);
                break;
            case BOTTOM:
                tx = legMode == 1 ? Math.min(w - legTrans, w - legOffset) : Math.min(legTrans, w - legOffset);
                ty = h;
                matrix.postRotate(270);
                break;
            default:
                tx = 0;
                ty = legLength;
                break;
        }
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    private void buildLegPath() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[46] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 369).isSupported) {
            return;
        }
        legPath.moveTo(0f, 0f);
        legPath.lineTo(padding * 1.5f, -padding / 1.5f);
        legPath.lineTo(padding * 1.5f, padding / 1.5f);
        legPath.close();
    }

    public void setLeg(BubbleLegOrientation orientation, float ratio, int mode) {
        legRatio = ratio;
        legOrientation = orientation;
        legMode = mode;
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[50] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 404).isSupported) {
            return;
        }
        final float w = canvas.getWidth();
        final float h = canvas.getHeight();
        bubblePath.rewind();
        bubblePath.addRoundRect(new RectF(padding, padding, w - padding, h - padding), 0, 0, Path.Direction.CW);
        bubblePath.addPath(legPath, createLegMatrix(w, h));
        canvas.drawPath(bubblePath, fillPaint);
        canvas.scale((w - strokeWidth) / w, (h - strokeWidth) / h, w / 2f, h / 2f);
        canvas.drawPath(bubblePath, gradientPaint);
    }
}
