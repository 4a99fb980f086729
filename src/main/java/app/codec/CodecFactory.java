/*
 * Chooses a Codec by numeric type: 2 returns a new gzip codec, 1 a new zip codec, and any other
 * value null, so callers must check.
 */
package app.codec;

public class CodecFactory {
    public static Codec getCodec(int compressType) {
        if (compressType == 2) {
            return gzipCodec();
        }
        // compressType==1
        if (compressType == 1) {
            return zipCodec();
        }
        return null;
    }

    public static Codec gzipCodec() {
        return new GzipCodec();
    }

    public static Codec zipCodec() {
        return new ZipCodec();
    }
}
