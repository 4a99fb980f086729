/*
 * Converts between little-endian byte arrays and 16-bit sample arrays, reads a big-endian unsigned
 * 32-bit value or a bounded run of text from a stream, and flushes an output stream. Every method
 * first tests one bit of the shared SwordSwitches.switches1 array. When that bit is set and
 * SwordProxy reports the call as supported, the proxy's result is returned and the body is
 * skipped. The methods keep no state of their own.
 */
package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteStreamUtils {
    /**
     * Produces dataSize / 2 shorts, low byte first, so an odd dataSize drops its last byte: bytes
     * {0x34, 0x12, 0x7F} with dataSize 3 give the single short 0x1234. A dataSize larger than
     * b.length makes the buffer get throw BufferUnderflowException.
     */
    public static short[] bytesToShorts(byte[] b, int dataSize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1202] >> 7 & 1) > 0) {
            SwordProxyResult localObject1 = SwordProxy.proxyMoreArgs(new Object[]{b, dataSize}, null, 9624);
            if (localObject1.isSupported) {
                return (short[]) localObject1.result;
            }
        }
        if ((b == null) || (dataSize <= 0)) {
            return null;
        }
        short[] arrayOfShort = new short[dataSize / 2];
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(arrayOfShort);
        return arrayOfShort;
    }

    /**
     * Reads four bytes, most significant first, as a non-negative long; end of stream or a read of
     * fewer than four bytes gives -1.
     */
    public static long readUnsignedInt(InputStream is) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1201] >> 0 & 1) > 0) {
            SwordProxyResult localObject1 = SwordProxy.proxyOneArg(is, null, 9609);
            if (localObject1.isSupported) {
                return ((Long) localObject1.result).longValue();
            }
        }
        byte[] arrayOfByte;
        try {
            arrayOfByte = new byte[4];
        } catch (OutOfMemoryError localOutOfMemoryError1) {
            return -1L;
        }
        // When marking is supported, the mark lets the reset below return the stream to its
        // earlier position after a partial read.
        if (is.markSupported()) {
            is.mark(4);
        }
        int i = is.read(arrayOfByte, 0, 4);
        if (i > 0) {
            if (i < 4) {
                is.reset();
                return -1L;
            }
            // The first mask is a long so byte 0 is not sign-extended: bytes FF 00 00 01 give
            // 0xFF000001 = 4278190081, not a negative number.
            return arrayOfByte[0] << 24 & 0xFF000000L | arrayOfByte[1] << 16 & 0xFF0000 | arrayOfByte[2] << 8 & 0xFF00 | arrayOfByte[3] & 0xFF;
        }
        return -1L;
    }

    /**
     * Collects up to length bytes in chunks of at most 2048, stops early at end of stream, and
     * decodes with the platform default charset; length 5000 reads 2048, 2048 and 904 bytes.
     */
    public static CharSequence readString(InputStream inputStream, int length) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1199] >> 6 & 1) > 0) {
            SwordProxyResult localObject1 = SwordProxy.proxyMoreArgs(new Object[]{inputStream, length}, null, 9599);
            if (localObject1.isSupported) {
                return (CharSequence) localObject1.result;
            }
        }
        byte[] arrayOfByte = null;

        ByteArrayOutputStream localByteArrayOutputStream = null;
        int i = Math.min(length, 2048);
        try {
            arrayOfByte = new byte[i];
        } catch (OutOfMemoryError localOutOfMemoryError1) {
            return null;
        }
        try {
            localByteArrayOutputStream = new ByteArrayOutputStream(2048);
            while (length > 0) {
                // Asking only for the bytes still wanted keeps the loop from consuming more than
                // length bytes.
                int j = inputStream.read(arrayOfByte, 0, Math.min(i, length));
                if (j == -1) {
                    break;
                }
                localByteArrayOutputStream.write(arrayOfByte, 0, j);
                length -= j;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            if (localByteArrayOutputStream != null) {
                localByteArrayOutputStream.close();
            }
            return null;
        }
        CharSequence localCharSequence = localByteArrayOutputStream.toString();
        localByteArrayOutputStream.close();

        return localCharSequence;
    }

    /**
     * Each short becomes two bytes, low byte first, so {0x1234} becomes {0x34, 0x12}; this
     * reverses bytesToShorts.
     */
    public static byte[] shortsToBytes(short[] shorts) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1202] >> 3 & 1) > 0) {
            SwordProxyResult localObject1 = SwordProxy.proxyOneArg(shorts, null, 9620);
            if (localObject1.isSupported) {
                return (byte[]) localObject1.result;
            }
        }
        if (shorts == null) {
            return null;
        }
        byte[] arrayOfByte = new byte[shorts.length * 2];
        ByteBuffer.wrap(arrayOfByte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts);

        return arrayOfByte;
    }

    public static void flushOutput(OutputStream output, int priority) throws IOException {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1201] >> 7 & 1) > 0 &&
        (SwordProxy.proxyMoreArgs(new Object[] { output, Integer.valueOf(priority) }, null, 9616).isSupported)) {
      return;
    }

    // Writing zero bytes and then flushing pushes out anything the stream has buffered.
    output.write(new byte[]{});
    output.flush();
  }
}
