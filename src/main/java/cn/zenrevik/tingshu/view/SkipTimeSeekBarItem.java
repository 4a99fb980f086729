/*
 * Holds one thumb's skip time and its maximum, keeps the time between 0 and the maximum, and gives
 * the bar the 0..1 fraction it draws from.
 */
package cn.zenrevik.tingshu.view;

/**
 * One thumb of a SkipTimeSeekBar: the intro (start) or the outro (end) skip time, in ms, up to
 * its maximum.
 */
public class SkipTimeSeekBarItem {

    private final boolean start;
    private long time;
    private long maxTime;
    private boolean selected;

    public SkipTimeSeekBarItem(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        // With a positive maximum the time is clamped to 0..max, so 90000 becomes 60000 for max
        // 60000; with no maximum only negatives are raised to 0.
        this.time = Math.max(0, maxTime > 0 ? Math.min(time, maxTime) : time);
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = Math.max(0, maxTime);
        // Re-clamps the stored time, so lowering the maximum never leaves the time above it.
        setTime(time);
    }

    /**
     * Where the thumb sits on its half of the bar, 0..1.
     */
    public float getFraction() {
        return maxTime <= 0 ? 0f : (float) time / maxTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
