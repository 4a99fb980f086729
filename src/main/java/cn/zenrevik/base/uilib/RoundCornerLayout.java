package cn.zenrevik.base.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.zenrevik.kwmusiccar.R.styleable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundCornerLayout extends FrameLayout {


    private float topLeftRadius = 20;
    private float topRightRadius = 20;
    private float bottomLeftRadius = 20;
    private float bottomRightRadius = 20;
    private Paint cornerPaint;
    private Paint layerPaint;

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs,
                    styleable.RoundCornerLayout);
            float defaultRadius = attributes.getDimension(2, 0f);
            topLeftRadius = attributes.getDimension(3, defaultRadius);
            topRightRadius = attributes.getDimension(4, defaultRadius);
            bottomLeftRadius = attributes.getDimension(0, defaultRadius);
            bottomRightRadius = attributes.getDimension(1, defaultRadius);
            attributes.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    private void drawTopLeftCorner(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[89] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 714).isSupported) {
            return;
        }
        if (topLeftRadius > 0) {
            Path cornerPath = new Path();
            cornerPath.moveTo(0, topLeftRadius);
            cornerPath.lineTo(0, 0);
            cornerPath.lineTo(topLeftRadius, 0);
            cornerPath.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            cornerPath.close();
            canvas.drawPath(cornerPath, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[89] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 719).isSupported) {
            return;
        }
        if (topRightRadius > 0) {
            int width = getWidth();
            Path cornerPath = new Path();
            cornerPath.moveTo(width - topRightRadius, 0);
            cornerPath.lineTo(width, 0);
            cornerPath.lineTo(width, topRightRadius);
            cornerPath.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            cornerPath.close();
            canvas.drawPath(cornerPath, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[90] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 723).isSupported) {
            return;
        }
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path cornerPath = new Path();
            cornerPath.moveTo(0, height - bottomLeftRadius);
            cornerPath.lineTo(0, height);
            cornerPath.lineTo(bottomLeftRadius, height);
            cornerPath.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            cornerPath.close();
            canvas.drawPath(cornerPath, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[90] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 728).isSupported) {
            return;
        }
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path cornerPath = new Path();
            cornerPath.moveTo(width - bottomRightRadius, height);
            cornerPath.lineTo(width, height);
            cornerPath.lineTo(width, height - bottomRightRadius);
            cornerPath.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            cornerPath.close();
            canvas.drawPath(cornerPath, cornerPaint);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[88] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 708).isSupported) {
            return;
        }
        // Children are drawn into a layer, then the corners are cut out of it
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

}
