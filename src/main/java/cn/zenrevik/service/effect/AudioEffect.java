/*
 * A sound effect engine with a fixed life cycle: init, then setEffect and process any number of
 * times, then release.
 */
package cn.zenrevik.service.effect;

/**
 * A sound effect engine working on 16 bit PCM blocks.
 */
public interface AudioEffect {
    /**
     * Sets up the engine for a stream; the five numbers are read by each engine in its own order.
     */
    int init(int arg1, int arg2, int arg3, int arg4, int arg5);

    /**
     * The int is a status code whose values each engine defines; UltimateSoundEffect uses 0 for
     * success.
     */
    int setEffect(IEffectBean effectBean);

    /**
     * Processes {@code length} bytes of {@code data}; returns the output (its size in
     * {@code outLength[0]}) or null to leave the data as it is.
     */
    byte[] process(byte[] data, int length, int[] outLength);

    void release();
}
