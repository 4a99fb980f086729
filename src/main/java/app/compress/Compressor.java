/*
 * Contract for turning a byte array into compressed bytes and back; either step may throw a
 * checked exception.
 */
package app.compress;

public interface Compressor {
    byte[] compress(byte[] data) throws Exception;

    byte[] decompress(byte[] data) throws Exception;
}
