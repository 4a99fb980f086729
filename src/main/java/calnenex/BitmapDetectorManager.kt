/*
 * start registers a single listener with RootViewDetector and stop removes it; each detection pass
 * calls onStart, then onViewDetected once per view, then onStop. During a pass the listener keeps
 * the latest page name and a description line for each view whose bitmap any filter flags. At
 * onStop a page with at least one flagged view is reported and added to a set, and later passes
 * for that page are ignored while this object lives.
 */
package calnenex

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.memory.bitmap.InvisibleBitmapFilter
import app.memory.bitmap.OversizedBitmapChecker
import app.memory.bitmap.ViewFilter
import bitmap.BitmapInfo2
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.MemoryPlugin
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.ViewIdNames
import com.lordaren.ixvato.memory.viewdetect.RootViewDetector
import com.lordaren.ixvato.memory.viewdetect.ViewDetectListener
import dns.callback.ReportEvent
import org.json.JSONObject

/**
 * Bitmap monitor: walks the view trees RootViewDetector visits and collects the bitmaps that the
 * oversized or the invisible filter flags; each page is reported once, as report type 18.
 */
object BitmapDetectorManager {
    private const val TAG = "BitmapDetectorManager"

    private val filters: List<ViewFilter> = listOf(OversizedBitmapChecker(), InvisibleBitmapFilter())

    private val detector = object : ViewDetectListener {
        private var pageName: String? = null
        private val flaggedViews = ArrayList<String>()
        private val reportedPages = HashSet<String>()

        override fun onStart() {
            pageName = null
            flaggedViews.clear()
        }

        override fun onViewDetected(page: String, reason: String, view: View) {
            // A reported page returns before pageName is set, so onStop finds it null and reports
            // nothing again.
            if (reportedPages.contains(page)) {
                return
            }
            // Only the latest page name is kept, so onStop reports all lines of the pass under the
            // page of the last view seen.
            pageName = page
            val info = bitmapInfoOf(view) ?: return
            // A view is listed once even if both filters flag it, because any stops at the first
            // match.
            if (filters.any { it.shouldFilter(view, info) == true }) {
                flaggedViews.add(
                    "${view.javaClass.name}{id=${ViewIdNames.helper.getViewIdName(view)}, " +
                        "w=${view.width}, h=${view.height}, bitmap=${info.width}x${info.height}, " +
                        "size=${info.size}}"
                )
            }
        }

        override fun onStop() {
            val page = pageName ?: return
            if (flaggedViews.isEmpty()) {
                return
            }
            // Marked before the report is built, so a page is reported at most once even when a
            // later pass finds more.
            reportedPages.add(page)
            val reportJson = JSONObject()
            reportJson.put("pageName", page)
            reportJson.put("bitmapCount", flaggedViews.size)
            reportJson.put("bitmaps", flaggedViews.joinToString(" \n"))
            MemoryLog.d(TAG, "[report]:reportJson:$reportJson")
            MemoryManager.listener?.report(ReportEvent(MemoryPlugin.BITMAP_TYPE, "bitmap", reportJson, null))
        }
    }

    /**
     * The bitmap an ImageView shows, or else the view's background bitmap; null when neither is a
     * bitmap.
     */
    private fun bitmapInfoOf(view: View): BitmapInfo2? {
        val drawable: Drawable? = (view as? ImageView)?.drawable ?: view.background
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null
        // A recycled bitmap is skipped, and its dimensions and allocation size are not read.
        if (bitmap.isRecycled) {
            return null
        }
        return BitmapInfo2(bitmap.width, bitmap.height, bitmap.allocationByteCount)
    }

    @JvmStatic
    fun start() {
        // Removes any earlier registration first, so a second start does not leave the same
        // listener registered twice.
        stop()
        MemoryLog.d(TAG, "start bitmap monitor.")
        RootViewDetector.addDetector(detector)
    }

    @JvmStatic
    fun stop() {
        RootViewDetector.removeDetector(detector)
    }
}
