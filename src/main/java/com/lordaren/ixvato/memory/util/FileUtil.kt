package com.lordaren.ixvato.memory.util

import android.annotation.TargetApi
import android.os.Build
import android.os.StatFs
import android.text.TextUtils
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.report.ReportModule
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import util.StringDecoder
import com.lordaren.ixvato.memory.util.MemoryLog.LogFacade as facade

class FileUtil {

    companion object {

        init {
            StringDecoder.decode("", "")
        }

        private fun addFileToZip(
            file: File,
            zipOutputStream: ZipOutputStream
        ) {
            if (!file.exists() || file.isDirectory) return

            val byteArray = ByteArray(1024)
            //创建FileInputStream对象
            val fileInputStream = FileInputStream(file.absolutePath)
            //定义ZipEntry置为原始file的名字
            val zipEntry = ZipEntry(file.name)
            //存入压缩文件并进行下一个文件的操作
            zipOutputStream.putNextEntry(zipEntry)
            while (true) {
                val length = fileInputStream.read(byteArray)
                if (length <= 0) break
                zipOutputStream.write(byteArray, 0, length)
            }
            fileInputStream.close()
        }

        private fun addDirToZip(
            filePath: String,
            zipOutputStream: ZipOutputStream
        ) {
            val file = File(filePath)
            if (!file.exists() || !file.isDirectory) return

            //得到文件并循环调用addFileToZip
            val fileArr = file.list()
            if (fileArr != null) {
                for (str in fileArr) {
                    addFileToZip(File(filePath, str), zipOutputStream)
                }
            }
        }

        fun buildReportName(maxStack: Int, memoryType: MemoryType): String {
            val format = SimpleDateFormat("yyyyMMdd_HH:mm:ss", Locale.CHINA)
            val date = Date()

            val formatPaths = format.format(date)
            val typeName = when (memoryType) {
                MemoryType.DALVIK -> "dalvik"
                MemoryType.NATIVE -> "native"
                MemoryType.FD -> "fd"
                MemoryType.THREAD_COUNT -> "thread"
                MemoryType.VIRTUAL_MEMORY -> "vss"
                MemoryType.PSS -> "pss"
                MemoryType.OOM -> "oom"
                else -> "normal"
            }
            return ReportModule.dumpDirectory + File.separator +
                    formatPaths + "_" + maxStack + "_" + typeName
        }

        /**
         * android 默认获取的是B, 这里转换为MB
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun getSpaceInMB(path: String): Float {
            return try {
                val stat = StatFs(path)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocks.toLong()
                1.0f * availableBlocks * blockSize / 1024 / 1024
            } catch (e: Exception) {
                facade.error("FileUtil", "getSpaceInMB fail", e)
                0f
            }
        }

        fun read(list: Array<String>): String? {
            try {
                val stringBuilder = StringBuilder()
                list.forEach {
                    stringBuilder.append("----------------- $it -----------------\n")
                    readLines(it) { line ->
                        stringBuilder.append(line + "\n")
                        false
                    }
                }
                return stringBuilder.toString()
            } catch (e: Exception) {
                facade.warn("FileUtil", "copy fail: list " + list.joinToString())
            }
            return null
        }

        fun readLines(path: String, intercept: (String) -> Boolean) {
            try {
                val br = BufferedReader(FileReader(path))
                var line: String?
                while (br.readLine().also { line = it } != null && !intercept.invoke(line!!)) {
                }
                br.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        fun deleteRecursively(fileOrDirectory: File) {
            if (fileOrDirectory.isDirectory) {
                fileOrDirectory.listFiles()?.forEach { child ->
                    deleteRecursively(child)
                }
            }

            if (fileOrDirectory.exists()) fileOrDirectory.delete()
        }

        fun writeToFile(content: String, path: String): Boolean {
            try {
                val fileWriter = FileWriter(File(path))
                try {
                    fileWriter.write(content)
                } catch (e: IOException) {
                    facade.warn("FileUtil", "save to $path fail!")
                    return false
                } finally {
                    try {
                        fileWriter.close()
                    } catch (e: IOException) {

                    }
                }
                return true
            } catch (e: IOException) {
                facade.warn("FileUtil", "save to $path fail!")
                return false
            }

        }

        fun zipDirectory(dir: String, zipName: String? = null): String? {
            val zipFilePath =  if (!TextUtils.isEmpty(zipName)) {
                val dirFile = File(dir)
                if (!dirFile.exists()) return null
                File(dirFile.parentFile, zipName).absolutePath
            } else {
                "$dir.zip"
            }

            val zipFile = File(zipFilePath)
            if (zipFile.exists()) zipFile.delete()
            val fileOutputStream = FileOutputStream(zipFilePath)
            val zipOutputStream = ZipOutputStream(fileOutputStream)
            addDirToZip(dir, zipOutputStream)
            zipOutputStream.flush()
            zipOutputStream.close()
            return zipFilePath
        }

        fun zipFile(file: String, zipName: String): String? {
            val targetFile = File(file)
            if (!targetFile.exists()) return null
            val zipFile = File(targetFile.parentFile, zipName)
            if (zipFile.exists()) zipFile.delete()
            val fileOutputStream = FileOutputStream(zipFile)
            val zipOutputStream = ZipOutputStream(fileOutputStream)
            addFileToZip(
                targetFile,
                zipOutputStream
            )
            zipOutputStream.flush()
            zipOutputStream.close()
            return zipFile.absolutePath
        }

    }
}
