/*
 * Captures diagnostic data when a crash message signals an out-of-memory condition, and uploads
 * that data at a later point. onCrashHappen matches the message text, creates a report directory
 * through FileUtil.buildReportName and writes oom_info.json into it; for Java heap allocation
 * failures it also writes an hprof dump. Separately, checkAndroidUploadOOMFile schedules a scan of
 * the dump directory for directories named with OOM_DIR_SUFFIX. For each one, the scan reads back
 * the crash UUID and the analysisHprof flag, zips the directory, hands the archive to
 * uploadOOMFile, then deletes the directory. All reports leave through MemoryManager.listener.
 */
package com.lordaren.ixvato.memory

import android.text.TextUtils
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.lordaren.ixvato.lib.base.Globals
import com.lordaren.ixvato.lib.base.cosupload.BizDomain
import com.lordaren.ixvato.memory.analysis.AnalysisInfo
import com.lordaren.ixvato.memory.common.AppHolder
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.report.ReportModule
import com.lordaren.ixvato.memory.util.FileUtil
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.MemoryUtil
import com.lordaren.ixvato.memory.util.postDelayedAction
import dns.callback.AttachFile
import dns.callback.CosFile as DomainAttachment
import dns.callback.ReportContext
import dns.callback.ReportEvent
import network.NetworkUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import org.json.JSONObject

object OOMHandler {
    private const val TAG = "OOMHandler"

    // suffix of OOM report dirs
    const val OOM_DIR_SUFFIX = "_oom"

    /**
     * These substrings are matched against the crash message in onCrashHappen; a branch is taken
     * only when all of its substrings are present.
     */
    private const val PTHREAD_CREATE = "pthread_create"
    private const val TRY_AGAIN_ERROR = "failed: Try again"
    private const val OUT_OF_MEMORY_ERROR = "failed: Out of memory"
    private const val JNI_ENV_ERROR = "Could not allocate JNI Env"
    private const val ALLOCATE_ERROR = "Failed to allocate a"
    private const val OOM_KEYWORD = "OOM"

    /**
     * onCrashHappen writes this file as plain key:value lines, and readCrashInfo parses it line by
     * line rather than as JSON.
     */
    private const val OOM_INFO_FILE = "oom_info.json"
    private const val KEY_CRASH_UUID = "crashUUID"
    private const val KEY_ANALYSIS_HPROF = "analysisHprof"

    /**
     * Copies every dispatcher parameter into a JSON object and stores its string form as
     * businessInfo; with no parameters the result is "{}".
     */
    private fun appendExtraInfo(info:AnalysisInfo) {
        val anyJson = JSONObject()
        MemoryEventDispatcher.getParams()?.forEach {
            anyJson.put(it.key, it.value)
        }
        info.businessInfo = anyJson.toString()
    }

    /**
     * Creates the directory and any missing parents if it is absent, then returns its path whether
     * or not mkdirs succeeded.
     */
    private fun createOomDir(memoryType: Int):String {
        val dir = FileUtil.buildReportName(memoryType, MemoryType.OOM)
        if (!File(dir).exists()) {
            File(dir).mkdirs()
        }
        return dir
    }

