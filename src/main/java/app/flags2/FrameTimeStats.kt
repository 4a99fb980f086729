package app.flags2

import app.calc.FrameLevelCalculator
import java.util.concurrent.TimeUnit
import kotlin.math.pow

internal object FrameTimeStats {
    val frameLevels = listOf(1, 2, 4, 8, 16)

    private fun calcScore(
        timeListOrigin: List<Long>, rely: Int = 20
    ): Int {
        val timeList: MutableList<Long> = mutableListOf()
        timeListOrigin.forEach {
            var miss = TimeUnit.NANOSECONDS.toMillis(it - (1_000_000_000L / 60))
            if (miss <= 4) {
                miss = 0
            }
            timeList.add(miss)
        }
        var nr = 0.0
        timeList.forEach {
            nr += it.toDouble().pow(2)
        }
        nr /= timeList.size.toDouble()
        if (nr >= thresholdFor(rely)) {
            nr = thresholdFor(rely)
        }
        return ((thresholdFor(rely) - nr) * 100 / thresholdFor(rely)).toInt()
    }

    private fun calcAvgTime(
        timeListOrigin: List<Long>
    ): Double {
        if (timeListOrigin.isEmpty() || (timeListOrigin.size == 1 && timeListOrigin[0] == 0L)) {
            return 0.0
        }

        val timeList: MutableList<Long> = mutableListOf()
        timeListOrigin.forEach {
            timeList.add(it)
        }
        timeList.remove(timeList.maxOrNull())

        return timeList.average() / TimeUnit.MILLISECONDS.toNanos(1)
    }

    private fun thresholdFor(rely: Int) =
        (TimeUnit.SECONDS.toMillis(1).toDouble() / 60 * rely).pow(2) / (60 - rely)


    private fun calcMaxTime(
        timeListOrigin: List<Long>
    ) =
        if (timeListOrigin.isEmpty()) {
            0.0
        } else {
            timeListOrigin.maxOrNull()!!.toDouble() / TimeUnit.MILLISECONDS.toNanos(1)
        }

    private fun calcTotalTime(
        timeListOrigin: List<Long>
    ) =
        timeListOrigin.sum()


    fun analyze(
        type: Int,
        location: String,
        extra: Map<String, String>?,
        timeListOrigin: List<Long>,
        stackTrace: String?
    ): MonitorResult {
        val timeList: MutableList<Long> = mutableListOf()
        var miss0Count = 0
        var miss1Count = 0
        var miss2Count = 0
        var miss3Count = 0
        var miss4Count = 0
        var missAbove5Count = 0
        timeListOrigin.forEach {
            var tmp = it
            if (tmp < 1_000_000_000L / 60) {
                tmp = 1_000_000_000L / 60
            }
            timeList.add(tmp)
            val n: Double = tmp.toDouble() / (1_000_000_000L / 60)
            when (FrameLevelCalculator.level(n)) {
                1 -> miss0Count++
                2 -> miss1Count++
                3 -> miss2Count++
                4 -> miss3Count++
                5 -> miss4Count++
                else -> missAbove5Count++
            }
        }
        val result = MonitorResult(
            type,
            location,
            calcScore(timeList),
            calcMaxTime(timeList),
            calcAvgTime(timeList),
            stackTrace,
            calcTotalTime(timeList)
        )
        result.apply {
            if (XpmLog.isEnabled()) {
                frameTimes.addAll(timeList)
            }
            scoreRely15 = calcScore(timeList, 15)
            scoreRely10 = calcScore(timeList, 10)
            scoreRely5 = calcScore(timeList, 5)
            miss0FrameCount = miss0Count
            miss1FrameCount = miss1Count
            miss2FrameCount = miss2Count
            miss3FrameCount = miss3Count
            miss4FrameCount = miss4Count
            missAbove5FrameCount = missAbove5Count
            this.extra = extra
        }
        return result
    }

    fun stackTraceToString(stackTrace: Array<StackTraceElement>): String {
        val sb = StringBuilder()
        for (s in stackTrace) {
            sb.append(s.className)
            sb.append("(" + s.methodName + ":" + s.lineNumber + ")")
            sb.append("\n")
        }
        return sb.toString()
    }
}
