/*
 * Drives a shared rotation for circular image views. Views are registered in a map by id. While
 * the animation is enabled, a handler message loops every 30 ms: each tick advances the shared
 * rotationAngle and invalidates every registered view so it redraws. setAnimationEnabled starts
 * and stops the loop.
 */
package cn.zenrevik.kwmusiccar.util;

import android.widget.ImageView;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.CircleImageView;
import cn.zenrevik.base.uilib.CircleProgressView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class CircleImageUtils {

    private static final String TAG = "CircleImageUtils";

    /**
     * Shared angle in degrees, advanced 0.5 per tick and wrapped back to 0.
     */
    public static float rotationAngle;

    public static long lastId = 0;

    /**
     * 正在显示当前动画的队列
     */
    public static Map<Long, ImageView> circleImageMap = new HashMap<>();

    /**
     * A second view added under the same id replaces the first.
     */
    public static synchronized void addCircleImage(long viewId, ImageView view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[652] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewId, view}, null, 5224).isSupported) {
            return;
        }
        circleImageMap.put(viewId, view);
        KwLogManager.infoPlain(TAG, " add end CACHE_CIRCLE_MAP.size:" + circleImageMap.size());
    }

    /**
     * Only CircleImageView and CircleProgressView carry an id here; any other ImageView leaves the
     * map unchanged.
     */
    public static synchronized void removeCircleImage(ImageView view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[654] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(view, null, 5233).isSupported) {
            return;
        }
        if (view instanceof CircleImageView) {
            circleImageMap.remove(((CircleImageView) view).getViewId());
        }

        if (view instanceof CircleProgressView) {
            circleImageMap.remove(((CircleProgressView) view).getViewId());
        }
        KwLogManager.infoPlain(TAG, " remove end CACHE_CIRCLE_MAP.size:" + circleImageMap.size());
    }

    public static void setAnimationEnabled(boolean enable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[653] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(enable, null, 5229).isSupported) {
            return;
        }
        // Clearing pending ticks first keeps a repeated enable from running two loops at double
        // speed.
        handler.removeMessages(0);
        if (enable) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * The handler is built during class initialisation, on the looper of the thread that first
     * loads this class.
     */
    public static WeakHandler handler  = new WeakHandler(msg->{

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[654] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(msg, null, 5238).isSupported) {
            return;
        }

        if (msg.what == 0) {
            // From 0 the angle reaches exactly 360.0 (which is not above 360), then 360.5 wraps to
            // 0, so one cycle is 722 ticks, about 21.7 s at 30 ms per tick.
            rotationAngle += 0.5;
            if (rotationAngle > 360) {
                rotationAngle = 0;
            }
            // Each registered view is invalidated so that its next draw can use the new angle.
            for (Map.Entry<Long, ImageView> entry : circleImageMap.entrySet()) {
                ImageView ds = entry.getValue();
                ds.invalidate();
            }
            //30毫秒刷新一次
            CircleImageUtils.handler.sendEmptyMessageDelayed(0, 30);
        }
    });
}
