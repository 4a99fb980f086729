/*
 * Flags a bitmap whose pixel count is at least a configured multiple of its view's area and whose
 * size exceeds a configured threshold.
 */
package app.memory.bitmap

import android.view.View
import bitmap.BitmapInfo2 as BitmapInfo
import com.lordaren.ixvato.memory.MemoryManager

/**
 * 过大bitmap检测: bitmap大小不小于view大小的x倍且超过大小阈值时返回true
 */
class OversizedBitmapChecker : ViewFilter {
    override fun shouldFilter(view: View?, info: BitmapInfo?): Boolean {
        // Missing or zero-sized inputs never flag.
        if (view == null || view.width <= 0 || view.height <= 0 || info == null) return false

        // Example: a 100x100 view with factor 1.2 needs at least 12000 bitmap pixels.
        return info.width * info.height >= view.width * view.height * getThresholdFactor() &&
            info.size > MemoryManager.config.exceedInvisibleBitmapSizeThreshold
    }

    // 倍数不低于1.2
    fun getThresholdFactor(): Float {
        var factor = MemoryManager.config.exceedBitmapThresholdFactor
        // A configured factor below 1.2 is raised to 1.2.
        if (factor < 1.2f) {
            factor = 1.2f
        }
        return factor
    }

    companion object
}
