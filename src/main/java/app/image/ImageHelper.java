package app.image;

import android.graphics.Bitmap;

import stream.BlurUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.imageloader.glide.HeaderGlideUrl;
import cn.zenrevik.mod.skin.SkinAnimator;
import cn.zenrevik.mod.skin.SkinManager;
import com.bumptech.glide.load.model.LazyHeaders;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ImageHelper {
    public static Bitmap createBlurredBitmap(Bitmap bitmap) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[16] >> 3) & 1) <= 0) {
            if (bitmap == null) {
                return null;
            }
            // Downscale to 1/8 before blurring
            Bitmap scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / 8.0f), (int) (bitmap.getHeight() / 8.0f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.scale(0.125f, 0.125f);
            Paint paint = new Paint();
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            return BlurUtils.blur(scaledBitmap, 2, false);
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(bitmap, null, 132);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = Bitmap.createBitmap((int) (bitmap.getWidth() / 8.0f), (int) (bitmap.getHeight() / 8.0f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.scale(0.125f, 0.125f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return BlurUtils.blur(scaledBitmap, 2, false);
    }

    public static HeaderGlideUrl createGlideModel(String str) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[18] >> 3) & 1) <= 0) {
            return new HeaderGlideUrl(str, new LazyHeaders.Builder().addHeader("Referer", "http://www.music.example").build());
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 148);
        return result.isSupported ? (HeaderGlideUrl) result.result : new HeaderGlideUrl(str, new LazyHeaders.Builder().addHeader("Referer", "http://www.music.example").build());
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isBitmapRecycled(Bitmap bitmap) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[22] >> 7) & 1) <= 0) {
            return bitmap == null || bitmap.isRecycled();
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(bitmap, null, 184);
        return result.isSupported ? (Boolean) result.result : bitmap == null || bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[24] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(bitmap, null, 200).isSupported) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void setSkinCompoundDrawable(TextView textView, int drawableId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[22] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{textView, drawableId}, null, 178).isSupported) {
            if (textView != null) {
                if (drawableId == -1) {
                    textView.setCompoundDrawables(null, null, null, null);
                    return;
                }
                Drawable drawable = SkinManager.getInstance().getDrawable(drawableId);
                SkinAnimator.getInstance().applyHighlight(drawable);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            }
        }
    }

    public static void setViewGone(View view) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[20] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(view, null, 167).isSupported) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void setViewInvisible(View view) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[21] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(view, null, 172).isSupported) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void setViewVisible(View view) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[20] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(view, null, 161).isSupported) {
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
