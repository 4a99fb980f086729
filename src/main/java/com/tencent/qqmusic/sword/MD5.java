/*
 * Computes a file's MD5 digest and renders it as a lowercase hex string. The whole file is
 * memory-mapped read-only and fed to MessageDigest in a single update.
 */
package com.tencent.qqmusic.sword;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class MD5 {

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    public static final String convertByteArrayToHexString(byte[] md) {
        if (md == null) {
            return null;
        }

        int mdLen = md.length;
        char str[] = new char[mdLen * 2];
        int k = 0;
        for (int i = 0; i < mdLen; i++) {
            byte byte0 = md[i];
            // Each byte becomes two characters, high nibble first. Masking with 0xf after the
            // shift drops the sign-extended bits, so byte 0xA5 gives 'a' then '5'.
            str[k++] = HEX_DIGITS[byte0 >> 4 & 0xf];
            str[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(str);
    }

    public static String getMD5EncryptedString(File fileToHash) {
        String result = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(fileToHash);
            MappedByteBuffer buffer = is.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileToHash.length());
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(buffer);

            result = convertByteArrayToHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
