package dns.callback

import android.os.Handler
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.report.batch.BatchReporter
import com.lordaren.ixvato.lib.base.report.batch.CollectRecordDataRunnable
import com.lordaren.ixvato.lib.base.util.thread.ThreadManager
import report.upload.ReportDispatcher
import util.AttachmentUtil
import allebex.UvReporter

object ReportMachine : Reporter {

    private const val TAG = "ReportMachine"

    private var started: Boolean = false

    private val handler = Handler(ThreadManager.instance.getLooper())

    private val batchReporter: ReportQueue =
            BatchReporter(handler)

    private val realtimeReporter: Reporter =
            ReportDispatcher(handler)

    private val cacheStore: UvReporter =
            UvReporter(handler)

    fun removeCache(appVersion: String?) {
        cacheStore.onAppVersionChanged(appVersion)
    }

    fun start(enablePluginTypeList: List<String>, inSafeModeList: List<String>) {
        synchronized(this) {
            if (!isStarted()) {
                IxvaToLog.logger.info(TAG, "[start] start report uv and cache data")
                cacheStore.startAlleBex(enablePluginTypeList, inSafeModeList)
                batchReporter.setReporter(this)
                started = true
            }
        }
    }

    private fun isStarted(): Boolean {
        return started
    }

    override fun report(data: ReportData, callback: Reporter.Callback?): Boolean {
        IxvaToLog.logger.debug(TAG, "reportData=$data")
        return realtimeReporter.report(data, ReportCallback(data, callback))
    }

    private fun deleteAttachFiles(reportData: ReportData) {
        try {
            if (reportData.params.has("key_fire_eye_af")) {
                val files = reportData.params.getJSONArray("key_fire_eye_af")
                if (files.length() > 0) {
                    for (i in 0 until files.length()) {
                        val file = files.getJSONObject(i)
                        val path = file.getString("filePath")
                        IxvaToLog.logger.debug(TAG, "[deleteAttachFiles] delete '$path'")
                        AttachmentUtil.deleteFile(path)
                    }
                }
            }
        } catch (err: Throwable) {
            IxvaToLog.logger.error(TAG, "[deleteAttachFiles] err=", err)
        }
    }

    private class ReportCallback(private val reportData: ReportData, private val callback: Reporter.Callback?) : Reporter.Callback {

        override fun onSuccess(dbId: Int) {
            IxvaToLog.logger.info(TAG, "[onSuccess] dbId = $dbId")
            if (dbId != -1) {
                batchReporter.onSent(dbId)
                if (CollectRecordDataRunnable.canCacheDataNum < 10) {
                    CollectRecordDataRunnable.canCacheDataNum = CollectRecordDataRunnable.canCacheDataNum + 1
                    IxvaToLog.logger.info(TAG, "[onSuccess] canCacheDataNum = ${CollectRecordDataRunnable.canCacheDataNum}")
                }
            }
            deleteAttachFiles(reportData)
            callback?.onSuccess(dbId)
        }

        override fun onFailure(errCode: Int?, errMsg: String?, dbId: Int, err: Throwable?) {
            if (err != null) {
                IxvaToLog.logger.error(TAG, "[onFailure] dbId = $dbId, errorCode=$errCode, errorMsg=$errMsg", err)
            } else {
                IxvaToLog.logger.error(TAG, "[onFailure] dbId = $dbId, errorCode=$errCode, errorMsg=$errMsg")
            }
            // dbId == -1: hand the data to the batch reporter while canCacheDataNum allows, else delete its attach files
            if (dbId == -1) {
                if (CollectRecordDataRunnable.canCacheDataNum > 0) {
                    batchReporter.enqueue(reportData)
                    CollectRecordDataRunnable.canCacheDataNum = CollectRecordDataRunnable.canCacheDataNum - 1
                    IxvaToLog.logger.error(TAG, "[onFailure] canCacheDataNum = ${CollectRecordDataRunnable.canCacheDataNum}")
                } else {
                    deleteAttachFiles(reportData)
                }
            }
            callback?.onFailure(errCode, errMsg, dbId, err)
        }
    }

}
