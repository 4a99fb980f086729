/*
 * Packages memory diagnostics into zip archives and hands them to MemoryManager.listener as
 * ReportEvent objects. uploadReport zips an optional dump file plus a whole directory, then either
 * sends the dump archive alone or sends a report carrying both, and finally deletes the directory
 * and its archive. Stripped dump archives that stay in dumpDirectory can later be resent by
 * checkHprofUpload, which runs on a delay and only on Wi-Fi.
 */
package com.lordaren.ixvato.memory.report

import android.text.TextUtils
import com.lordaren.ixvato.lib.base.Globals
import com.lordaren.ixvato.lib.base.cosupload.BizDomain
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.MemoryPlugin
import com.lordaren.ixvato.memory.analysis.AnalysisInfo
import com.lordaren.ixvato.memory.common.MemoryBasePath
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.util.FileUtil
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.postDelayedAction
import dns.callback.AttachFile
import dns.callback.CosFile
import dns.callback.ReportEvent
import network.NetworkUtil
import org.json.JSONObject
import java.io.File

class ReportModule() {

    companion object {

        private const val TAG = "ReportModule"
        private const val DUMP_PREFIX = "java_dump_"
        private const val STRIP_PREFIX = "java_dump_strip_"

        val dumpDirectory: String
            get() = MemoryBasePath.value + File.separator + "memory"
    }


    /**
     * The work runs after a 5000 ms delay, so the network check reflects conditions at that time,
     * not at scheduling.
     */
    fun checkHprofUpload() {
        // Uploads stripped heap dump archives found in the dump directory, only on Wi-Fi
        postDelayedAction({
            if (NetworkUtil.isWifiNetwork(Globals.application)) {
                MemoryLog.facade.info(TAG, "[checkHprofUpload] isWifiNetwork, check hprof upload")
                // listFiles returns null when the directory is missing, which makes this a no-op;
                // each matching archive gets its own event and none are deleted here.
                File(dumpDirectory).listFiles()?.forEach { file ->
                    if (file.length() > 0 && file.name.startsWith(STRIP_PREFIX) && file.extension == "zip") {
                        MemoryLog.facade.info(TAG, "[checkHprofUpload] upload file:" + file.absolutePath)
                        val cosFiles = ArrayList<CosFile>()
                        cosFiles.add(CosFile(BizDomain.MEMORY_DUMP, file.absolutePath))
                        val reportEvent = ReportEvent("22",
                            "leak",
                            JSONObject(),
                            null,
                            tag = "dump", cosFile = cosFiles, extraInfo = MemoryEventDispatcher.getParams())
                        MemoryManager.listener?.report(reportEvent)
                    }
                }
            } else {
                MemoryLog.facade.info(TAG, "[checkHprofUpload] not Wifi network.")
            }
        }, 5000)
    }

