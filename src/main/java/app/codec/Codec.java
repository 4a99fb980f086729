/*
 * Contract for compressing a byte array and restoring the original bytes.
 */
package app.codec;

public interface Codec {
    public byte[] compress(byte[] compress) throws Exception;

    public byte[] decompress(byte[] compress) throws Exception;
}
