/*
 * Compresses a byte array into one in-memory gzip stream, and expands gzip bytes back into a plain
 * array. Both directions work only on in-memory streams, so each call's whole input and output are
 * held in memory.
 */
package app.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor implements Compressor {
    @Override
    public byte[] compress(byte[] data) throws Exception {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gZIPOutputStream.write(data);
        // finish and close must come before toByteArray, because the gzip trailer is only written
        // to the buffer at that point; reading earlier gives truncated output.
        gZIPOutputStream.finish();
        gZIPOutputStream.close();
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }

    @Override
    public byte[] decompress(byte[] data) throws Exception {
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        final GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
        // Reads 1024 bytes at a time until read returns -1; for example, 2500 decompressed bytes
        // arrive as chunks of 1024, 1024 and 452.
        byte[] array = new byte[1024];
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            final int read = gZIPInputStream.read(array, 0, array.length);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(array, 0, read);
        }
        array = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();
        gZIPInputStream.close();
        byteArrayInputStream.close();
        return array;
    }
}
