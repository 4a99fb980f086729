package com.lordaren.ixvato.memory.analysis

/**
 * 内存分析结果
 */
class AnalysisInfo {
    // 机型信息
    var modelInfo: HashMap<String, String>? = null

    // Summary 需要分析的内容
    var summaryInfo: String? = null

    // 文件描述符信息
    var fileDescriptions: ArrayList<String>? = null

    // 线程列表信息
    var threadList: ArrayList<String>? = null

    // 进程信息
    var processInfo: String? = null

    // 业务信息
    var businessInfo: String? = null

    // Java 堆转储文件路径
    var smapsPath: String? = null

    override fun toString(): String {
        val builder = StringBuilder()

        modelInfo?.let {
            builder.append("\n----------------- Model Info -----------------\n")
            for (entry in it.entries) {
                builder.append(entry.key + ": " + entry.value + "\n")
            }
        }

        summaryInfo?.let {
            builder.append("\n----------------- Summary Info -----------------\n")
            builder.append(it + "\n")
        }

        fileDescriptions?.let {
            if (it.size > 0) {
                builder.append("\n----------------- File Description -----------------\n")
                for (info in it) {
                    builder.append(info + "\n")
                }
            }
        }
        threadList?.let {
            if (it.size > 0) {
                builder.append("\n----------------- Thread List -----------------\n")
                for (info in it) {
                    builder.append(info + "\n")
                }
            }
        }

        processInfo?.let {
            builder.append(it)
        }

        businessInfo?.let {
            builder.append("\n----------------- Business Info -----------------\n")
            builder.append(it)
        }
        return builder.toString()
    }
}
