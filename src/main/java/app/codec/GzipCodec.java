/*
 * Compresses and restores byte arrays in the gzip format entirely in memory, using java.util.zip
 * streams over byte-array buffers.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec implements Codec {
    @Override
    public byte[] compress(byte[] compress) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream writer = new GZIPOutputStream(out);
        writer.write(compress);
        // finish writes the remaining deflated data and the gzip trailer, and the bytes are taken
        // from out only after this, so the result holds a complete gzip stream.
        writer.finish();
        writer.close();
        byte[] result = out.toByteArray();
        out.close();
        return result;
    }

    @Override
    public byte[] decompress(byte[] compress) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(compress);
        // The constructor reads the gzip header at once, so input without a valid header throws
        // here.
        GZIPInputStream ungzip = new GZIPInputStream(in);
        byte[] buffer = new byte[1024];
        int n;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((n = ungzip.read(buffer, 0, 1024)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] result = out.toByteArray();
        out.flush();
        out.close();
        ungzip.close();
        in.close();
        return result;
    }
}
