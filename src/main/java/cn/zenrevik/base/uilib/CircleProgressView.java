/*
 * Shows a bitmap clipped to a circle and turned by a shared rotation angle, with a ring track and
 * a progress arc drawn around its edge. Each image setter turns its input into a bitmap and calls
 * updateShader. updateShader builds a clamped bitmap shader, lays out the ring and image
 * rectangles from the view size and the stroke width, then calls updateMatrix to scale and offset
 * the bitmap; onSizeChanged reruns the same path. setProgress only stores the fraction and
 * redraws, and onDraw reads the stored rectangles, radius and paints. Most methods first test a
 * switch bit and may return early through a proxy hook.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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
import cn.zenrevik.kwmusiccar.util.CircleImageUtils;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * <p>
 * 表示一个带进度条的圆形的ImageView。它能显示任何Drawable和使用CENTER_CROP填充。
 * 
 *         </p>
 */
public class CircleProgressView extends ImageView {

	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	/**
	 * 所有实例共用的画笔，在第一次更新着色器时创建
	 */
	private static Paint trackPaint = null;
	private static Paint progressPaint = null;
	private float progress;
	private final RectF imageRect = new RectF();
	private final RectF arcRect = new RectF();
	private Bitmap sourceBitmap;
	private BitmapShader bitmapShader;
	private int bitmapWidth;
	private int bitmapHeight;
	private float radius;

	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private int borderColor = Color.YELLOW;
	private int fillColor = Color.YELLOW;
	private int strokeWidth = 0;

	private Long viewId;
	private boolean registered;

	private boolean sizeReady;
	private boolean pendingShaderUpdate;

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		super.setScaleType(SCALE_TYPE);

		TypedArray styledAttrs = context.obtainStyledAttributes(attrs, cn.zenrevik.kwmusiccar.R.styleable.CircleImageView);

		// 第0个属性：是否注册到圆形旋转动画
		registered = styledAttrs.getBoolean(0, false);
		// Registered views take the next value of the shared counter as their id and are added to
		// the rotation registry; unregistered views keep a null viewId.
		if (registered) {
			viewId = CircleImageUtils.lastId += 1L;
			CircleImageUtils.addCircleImage(viewId, this);
		}

		// Colors and stroke width are loaded before sizeReady is set, so a shader update deferred
		// during construction already sees them.
		fillColor = SkinManager.getInstance().getColor(R.color.seekbar_mini_bg);
		borderColor = SkinManager.getInstance().getColor(R.color.seekbar_mini_Border_bg);
		strokeWidth = getResources().getDimensionPixelOffset(R.dimen.x3);

		// An image set from XML can reach updateShader while the superclass constructor runs,
		// before this class's field initializers such as imagePaint and shaderMatrix have run.
		// That call only sets pendingShaderUpdate, and the update is replayed here once everything
		// it needs exists.
		sizeReady = true;
		if(pendingShaderUpdate){
			updateShader();
			pendingShaderUpdate = false;
		}
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy reports support, the proxy's result replaces
        // the method's own; the same pattern opens the other methods.
        if (switches1 != null && (switches1[59] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(drawable, this, 473);
            if (proxyResult.isSupported) {
                return (Bitmap) proxyResult.result;
            }
        }

		if (drawable == null) {
			return null;
		}

		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		try {
			Bitmap bitmap;

			// A ColorDrawable has no intrinsic size, so one pixel of its color is enough for the
			// shader to stretch.
			if (drawable instanceof ColorDrawable) {
				bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				// Drawables without an intrinsic size report -1, which max clamps to a 1-pixel
				// side.
				bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
			}

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	private void updateShader() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[59] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 479).isSupported) {
            return;
        }

		// Before the constructor body finishes, the update is only flagged.
		if(!sizeReady){
			pendingShaderUpdate = true;
			return;
		}
		if (null == sourceBitmap) {
			return;
		}
		bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(bitmapShader);

		// The first instance to get here fixes the track and progress colors and stroke width for
		// every later instance.
		if (trackPaint == null) {
			trackPaint = new Paint();
			trackPaint.setStyle(Paint.Style.STROKE);
			trackPaint.setAntiAlias(true);
			trackPaint.setColor(borderColor);
			trackPaint.setStrokeWidth(strokeWidth);
		}

