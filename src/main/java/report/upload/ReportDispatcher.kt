/*
 * Implements Reporter by failing every report. report() posts a task to the given handler that
 * logs the report id and calls onFailure with dbId -1, then returns false at once.
 */
package report.upload

import android.os.Handler
import com.lordaren.ixvato.lib.base.IxvaToLog
import dns.callback.Reporter
import dns.callback.ReportData

/**
 * Real-time report sender. This build has no report host, so every report ends in onFailure with
 * dbId -1, which lets the caller keep it for a batch upload.
 */
class ReportDispatcher(private val handler: Handler) : Reporter {

    override fun report(reportData: ReportData, callback: Reporter.Callback?): Boolean {
        handler.post {
            IxvaToLog.debug(TAG, "[send] no report host, reportId=${reportData.reportId}")
            // The callback runs on the handler's thread after report has returned; a null callback
            // is skipped.
            callback?.onFailure(null, "no report host", -1, null)
        }
        // False is returned before the posted failure has run.
        return false
    }

    companion object {
        private const val TAG = "ReportDispatcher"
    }
}