    fun uploadReport(dir: String, analysisInfo: AnalysisInfo?) {
        MemoryLog.facade.info(TAG, "start upload $dir, hprof:${analysisInfo?.smapsPath}, analysisHprof:${MemoryManager.config.analysisHprof}")
        var hasHprofFile = false
        var hprofZip: String? = null
        // smapsPath is used as the dump file path; an empty or null value skips dump handling
        // entirely.
        if (!TextUtils.isEmpty(analysisInfo?.smapsPath)) {
            val hprofFile = File(analysisInfo!!.smapsPath!!)
            if (hprofFile.exists() && hprofFile.length() > 0) {
                try {
                    // Archive name prefix depends on analysisHprof, e.g. false gives
                    // java_dump_strip_<millis>.zip, the pattern checkHprofUpload looks for.
                    hprofZip = FileUtil.zipFile(analysisInfo.smapsPath!!, (if (MemoryManager.config.analysisHprof) DUMP_PREFIX else STRIP_PREFIX) + System.currentTimeMillis() + ".zip")
                } catch (e: Throwable) {
                    MemoryLog.facade.error(TAG, "zip hprof fail", e)
                    hprofZip = null
                } finally {
                    // The source dump is removed whether zipping succeeded or threw.
                    hprofFile.delete()
                }
                // Set even when zipping failed, so later branches re-check hprofZip before using
                // it.
                hasHprofFile = true
            }
        }
        MemoryLog.facade.info(TAG, "hasHprofFile:$hasHprofFile, hprofZip:$hprofZip")

        val zip = try {
            FileUtil.zipDirectory(dir)
        } catch (e: Exception) {
            MemoryLog.facade.error(TAG, "zip fail", e)
            null
        }

        // This return happens before the try, so dir is left on disk in this case.
        if (zip.isNullOrEmpty() && hprofZip.isNullOrEmpty()) {
            MemoryLog.facade.error(TAG, "path and hprofZip fail")
            return
        }

        // When only hprofZip succeeded, zip is null here and zipFile points at no existing file.
        val zipFile = File(zip ?: "")
        // A missing directory archive is tolerated as long as the dump archive exists.
        if (!zipFile.exists() || zipFile.length() <= 0) {
            if (hprofZip.isNullOrEmpty()) {
                MemoryLog.facade.error(TAG, "upload fail! file error")
                return
            }
        }
        MemoryLog.facade.info(TAG, "upload file size " + zipFile.length())

        // Balanced by onUploadEnd on both the success and the exception path.
        MemoryEventDispatcher.onStartUpload()
        try {
            val cosFiles = ArrayList<CosFile>()
            // Stripped-dump path: only the dump archive is reported under MEMORY_DUMP; the
            // directory archive is not attached in this branch.
            if (hasHprofFile && !MemoryManager.config.analysisHprof) {
                if (!TextUtils.isEmpty(hprofZip) && File(hprofZip!!).exists()) {
                    MemoryLog.facade.info(TAG, "add strip cos file, hprof zip:$hprofZip")
                    cosFiles.add(CosFile(BizDomain.MEMORY_DUMP, hprofZip!!))
                    val reportEvent = ReportEvent("22",
                        "leak",
                        JSONObject(),
                        null,
                        tag = "dump", cosFile = cosFiles, extraInfo = MemoryEventDispatcher.getParams())
                    MemoryManager.listener?.report(reportEvent)
                }
            } else {
                // Reached when analysisHprof is true or no dump was found; a single event carries
                // the dump archive (if any) and the directory archive.
                if (hasHprofFile) {
                    MemoryLog.facade.info(TAG, "add cos file, hprof zip:$hprofZip")
                    if (!TextUtils.isEmpty(hprofZip) && File(hprofZip!!).exists()) {
                        cosFiles.add(CosFile(BizDomain.Leak, hprofZip!!))
                    }
                }

                // The attachment list is null when the directory archive is missing or empty.
                val reportEvent = ReportEvent(MemoryPlugin.THRESHOLD_DUMP_TYPE,
                    "memory_leak",
                    JSONObject(),
                    if (zipFile.exists() && zipFile.length() > 0) listOf(AttachFile(zipFile.name, zipFile.absolutePath)) else null,
                    tag = "dump",
                    cosFile = cosFiles,
                    extraInfo = MemoryEventDispatcher.getParams())
                MemoryManager.listener?.report(reportEvent)
            }
            MemoryLog.facade.info(TAG, "reportIssue end")
            MemoryEventDispatcher.onUploadEnd()
        } catch (tr: Throwable) {
            MemoryLog.facade.error(TAG, "onResponse onFailure -> ", tr)
            MemoryEventDispatcher.onUploadEnd()
        } finally {
            // Cleans up the source directory and its archive on every path past the early returns;
            // the dump archive itself is not deleted here.
            FileUtil.deleteRecursively(File(dir))
            if (zipFile.exists()) {
                zipFile.delete()
            }
        }
    }
}
