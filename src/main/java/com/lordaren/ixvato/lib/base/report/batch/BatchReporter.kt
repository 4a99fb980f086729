/*
 * Buffers ReportData until a Reporter is known, then replays it. enqueue either posts straight to
 * the reporter or adds to pending. setReporter stores the reporter and posts a task that drains
 * pending in order. onSent prunes by dbId. Every reporter call and removal goes through the given
 * Handler, so they run on its looper in post order.
 */
package com.lordaren.ixvato.lib.base.report.batch

import android.os.Handler
import com.lordaren.ixvato.lib.base.IxvaToLog
import dns.callback.ReportData
import dns.callback.ReportQueue
import dns.callback.Reporter

/**
 * Keeps reports whose real-time upload failed and hands them to the reporter again once one is set;
 * a report leaves the queue when its database id is reported as sent.
 */
class BatchReporter(private val handler: Handler) : ReportQueue {

    private val pending = ArrayList<ReportData>()
    private var reporter: Reporter? = null

    override fun onSent(dbId: Int) {
        handler.post {
            synchronized(pending) {
                // Drops every cached report with that dbId, and does nothing when none is cached.
                pending.removeAll { it.dbId == dbId }
            }
        }
    }

    override fun enqueue(data: ReportData) {
        val current = reporter
        if (current != null) {
            handler.post { current.report(data, null) }
            return
        }
        synchronized(pending) {
            pending.add(data)
        }
        IxvaToLog.debug(TAG, "[enqueue] cached ${data.reportId}")
    }

    override fun setReporter(reporter: Reporter) {
        this.reporter = reporter
        handler.post {
            val copy = synchronized(pending) {
                // Copy and clear happen under the lock, and reporting runs outside it.
                ArrayList(pending).also { pending.clear() }
            }
            copy.forEach { reporter.report(it, null) }
        }
    }

    companion object {
        private const val TAG = "BatchReporter"
    }
}
