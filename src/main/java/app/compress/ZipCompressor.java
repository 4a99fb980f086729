/*
 * Wraps a byte array in a zip archive holding a single entry, and unpacks zip bytes back into a
 * plain array. Unpacking walks every entry but returns only the bytes of the last one read.
 */
package app.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompressor implements Compressor {
    @Override
    public byte[] compress(byte[] data) throws Exception {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream);
        // The archive always holds one entry with this fixed name; the declared size is the
        // uncompressed length of data.
        final ZipEntry zipEntry = new ZipEntry("zip");
        zipEntry.setSize(data.length);
        zipOutputStream.putNextEntry(zipEntry);
        zipOutputStream.write(data);
        zipOutputStream.closeEntry();
        zipOutputStream.close();
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }

    @Override
    public byte[] decompress(byte[] data) throws Exception {
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        final ZipInputStream zipInputStream = new ZipInputStream(byteArrayInputStream);
        // Stays null when the archive yields no entries, so the caller then gets null instead of
        // an empty array.
        byte[] byteArray = null;
        // Each entry's bytes go into a fresh buffer that replaces byteArray, so with two entries
        // only the second survives.
        while (zipInputStream.getNextEntry() != null) {
            final byte[] array = new byte[1024];
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                final int read = zipInputStream.read(array, 0, array.length);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(array, 0, read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
        }
        zipInputStream.close();
        byteArrayInputStream.close();
        return byteArray;
    }
}
