package com.lordaren.ixvato.memory.util

import android.os.Build
import android.os.Debug
import android.os.Process
import android.system.Os
import android.text.TextUtils
import com.lordaren.ixvato.memory.common.MemoryInfo
import com.lordaren.ixvato.memory.common.ProcPaths
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.regex.Pattern

class MemoryUtil {

    companion object {
        private const val TAG = "MemoryUtil"
        const val KEY_VM_SIZE = "VmSize"
        const val KEY_VM_PEAK = "VmPeak"
        const val KEY_THREAD_COUNT = "Threads"
        const val KEY_THREAD_ACTIVE = "ActiveThread"
        const val KEY_FILE_MAX_COUNT = "Max open files"
        const val KEY_FD_SIZE = "FDSize"
        const val KEY_FD_OPEN = "FDOpen"

        private val sIsSoLoaded: Boolean by lazy {
            try {
                System.loadLibrary("ixvato-memory")
                return@lazy true
            } catch (e: UnsatisfiedLinkError) {
                MemoryLog.errorWithThrowable(TAG, "so failed!", e)
            }
            return@lazy false
        }

        private val fileLimits: Int by lazy {
            var limits = -1
            FileUtil.readLines(ProcPaths.INSTANCE.limitsPath) {
                if (it.contains(KEY_FILE_MAX_COUNT)) {
                    limits = parseFirstIntValue(it)
                    true
                } else {
                    false
                }
            }
            return@lazy limits
        }

        private fun formatPidStatus(map: HashMap<String, Int>): String {
            return "   Vm   Vm      All Active      Fd   Fd   Fd\n" +
                    " Peak Size   Thread Thread   Limit Open Size\n" +
                    " ---- ----   ------ ------   ----- ---- ----\n" +
                    " %4d %4d   %6d %6d   %5d %4d %4d".format(
                        (map[KEY_VM_PEAK] ?: 0) / 1024,
                        (map[KEY_VM_SIZE] ?: 0) / 1024,
                        map[KEY_THREAD_COUNT],
                        map[KEY_THREAD_ACTIVE],
                        map[KEY_FILE_MAX_COUNT],
                        map[KEY_FD_OPEN],
                        map[KEY_FD_SIZE]
                    )
        }

        private fun parseFirstIntValue(value: String): Int {
            val pattern = Pattern.compile("\\d+")
            val matcher = pattern.matcher(value)
            return if (matcher.find()) {
                matcher.group().toInt()
            } else {
                -1
            }
        }

        private fun collectStatus(): HashMap<String, Int> {
            val map = readPidStatus()
            map[KEY_FILE_MAX_COUNT] = getFileLimit()
            map[KEY_FD_OPEN] = getOpenFdCount()
            map[KEY_THREAD_ACTIVE] = Thread.activeCount()
            return map
        }

        private fun formatHeapInfo(): String {
            return "                Heap    Heap    Heap    Heap\n" +
                    "                Size   Alloc    Free     Max\n" +
                    "              ------  ------  ------  ------\n" +
                    " Native Heap %7d %7d %7d       /\n".format(
                        Debug.getNativeHeapSize() / 1024,
                        Debug.getNativeHeapAllocatedSize() / 1024,
                        Debug.getNativeHeapFreeSize() / 1024
                    ) +
                    " Dalvik Heap %7d %7d %7d %7d".format(
                        Runtime.getRuntime().totalMemory() / 1024,
                        (Runtime.getRuntime()
                            .totalMemory() - Runtime.getRuntime().freeMemory()) / 1024,
                        Runtime.getRuntime().freeMemory() / 1024,
                        Runtime.getRuntime().maxMemory() / 1024
                    )
        }

        private fun readPidStatus(): HashMap<String, Int> {
            val map = HashMap<String, Int>()
            FileUtil.readLines(ProcPaths.INSTANCE.statusPath) {
                when {
                    it.contains(KEY_FD_SIZE) -> {
                        map[KEY_FD_SIZE] = parseFirstIntValue(it)
                    }
                    it.contains(KEY_VM_PEAK) -> {
                        map[KEY_VM_PEAK] = parseFirstIntValue(it)
                    }
                    it.contains(KEY_VM_SIZE) -> {
                        map[KEY_VM_SIZE] = parseFirstIntValue(it)
                    }
                    it.contains(KEY_THREAD_COUNT) -> {
                        map[KEY_THREAD_COUNT] = parseFirstIntValue(it)
                    }
                }
                false
            }
            return map
        }

        /**
         * fills memInfo with the memory info of the given process
         */
        private external fun nativeMemoryInfo(pid: Int, memInfo: MemoryInfo?): Int

        /**
         * memory info to string
         */
        private external fun nativeMemoryToString(memInfo: MemoryInfo?): String

        private external fun nativeMapToFile(pid: Int, path: String)

        /**
         * current process memory info
         */
        fun getCurrentMemoryInfo(): MemoryInfo {
            return getMemoryInfo(Process.myPid())
        }

        fun getStatusValue(key: String): Int {
            var `val` = -1
            FileUtil.readLines(ProcPaths.INSTANCE.statusPath) {
                if (it.contains(key)) {
                    `val` = parseFirstIntValue(it)
                    return@readLines true
                }
                return@readLines false
            }
            return `val`
        }

        /**
         * get file limit
         */
        fun getFileLimit(): Int {
            return MemoryUtil.fileLimits
        }

        /**
         * get current file descriptor count
         */
        fun getOpenFdCount(): Int {
            val list = File(ProcPaths.INSTANCE.fdPath).listFiles()
            return if (list == null) -1 else list.size
        }

        /**
         * is so loaded
         */
        fun isSoLoaded(): Boolean {
            return sIsSoLoaded
        }

        /**
         * memory info of the given process, left empty when the native library is not loaded
         */
        private fun getMemoryInfo(pid: Int): MemoryInfo {
            val memoryInfo = MemoryInfo()
            if (MemoryUtil.isSoLoaded()) {
                nativeMemoryInfo(pid, memoryInfo)
            }
            return memoryInfo
        }

        /**
         * memory info to string
         */
        private fun memoryInfoToString(memInfo: MemoryInfo?): String {
            return if (MemoryUtil.isSoLoaded()) {
                nativeMemoryToString(memInfo)
            } else {
                memInfo.toString()
            }
        }

        /**
         * nativeMemoryBlack
         */
        private fun isNativeMemoryBlocked(): Boolean {
            val manufacturer = Build.MANUFACTURER
            if (manufacturer.equals("vivo", true)) {

                MemoryLog.info(TAG, "[nativeMemoryBlack] device is not support, device:$manufacturer")
                return true
            }
            return false
        }

        fun getFdLinks(): ArrayList<String> {
            val arrayList = ArrayList<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val file = File(ProcPaths.INSTANCE.fdPath)
                try {
                    val listFiles = file.listFiles();
                    listFiles?.let {
                        for (absPath in listFiles) {
                            if (absPath.exists()) {
                                arrayList.add(Os.readlink(absPath.absolutePath))
                            }
                        }
                    }
                } catch (th: Throwable) {
                    MemoryLog.error(TAG, "readFdList error, " + th.message)
                }
                arrayList.reverse()
            }
            return arrayList
        }

