/*
 * Maps an integer type code to a new Compressor on each call: 1 gives a zip compressor, 2 gives
 * gzip, and any other value gives null.
 */
package app.compress;

public class CompressorFactory {

    public static Compressor getCompressor(int type) {
        if (type == 1) {
            return zipCompressor();
        }
        if (type == 2) {
            return gzipCompressor();
        }
        return null;
    }

    public static Compressor gzipCompressor() {
        return new GzipCompressor();
    }

    public static Compressor zipCompressor() {
        return new ZipCompressor();
    }
}
