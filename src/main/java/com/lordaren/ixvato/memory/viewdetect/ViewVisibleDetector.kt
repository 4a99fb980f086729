package com.lordaren.ixvato.memory.viewdetect

import android.text.TextUtils
import android.view.View
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.ViewIdNames

class ViewVisibleDetector(private val reporter: ViewDetectResultListener?) : ViewDetectListener {
    companion object {
        private const val TAG = "ViewVisibleDetector"
        private const val VIEW_PREFIX = "android.view."
        private const val WIDGET_PREFIX = "android.widget."
        private const val VIEW_STUB = "ViewStub"
    }

    //页面名
    private var pageName: String? = null

    //已检测过的界面
    private val detectedPages = arrayListOf<String>()

    //ViewStub
    private val viewStubViews = arrayListOf<String>()
    //宽高为0或不可见的视图
    private val invisibleViews = arrayListOf<String>()
    //可见视图
    private val visibleViews = arrayListOf<String>()

    /**
     * View转String
     */
    private fun describeView(view: View): String {
        val viewDesc = StringBuilder()
        val className = view.javaClass.name
        if (className.startsWith(VIEW_PREFIX) || className.startsWith(WIDGET_PREFIX)) {
            viewDesc.append(view.javaClass.simpleName)
        } else {
            viewDesc.append(className)
        }
        viewDesc.append("{")
        viewDesc.append("id=").append(ViewIdNames.helper.getViewIdName(view)).append(", ")
        viewDesc.append("w=").append(view.measuredWidth).append(", ")
            .append("h=").append(view.measuredHeight)
        viewDesc.append("}")
        return viewDesc.toString()
    }

    override fun onStart() {
        pageName = null
        viewStubViews.clear()
        invisibleViews.clear()
        visibleViews.clear()
    }

    override fun onViewDetected(pageName: String, viewChain: String, view: View) {
        if (detectedPages.contains(pageName)) {
            return
        }
        this.pageName = pageName
        if (VIEW_STUB == view.javaClass.simpleName) {
            viewStubViews.add(describeView(view))
        } else if (view.measuredHeight == 0 || view.measuredWidth == 0 || view.visibility != View.VISIBLE) {
            invisibleViews.add(describeView(view))
        } else {
            visibleViews.add(describeView(view))
        }
    }


    override fun onStop() {
        MemoryLog.d(
            TAG,
            "[endDetect]:pageName:$pageName, viewStubViews.size:${viewStubViews.size}, visibleViews.size:${visibleViews.size}, invisibleViews.size:${invisibleViews.size}"
        )
        val total = viewStubViews.size + invisibleViews.size + visibleViews.size
        val invisibleRadio = (invisibleViews.size * 1.0f) / (total)
        if (invisibleViews.size >= 20 && invisibleRadio >= MemoryManager.config.invisibleViewThreshold) {
            if (!TextUtils.isEmpty(pageName)) {
                detectedPages.add(pageName!!)
            }
            reporter?.onResult(pageName?: "", viewStubViews, invisibleViews, visibleViews)
        }
    }
}