        fun getThreadStackList(): ArrayList<String> {
            val list = ArrayList<String>()
            try {
                val allStackTraces = Thread.getAllStackTraces()

                for ((thread, stackTraceElementArr) in allStackTraces.entries) {

                    val sb = StringBuilder()
                    sb.append(thread.toString())
                        .append("|").append(thread.state)
                        .append("|").append(thread.id)
                        .append("\n")
                    if (stackTraceElementArr.isNotEmpty()) {

                        sb.append("-----------------\n")
                        sb.append(stackTraceElementArr.joinToString("\n"))
                        sb.append("\n")
                        list.add(sb.toString())
                    } else {
                        sb.toString().let {
                            list.add(it)
                        }
                    }
                }
                list.reverse()
            } catch (th: Throwable) {
                MemoryLog.error(TAG, "readThreadList error, " + th.message)
            }
            return list
        }

        fun getMemorySummary(): String {
            val nativeMemInfo =
                if (isNativeMemoryBlocked()) "" else MemoryUtil.memoryInfoToString(
                    MemoryUtil.getCurrentMemoryInfo()
                )
            val heapInfo = formatHeapInfo()
            val statusInfo = formatPidStatus(collectStatus())
            return "$nativeMemInfo\n\n$heapInfo\n\n$statusInfo"
        }

        /**
         * vss map to file
         */
        fun dumpVssMapToFile(path: String) {
            MemoryLog.info(TAG, "vssMapToFile path:$path")
            if (isSoLoaded()) {
                nativeMapToFile(Process.myPid(), path)
            }
        }

        /**
         * vss raw map to file
         */
        fun copySmapsToFile(path: String) {
            MemoryLog.info(TAG, "vssRawMapToFile path:$path")
            if (TextUtils.isEmpty(path)) {
                return
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val statusFile = File(ProcPaths.INSTANCE.smapsPath)
                    if (!statusFile.exists()) {
                        return
                    }
                    val file = File(path)
                    val parentFile = file.getParentFile()
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    file.createNewFile()
                    BufferedWriter(FileWriter(file)).use { writer ->
                        FileReader(statusFile).use { reader ->
                            BufferedReader(reader).use { bufferedReader ->
                                var line: String? = bufferedReader.readLine()
                                while (line != null) {
                                    writer.write(line)
                                    writer.newLine()
                                    writer.flush()
                                    line = bufferedReader.readLine()
                                }
                            }
                        }
                    }
                }
            } catch (th: Throwable) {
                MemoryLog.info(TAG, "dumpSmaps error, " + th.message)
            }
        }
    }

}
