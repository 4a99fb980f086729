/*
 * Converts the file paths in a report into in-memory Attachments of the file type, and deletes
 * those files afterwards. buildAttachment reads the whole file into one array, so memory use
 * equals the file size.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.lordaren.ixvato.lib.base.protocol.ixvato.Attachment;

/**
 * Turns files named in a report into protocol attachments, and removes them once the report is
 * done with them.
 */
public final class AttachmentUtil {

    /**
     * Attachment type for a file read from disk.
     */
    private static final byte TYPE_FILE = 2;

    private AttachmentUtil() {
    }

    /**
     * Reads the whole file into an attachment named fileName; null when the file is missing or
     * cannot be read.
     */
    public static Attachment buildAttachment(String fileName, Context context, String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        // isFile rejects both directories and missing paths, and either case gives null.
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            // read may return fewer bytes than asked, so the loop keeps reading until the array is
            // full or the stream ends. For example, a 10,000-byte file may take reads of 8,192 and
            // then 1,808 bytes.
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        Attachment attachment = new Attachment();
        attachment.type = TYPE_FILE;
        attachment.name = fileName;
        attachment.data = data;
        return attachment;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A null path or a missing file gives false, so callers cannot tell "nothing to delete"
        // from a failed delete by the result alone.
        return file.exists() && file.delete();
    }
}
