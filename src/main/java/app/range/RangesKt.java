package app.range;

class RangesKt extends RangesKtBase {
    
    /**
     * Returns this value if it's greater than or equal to the [minimumValue] value, or the [minimumValue] value otherwise.
     */
    public static int coerceAtLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }
    
    
    /**
     * Returns this value if it's greater than or equal to the [minimumValue] value, or the [minimumValue] value otherwise.
     */
    public static long coerceAtLeast(long value, long minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }
    
    
    /**
     * Returns this value if it's less than or equal to the [maximumValue] value, or the [maximumValue] value otherwise.
     */
    public static int coerceAtMost(int value, int maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }
    
    
    /**
     * Returns this value if it's less than or equal to the [maximumValue] value, or the [maximumValue] value otherwise.
     */
    public static long coerceAtMost(long value, long maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }
    
    
    /**
     * Ensures that this value is not less than the specified [minimumValue] and not greater than the specified [maximumValue].
     *
     * @return this value if it's in the range, or [minimumValue] if this value is less than [minimumValue], or [maximumValue] if this value is greater than [maximumValue].
     */
    public static int coerceIn(int value, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue)
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        if (value < minimumValue) return minimumValue;
        if (value > maximumValue) return maximumValue;
        return value;
    }
    
    
    /**
     * Returns a progression from this value down to the specified [to] value with the step -1.
     */
    public static IntProgression downTo(int from, final int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }
    
    /**
     * Returns a range from this value up to but excluding the specified [to] value.
     * If the [to] value is less than or equal to this value, then the returned range is empty.
     */
    public static IntRange until(final int from, final int to) {
        if (to <= Integer.MIN_VALUE) return IntRange.Companion.getEmpty();
        return new IntRange(from, to - 1);
    }
}
