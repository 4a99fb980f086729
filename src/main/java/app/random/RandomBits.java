/*
 * Holds one static helper that extracts the high bits of an int.
 */
package app.random;

/**
 * Bit helpers for random sources.
 */
final class RandomBits {

    private RandomBits() {
    }

    /**
     * The upper {@code bitCount} bits of {@code value} as a non-negative number; 0 when {@code bitCount} is 0.
     */
    static int takeBits(int value, int bitCount) {
        // Java masks a shift of 32 down to 0, but the mask -0 >> 31 is 0, so bitCount 0 still
        // gives 0. From 1 to 32 the mask is all ones.
        return (value >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
