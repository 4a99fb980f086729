package app.flags2

class MonitorResult(
    val type: Int,
    val location: String,
    val score: Int, val maxTime: Double,
    val avgTime: Double, val stack: String?,
    val totalTime: Long
) {
    val frameTimes: ArrayList<Long> = ArrayList()

    var scoreRely15: Int = 0
    var scoreRely10: Int = 0
    var scoreRely5: Int = 0
    var miss0FrameCount: Int = 0
    var miss1FrameCount: Int = 0
    var miss2FrameCount: Int = 0
    var miss3FrameCount: Int = 0
    var miss4FrameCount: Int = 0
    var missAbove5FrameCount: Int = 0
    var extra: Map<String, String>? = null
    override fun toString(): String {
        return "type is $type ,location is $location ,score is $score ,scoreRely15 = $scoreRely15 ,scoreRely10 = $scoreRely10 ,scoreRely5 = $scoreRely5 ,maxTime is $maxTime ,avgTime is $avgTime ,miss0FrameCount = $miss0FrameCount ,miss1FrameCount = $miss1FrameCount ,miss2FrameCount = $miss2FrameCount ,miss3FrameCount = $miss3FrameCount ,miss4FrameCount = $miss4FrameCount ,missAbove5FrameCount = $missAbove5FrameCount ,totalTime = $totalTime" +
                "stack is $stack" +
                "extra is $extra"
    }

}
