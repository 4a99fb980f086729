package cn.zenrevik.base.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.R;
import cn.zenrevik.kwmusiccar.util.CircleImageUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class CircleImageView extends ImageView {

    private static final ScaleType scaleType;
    private static final Bitmap.Config bitmapConfig;

    static {
        StringDecoder.decode("", "");
        scaleType = ScaleType.CENTER_CROP;
        bitmapConfig = Bitmap.Config.ARGB_8888;
    }

    private final RectF innerRect = new RectF();
    private final RectF imageRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderColor = 0xFF000000;
    private int borderWidth = 0;

    private Bitmap image;
    private BitmapShader shader;

    private int bitmapWidth;
    private int bitmapHeight;

    private float radius;
    private boolean rotating;
    private long viewId;

    private boolean setupDone;
    private boolean pendingSetup;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(scaleType);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        rotating = ta.getBoolean(0, false);
        if (rotating) {
            viewId = ++CircleImageUtils.lastId;
            CircleImageUtils.addCircleImage(viewId, this);
        }
        borderWidth = 2;
        borderColor = 0xFFFFFFFF;
        setupDone = true;
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[54] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(drawable, this, 437);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap = drawable instanceof ColorDrawable ? Bitmap.createBitmap(1, 1, bitmapConfig) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        bitmapConfig);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                return bitmap;
            } catch (OutOfMemoryError | IllegalArgumentException e) {
                return null;
            }
        }
    }

    private void setupShader() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[55] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 445).isSupported) {
            return;
        }
        if (!setupDone) {
            pendingSetup = true;
            return;
        }
        if (image == null) {
            return;
        }
        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = image.getHeight();
        bitmapWidth = image.getWidth();
        imageRect.set(0, 0, getWidth(), getHeight());
        float borderRadius = Math.min((imageRect.height() - borderWidth) / 2, (imageRect.width() - borderWidth) / 2);
        innerRect.set(borderWidth, borderWidth, imageRect.width() - borderWidth, imageRect.height() - borderWidth);
        radius = Math.min(innerRect.height() / 2, innerRect.width() / 2);
        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[57] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 460).isSupported) {
            return;
        }
        shaderMatrix.set(null);
        float scale;
        float dx = 0;
        float dy = 0;
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / bitmapWidth;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }
        if (dy < 0) {
            dy = 0;
        }
        if (dx < 0) {
            dx = 0;
        }
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public long getViewId() {
        return viewId;
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[49] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 396).isSupported) {
            return;
        }
        if (getDrawable() == null) {
            return;
        }
        canvas.rotate(rotating ? CircleImageUtils.rotationAngle : 0f, getWidth() >> 1, getHeight() >> 1);
        canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius, imagePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[50] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{w, h, oldw, oldh}, this, 403).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[52] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(bm, this, 420).isSupported) {
            return;
        }
        super.setImageBitmap(bm);
        image = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[53] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(drawable, this, 427).isSupported) {
            return;
        }
        super.setImageDrawable(drawable);
        image = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[53] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(resId, this, 431).isSupported) {
            return;
        }
        super.setImageResource(resId);
        image = drawableToBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[48] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(scaleType, this, 388).isSupported) {
            return;
        }
        if (scaleType != CircleImageView.scaleType) {
            throw new IllegalArgumentException(StringUtils.format("ScaleType %s not supported.", scaleType));
        }
    }
}
