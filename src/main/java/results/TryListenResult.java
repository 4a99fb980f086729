/*
 * Keeps the start and end of a try-listen segment in seconds and recomputes listenCount from them
 * on every change.
 */
package results;

import antistealing.AntiStealingResult;

/**
 * 试听防盗链结果：试听片段的起止时间（秒），试听时长随之更新。
 */
public class TryListenResult extends AntiStealingResult {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
        // The value is clamped at zero: start 30 with end still 0 gives 0, then setEnd(90) gives
        // 60.
        listenCount = Math.max(0, end - start);
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
        listenCount = Math.max(0, end - start);
    }
}
