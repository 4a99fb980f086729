/*
 * Downloads a URL once into a directory, naming the saved file after the lowercase hex MD5 of the
 * URL so later requests can find it on disk. download runs the work on the IO dispatcher inside a
 * CancellableAction and writes to a ".temp" file first. It renames that file only after success,
 * then stores the result in filePath through onSuccess. hasLocalFile uses the same naming and also
 * sets filePath when the file exists.
 */
package cn.zenrevik.base.util

import cn.zenrevik.base.http.HttpSession
import cn.zenrevik.base.log.KwLegacyLog
import app.base2.MessageDispatcher
import java.io.File
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Formatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 通用的文件下载管理
 */
class SimpleDownloadMgr {

    private val tag = "SimpleDownloadMgr"

    /**
     * Holds the current download; starting a download for another URL cancels it and replaces it.
     */
    private var job: CancellableAction<String?>? = null

    /**
     * 下载的文件
     */
    var filePath: String? = null
        private set

    /**
     * Compared with the incoming URL so that repeating a URL whose job is still running returns
     * without starting again.
     */
    private var lastUrl: String? = null

    /**
     * Hashes the UTF-8 bytes and formats each of the 16 digest bytes as two hex digits, giving a
     * 32-character name; returns null if MD5 or UTF-8 is unavailable.
     */
    private fun md5Hex(str: String): String? {
        var formatter: Formatter? = null
        try {
            val digest = MessageDigest.getInstance("MD5")
            val digestBytes = digest.digest(str.toByteArray(charset("UTF-8")))
            formatter = Formatter()
            val size = digestBytes.size
            for (i in 0 until size) {
                val b: Byte = digestBytes[i]
                formatter!!.format("%02x", b)
            }
            val result = formatter!!.toString()
            formatter.close()
            return result
        } catch (e: NoSuchAlgorithmException) {
            return null
        } catch (e: UnsupportedEncodingException) {
            return null
        } finally {
            formatter?.close()
        }
    }

    fun download(url: String?, saveDir: String, callback: ((File) -> Unit)?) {
        if (url == null) {
            return
        }
        if (url == lastUrl) {
            val action = job
            if (action != null && action.isRunning()) {
                return
            }
        }
        // This call also sets filePath to the cached path, so callers see it even though no job
        // starts.
        if (hasLocalFile(url, saveDir)) {
            KwLegacyLog.infoLegacy(tag, "下载完毕，url：$url 下载的文件：此URL有本地文件，无需下载")
            return
        }
        lastUrl = url
        job?.cancel()
        job = CancellableAction<String?>().apply {
            doAction {
                withContext(Dispatchers.IO) {
                    // When hashing fails the action yields an empty string instead of a path.
                    val md5Hex: String = md5Hex(url) ?: return@withContext ""
                    val dir = File(saveDir)
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val tempFileName = md5Hex + ".temp"
                    val targetFile = File(saveDir, md5Hex)
                    val tempFile = File(saveDir, tempFileName)
                    if (targetFile.exists()) {
                        KwLegacyLog.infoLegacy(tag, "下载完毕，url：$url 下载的文件：此URL有本地文件，无需下载")
                        return@withContext md5Hex
                    }
                    try {
                        // Drops a leftover temp file from an interrupted run so the download
                        // starts from an empty file.
                        if (tempFile.exists()) {
                            tempFile.delete()
                        }
                        // The callback receives the directory, not the file, and runs before the
                        // transfer begins.
                        callback?.invoke(dir)
                        tempFile.createNewFile()
                        // A dispatcher task cancels this session after 6000 ms, which limits the
                        // whole transfer to about six seconds.
                        val httpSession = HttpSession()
                        // 6秒后取消下载
                        MessageDispatcher.getInstance()
                            .sendMessage(6000, object : MessageDispatcher.MessageTask() {
                                override fun onNotify() {
                                    KwLegacyLog.infoLegacy(tag, "下载完毕，url：$url  6秒到了，取消下载")
                                    httpSession.cancel()
                                }
                            })
                        val success = httpSession.download(url, tempFile.absolutePath, null)
                        if (success) {
                            // The target name appears only after a complete download, so
                            // hasLocalFile never matches a partial file.
                            tempFile.renameTo(targetFile)
                            return@withContext targetFile.absolutePath
                        }
                    } catch (e: Throwable) {
                        KwLegacyLog.infoLegacy(tag, "下载完毕，url：$url  下载异常：${e.message}")
                    }
                    // Reached on a failed download, an exception or the six-second cancel.
                    return@withContext null
                }
            }?.onSuccess = {
                filePath = it
                KwLegacyLog.infoLegacy(tag, "下载完毕，url：$url 下载的文件：$it")
            }
        }
    }

    /**
     * 是否有本地文件
     */
    fun hasLocalFile(url: String, saveDir: String): Boolean {
        val md5Hex : String = md5Hex(url) ?: return false
        // Matches download's target path: saveDir "/cache" gives "/cache/" followed by the 32 hex
        // characters.
        val cachePath : String = saveDir + "/" + md5Hex
        if (File(cachePath).exists()) {
            filePath = cachePath
            return true
        }
        return false
    }
}