    /**
     * Returns the crash UUID (null if absent) and the analysisHprof flag, which defaults to true
     * when the file or its line is missing. Each value is the text after the first colon:
     * "crashUUID:abc" yields "abc", and "analysisHprof:false" compares to false. If reading fails,
     * the error is logged and values parsed before it are kept.
     */
    private fun readCrashInfo(dir:File):Pair<String?,Boolean> {
        var crashUUID: String? = null
        var analysisHprof = true
        dir.listFiles()?.forEach {
            if (OOM_INFO_FILE == it.name) {
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(FileReader(it))
                    var line: String?
                    while (br.readLine().also { line = it } != null) {
                        if (line!!.contains(KEY_CRASH_UUID)) {
                            crashUUID = line!!.substring(
                                line!!.indexOf(":") + 1
                            )
                            // A line that holds the UUID key is not also checked for the hprof
                            // key.
                            continue
                        }
                        if (line!!.contains(KEY_ANALYSIS_HPROF)) {
                            analysisHprof = line!!.substring(
                                line!!.indexOf(":") + 1
                            ) == "true"
                        }
                    }
                } catch (t: Throwable) {
                    MemoryLog.info(TAG, "readCrashUUID error, ${t.message}")
                } finally {
                    // Closes the reader on both the success and the failure path.
                    br?.close()
                }
            }
        }
        return Pair(crashUUID, analysisHprof)
    }


    /**
     * Turns one zipped OOM directory into a single report event. A null or empty path, or a file
     * that does not exist, does nothing; a zero-length file is deleted without being reported.
     */
    private fun uploadOOMFile(zipPath: String?, crashUUID: String?, hasHprof: Boolean, analysisHprof: Boolean) {
        MemoryLog.info(TAG, "[uploadOOMFile] zipPath:$zipPath")
        if (!zipPath.isNullOrEmpty()) {
            val zipFile = File(zipPath)
            if (zipFile.exists()) {
                if (zipFile.length() > 0) {
                    val extra = JSONObject()
                    // A heap dump that was marked as not to be analysed is sent as an uploaded
                    // memory dump file under module 22.
                    if (hasHprof && !analysisHprof) {
                        val domainList: MutableList<DomainAttachment> = ArrayList()
                        domainList.add(DomainAttachment(BizDomain.MEMORY_DUMP, zipFile.absolutePath))
                        val reportEvent = ReportEvent(
                            module = "22",
                            type = "oom",
                            extra = extra,
                            attachFiles = null,
                            context = ReportContext(crashUUID),
                            cosFile = domainList
                        )
                        MemoryManager.listener?.report(reportEvent)
                    } else {
                        val list: MutableList<AttachFile> = ArrayList()
                        val domainList: MutableList<DomainAttachment> = ArrayList()
                        // Below 1 MiB (1048576 bytes) the zip is attached directly; at or above
                        // that size it is sent as an uploaded file under the OOM domain. For
                        // example, a 2000000-byte zip goes to the domain list and leaves the
                        // attachment list empty.
                        if (zipFile.length() < 1024 * 1024) {
                            list.add(AttachFile(zipFile.name, zipFile.absolutePath))
                        } else {
                            domainList.add(DomainAttachment(BizDomain.OOM, zipFile.absolutePath))
                        }
                        val reportEvent = ReportEvent(
                            module = "04",
                            type = "oom",
                            extra = extra,
                            attachFiles = list,
                            context = ReportContext(crashUUID),
                            cosFile = domainList
                        )
                        MemoryManager.listener?.report(reportEvent)
                    }
                    MemoryLog.info(TAG, "[uploadOOMFile] reportIssue end.")
                } else {
                    zipFile.delete()
                }
            }
        }
    }

    private fun uploadOOMFileWhenNeed() {
        MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] begin.")
        // The dump directory comes from ReportModule; if it does not exist, nothing is scanned.
        val dir = File(ReportModule.dumpDirectory)
        if (dir.exists() && dir.isDirectory) {
            dir.listFiles { _, name ->
                name.endsWith(OOM_DIR_SUFFIX)
            }.forEach { oomDir ->
                MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] begin handle dir:$oomDir")
                if (oomDir != null && oomDir.isDirectory) {
                    val list = oomDir.listFiles()
                    if (!list.isNullOrEmpty()) {
                        MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] dir:$oomDir size:${list.size}")
                        val pair = readCrashInfo(oomDir)
                        val crashUUID = pair.first
                        val analysisHprof = pair.second

                        // Becomes true when the directory holds at least one non-empty file with
                        // the hprof extension, such as the java_dump.hprof written by
                        // onCrashHappen.
                        var hasHprof = false
                        oomDir.listFiles()?.forEach { file ->
                            if ("hprof" == file.extension && file.length() > 0) {
                                MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] find hprof file:${file.absolutePath}")
                                hasHprof = true
                            }
                        }

                        MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] crashUUID:$crashUUID, hasHprof:$hasHprof, analysisHprof:$analysisHprof")

                        // Directories holding heap dumps are uploaded only over Wi-Fi. Despite
                        // what the log message says, return@forEach skips only this directory and
                        // leaves it on disk for a later scan.
                        if (hasHprof && !NetworkUtil.isWifiNetwork(Globals.application)) {
                            MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] hasHprof and not wifi network, break.")
                            return@forEach
                        }

                        // If zipping fails, zipPath stays null, uploadOOMFile ignores it, and the
                        // directory is still deleted below.
                        var zipPath: String? = null
                        try {
                            zipPath = FileUtil.zipDirectory(oomDir.absolutePath, "java_dump_${System.currentTimeMillis()}.zip")
                        } catch (t: Throwable) {
                            MemoryLog.errorWithThrowable(TAG, "[uploadOOMFileWhenNeed] zip fail", t)
                        }

                        uploadOOMFile(zipPath, crashUUID, hasHprof, analysisHprof)
                        // The directory is removed after the upload call whether or not an event
                        // was reported, so each directory is handed over at most once.
                        if (oomDir.exists()) {
                            FileUtil.deleteRecursively(oomDir)
                        }
                    } else {
                        // empty list.
                        MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] dir:$oomDir is empty, delete it.")
                        // A directory with no files is removed; File.delete succeeds on a
                        // directory only when it is empty.
                        oomDir.delete()
                    }
                }
            }
            MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] end.")
        }else{
            MemoryLog.info(TAG, "[uploadOOMFileWhenNeed] dir($dir) NOT exists.")
        }
    }

    fun checkAndroidUploadOOMFile() {
        // Runs the scan after a delay of 10000 and catches every Throwable, so a failure inside
        // the scan is only logged.
        postDelayedAction(action = {
            try {
                uploadOOMFileWhenNeed()
            } catch (t: Throwable) {
                MemoryLog.errorWithThrowable(TAG, "[checkAndroidUploadOOMFile] fail", t)
            }
        }, delay = 10000)
    }

    /**
     * Chooses what to capture by matching exceptionMsg; only the first matching branch runs, and a
     * null message or an unset application does nothing. A pthread_create "Out of memory" failure
     * saves thread stacks. A JNI Env allocation failure saves file descriptor links. An allocation
     * failure that mentions OOM saves a heap dump.
     */
    fun onCrashHappen(exceptionUuid: String?, exceptionMsg: String?) {
        MemoryLog.error(TAG, "[onCrashHappen] exceptionUuid:$exceptionUuid, exceptionMsg:$exceptionMsg")
        if (exceptionMsg == null) {
            return
        }
        if (AppHolder.INSTANCE.getApplication() == null) {
            return
        }
        if (exceptionMsg.contains(PTHREAD_CREATE) && exceptionMsg.contains(TRY_AGAIN_ERROR)) {
            // thread Exception
        }else if (exceptionMsg.contains(PTHREAD_CREATE) && exceptionMsg.contains(OUT_OF_MEMORY_ERROR)) {
            // thread Exception
            MemoryLog.info(TAG, "[onCrashHappen] begin dump thread")
            val dirPath = createOomDir(2)
            val reason = MemoryUtil.getThreadStackList()
            val memorySummary = MemoryUtil.getMemorySummary()

            val analysisInfo = AnalysisInfo()
            analysisInfo.threadList = reason
            analysisInfo.summaryInfo = memorySummary

            appendExtraInfo(analysisInfo)
            // The time_type line holds the parent of the report directory, so /x/dump/report gives
            // /x/dump. The crashUUID line is prepended only when a UUID is given. No analysisHprof
            // line is written, so readCrashInfo treats the flag as true.
            var content = "time_type: ${dirPath.substringBeforeLast(File.separator)}\n$analysisInfo"
            if (!TextUtils.isEmpty(exceptionUuid)) {
                content = "crashUUID:$exceptionUuid\n${content}"
            }
            FileUtil.writeToFile(content, "$dirPath/$OOM_INFO_FILE")
            MemoryLog.info(TAG, "[onCrashHappen] dump thread success")
        } else if (exceptionMsg.contains(JNI_ENV_ERROR)) {
            // jni / fd / smaps Exception
            MemoryLog.info(TAG, "[onCrashHappen] begin dump smaps and fd")
            val dirPath = createOomDir(3)
            val fdLinks = MemoryUtil.getFdLinks()
            val memorySummary = MemoryUtil.getMemorySummary()

            val analysisInfo = AnalysisInfo()
            analysisInfo.fileDescriptions = fdLinks
            analysisInfo.summaryInfo = memorySummary

            appendExtraInfo(analysisInfo)
            var content = "time_type: ${dirPath.substringBeforeLast(File.separator)}\n$analysisInfo"
            if (!TextUtils.isEmpty(exceptionUuid)) {
                content = "crashUUID:$exceptionUuid\n${content}"
            }
            FileUtil.writeToFile(content, "$dirPath/$OOM_INFO_FILE")
            MemoryLog.info(TAG, "[onCrashHappen] dump smaps and fd success")
        } else if (exceptionMsg.contains(ALLOCATE_ERROR) && exceptionMsg.contains(OOM_KEYWORD)) {
            MemoryLog.info(TAG, "[onCrashHappen] begin dump hprof")
            // dump hprof
            val dirPath = createOomDir(0)
            val hprofPath = "$dirPath/java_dump.hprof"
            // A dump is attempted only when MemoryUtil.isSoLoaded returns true. A thrown error
            // counts as a failed dump, and result is used only for the log.
            val result = if (MemoryUtil.isSoLoaded()) {
                try {
                    ForkStripHeapDumper.getInstance().dump(hprofPath)
                } catch (t: Throwable) {
                    MemoryLog.errorWithThrowable(TAG, "dump exception!", t)
                    false
                }
            } else {
                false
            }
            // Records the configured analysisHprof flag so that the later upload can choose
            // between the memory dump route and the regular OOM report.
            val content = "crashUUID:$exceptionUuid\nanalysisHprof:${MemoryManager.config.analysisHprof}"
            FileUtil.writeToFile(content, "$dirPath/$OOM_INFO_FILE")
            MemoryLog.info(TAG, "[onCrashHappen] dump hprof result:$result")
        }
    }
}
