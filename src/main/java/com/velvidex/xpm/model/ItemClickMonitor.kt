/*
 * Reports clicks through BaseMonitor's request flow with type 4 and delay 1000. A click on a view
 * wired to touchListener uses the view's resource entry name as the location, or the view's simple
 * class name if no entry exists. A data event instead uses its PARAM_LOCATION value as the
 * location.
 */
package com.velvidex.xpm.model

import android.content.res.Resources
import android.util.Log
import android.view.View
import app.callback2.ExtendedResponseHandler
import app.flags2.MonitorHandler
import app.flags2.MonitorRunnable

/**
 * 用户点击监控
 */
class ItemClickMonitor internal constructor(dispatcher: ExtendedResponseHandler, reporter: MonitorHandler) :
    BaseMonitor(dispatcher, reporter) {

    private val touchListener: View.OnClickListener = object : View.OnClickListener {

        override fun onClick(v: View) {
            reportClick(v)
        }
    }

    override val type: Int
        get() = 4
    override val priority: Int
        get() = 1
    override val delay: Long
        get() = 1000

    /**
     * A non-empty location takes precedence over the view. The view's name is used only when
     * location is empty.
     */
    private fun reportClick(v: View?, location: String = "", extra: Map<String, String>? = null) {
        count.incrementAndGet()
        dispatcher.onDataFailure(1, timer)
        if (location.isNotEmpty()) {
            reporter.postRunnable(MonitorRunnable.obtain(type, location, extra, callback), delay)
        } else if (v != null) {
            var resourceName: String
            try {
                // Throws NotFoundException when the view's id has no resource entry, for example a
                // view with no id set.
                resourceName = v.resources.getResourceEntryName(v.id)
            } catch (e: Resources.NotFoundException) {
                Log.e(TAG, e.toString())
                resourceName = v.javaClass.simpleName
            }
            reporter.postRunnable(
                MonitorRunnable.obtain(
                    type,
                    resourceName,
                    extra,
                    callback
                ), delay
            )
        }
    }

    override fun onDataReceived(params: Map<String, Any?>) {
        val location = params["PARAM_LOCATION"]
        val extra = params["PARAM_EXTRA"]
        // A missing PARAM_LOCATION becomes "null" after toString, which is not empty, so this path
        // always posts a request.
        reportClick(null, location.toString(), extra as? Map<String, String>)
    }

    companion object Helper {

        private const val TAG = "ItemClickMonitor"
    }
}
