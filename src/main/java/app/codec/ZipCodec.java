/*
 * Wraps a byte array as a single entry named "zip" in an in-memory zip archive, and extracts entry
 * data back out of such an archive.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCodec implements Codec {
    @Override
    public byte[] compress(byte[] compress) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream writer = new ZipOutputStream(out);
        ZipEntry entry = new ZipEntry("zip");
        entry.setSize(compress.length);
        writer.putNextEntry(entry);
        writer.write(compress);
        writer.closeEntry();
        // Closing the ZipOutputStream writes the central directory, so out holds a complete
        // archive only after this line.
        writer.close();
        byte[] result = out.toByteArray();
        out.close();

        return result;
    }

    @Override
    public byte[] decompress(byte[] compress) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(compress);
        ZipInputStream ungzip = new ZipInputStream(in);
        byte[] buffer = new byte[1024];
        int n;
        // Stays null when the archive has no entries, which is then what decompress returns.
        byte[] result = null;
        while (ungzip.getNextEntry() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((n = ungzip.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, n);
            }
            // Each entry replaces result, so with several entries only the last one survives;
            // archives built by compress hold one entry.
            result = out.toByteArray();
            out.flush();
            out.close();
        }

        ungzip.close();
        in.close();
        return result;
    }
}
