package com.lordaren.ixvato.lib.base.report.batch

import android.os.Handler
import com.lordaren.ixvato.lib.base.IxvaToLog
import dns.callback.DnsCallback
import dns.callback.DnsFilter
import dns.callback.ReportData

/**
 * Keeps reports whose real-time upload failed and hands them to the filter again once one is set;
 * a report leaves the queue when its database id is reported as sent.
 */
class BatchReporter(private val handler: Handler) : DnsCallback {

    private val pending = ArrayList<ReportData>()
    private var filter: DnsFilter? = null

    override fun onStatus(status: Int) {
        handler.post {
            synchronized(pending) {
                pending.removeAll { it.dbId == status }
            }
        }
    }

    override fun onQuery(data: ReportData) {
        val current = filter
        if (current != null) {
            handler.post { current.accept(data, null) }
            return
        }
        synchronized(pending) {
            pending.add(data)
        }
        IxvaToLog.debug(TAG, "[onQuery] cached ${data.reportId}")
    }

    override fun setFilter(dnsFilter: DnsFilter) {
        filter = dnsFilter
        handler.post {
            val copy = synchronized(pending) {
                ArrayList(pending).also { pending.clear() }
            }
            copy.forEach { dnsFilter.accept(it, null) }
        }
    }

    companion object {
        private const val TAG = "BatchReporter"
    }
}