		if (progressPaint == null) {
			progressPaint = new Paint();
			progressPaint.setStyle(Paint.Style.STROKE);
			progressPaint.setAntiAlias(true);
			progressPaint.setColor(fillColor);
			progressPaint.setStrokeWidth(strokeWidth);
		}

		bitmapHeight = sourceBitmap.getHeight();
		bitmapWidth = sourceBitmap.getWidth();

		// The arc is inset by half the stroke so the whole stroke stays inside the view; with a
		// 100x100 view and stroke 6 this gives (3, 3, 97, 97).
		arcRect.set(strokeWidth / 2.0f, strokeWidth / 2.0f, getWidth() - strokeWidth / 2.0f, getHeight() - strokeWidth / 2.0f);

		float borderRadius = Math.min((arcRect.height() - strokeWidth) / 2.0f, (arcRect.width() - strokeWidth) / 2.0f);

		// Continuing that example, imageRect is (6, 6, 94, 94), so its width and height are 88.
		imageRect.set(strokeWidth, strokeWidth, arcRect.width(), arcRect.height());

		// Radius is half the shorter side minus a full stroke; for 100x100 and stroke 6 that is 50
		// - 6 = 44.
		radius = Math.min(getWidth() >> 1, getHeight() >> 1) - strokeWidth;
		updateMatrix();
		invalidate();
	}

	private void updateMatrix() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[60] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 484).isSupported) {
            return;
        }

		float scale;
		float dx = 0;
		float dy = 0;

		// The matrix is reset first so scale and translation don't build up over repeated updates.
		shaderMatrix.set(null);

        // Cross-multiplying compares aspect ratios without dividing. For a 200x100 bitmap in an
        // 88x88 rect, 200*88 > 88*100, so scale = 88/100 = 0.88 and dx = (88 - 176) * 0.5 = -44,
        // which the check below clamps to 0.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

		if (dy < 0) {
			dy = 0;
		}

		if (dx < 0) {
			dx = 0;
		}

		shaderMatrix.setScale(scale, scale);
		// Adding 0.5 before the int cast rounds the offset to whole pixels, and strokeWidth shifts
		// the image to the inner edge of the ring.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + strokeWidth, (int) (dy + 0.5f) + strokeWidth);
		bitmapShader.setLocalMatrix(shaderMatrix);
	}

	public long getViewId(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[53] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 429);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }

		return viewId;
	}

	public void setProgress(float progress)
    {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[56] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(progress, this, 456).isSupported) {
            return;
        }

        // The value is not clamped; onDraw sweeps 360 * progress degrees, so 0.25 draws a quarter
        // ring.
        this.progress = progress;
        invalidate();
    }
	
	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	@Override
	public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[51] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 409).isSupported) {
            return;
        }

		// With no drawable nothing is drawn, not even the track ring.
		if (getDrawable() == null) {
			return;
		}

		// The rotation turns the image and both arcs about the view center by the shared angle.
		canvas.rotate(CircleImageUtils.rotationAngle, getWidth() >> 1, getHeight() >> 1);
		canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, radius, imagePaint);

		canvas.drawArc(arcRect, -90, 360, false, trackPaint);
		// Subtracting the rotation angle from the start cancels the canvas rotation, so the
		// progress arc always starts at the top while the image turns.
		canvas.drawArc(arcRect, -90.0f - CircleImageUtils.rotationAngle, 360 * progress, false, progressPaint);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[52] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, 424).isSupported) {
            return;
        }
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size changes the rectangles, radius and matrix, so the whole shader setup is
		// rebuilt.
		updateShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[58] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(bm, this, 465).isSupported) {
            return;
        }
		super.setImageBitmap(bm);
		// A bitmap is used as given; the drawable setters below convert through drawableToBitmap.
		sourceBitmap = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[58] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(drawable, this, 470).isSupported) {
            return;
        }
		super.setImageDrawable(drawable);
		sourceBitmap = drawableToBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[58] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(resId), this, 472).isSupported) {
            return;
        }
		super.setImageResource(resId);
		sourceBitmap = drawableToBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[50] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(scaleType, this, 401).isSupported) {
            return;
        }
		// Only CENTER_CROP is accepted, matching the layout updateMatrix computes; it is silently
		// kept, and any other type throws.
		if (scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(StringUtils.format("ScaleType %s not supported.", scaleType));
		}
	}
}
