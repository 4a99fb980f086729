/*
 * Stream and byte helpers: quiet closing, byte-pattern search, byte-to-number conversion in either
 * byte order, reading whole streams, single lines, bounded text or a four-byte unsigned value, and
 * writing and flushing text. Each method first tests one bit of SwordSwitches.switches1. When that
 * bit is set and SwordProxy reports the call supported, the method returns the proxy's result
 * instead of running its body. bytesToInt builds on bytesToLong; the other methods stand alone and
 * share no state.
 */
package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
	/**
	 * A null argument is ignored and an IOException from close is swallowed, so this can sit in a
	 * finally block without replacing an earlier exception.
	 */
	public static void closeQuietly(Closeable paramCloseable) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1146] >> 3 & 1) > 0
				&& SwordProxy.proxyOneArg(paramCloseable, null,9172).isSupported) {

			return;
		}
		if (paramCloseable != null)
			try {
				paramCloseable.close();
			} catch (IOException e) {
			}
	}

	/**
	 * 查找指定的字节数组在原始字节数组中第一次出现的位置。（包含指定字节数组）
	 * 
	 * @param paramArrayOfByte1 原始字节数组
	 * @param paramInt 起始位置（包含）
	 * @param paramArrayOfByte2 指定字节数组
	 * @return 返回指定字节数组在原始字节数组中从start开始第一次出现的位置。 未查找到时返回-1。
	 */
	public static int indexOfBytes(byte[] paramArrayOfByte1, int paramInt,
			byte[] paramArrayOfByte2) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1134] >> 7 & 1) > 0) {
			SwordProxyResult localObject1 = SwordProxy.proxyMoreArgs(
					new Object[] { paramArrayOfByte1, Integer.valueOf(paramInt),
							paramArrayOfByte2 }, null,9080);
			if (localObject1.isSupported) {
				return ((Integer) localObject1.result).intValue();
			}
		}
		// Trace: source {1,2,3,2,3}, start 2, target {2,3} tries k = 2, where 3 differs, then k =
		// 3, which matches and is returned. An empty target matches at start whenever start lies
		// inside the source.
		if ((paramArrayOfByte1 == null) || (paramArrayOfByte2 == null))
			throw new NullPointerException("source or target array is null!");
		int i = paramArrayOfByte1.length;
		int j = paramArrayOfByte2.length;
		// Rejects a start past the end, or a remainder too short for the target, so for a
		// non-negative start the inner comparison stays inside the source.
		if ((paramInt >= i) || (i - paramInt < j))
			return -1;
		for (int k = paramInt; k <= i - j; k++) {
			int m = 0;
			while ((m < j) && (paramArrayOfByte1[(k + m)] == paramArrayOfByte2[m]))
				m++;
			if (m == j)
				return k;
		}
		return -1;
	}

	/**
	 * Reads the first four bytes through bytesToLong and narrows the result to int, so bytes FF FF
	 * FF FF give -1; an array shorter than four uses all its bytes.
	 */
	public static int bytesToInt(byte[] paramArrayOfByte, boolean paramBoolean) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1136] >> 1 & 1) > 0) {

			SwordProxyResult localObject1 = SwordProxy.proxyMoreArgs(
					new Object[] { paramArrayOfByte,
							Boolean.valueOf(paramBoolean) }, null,9090);
			if (localObject1.isSupported) {
				return ((Integer) localObject1.result).intValue();
			}
		}

		return (int) bytesToLong(paramArrayOfByte, 4, paramBoolean);
	}

	public static long bytesToLong(byte[] paramArrayOfByte, int paramInt,
			boolean paramBoolean) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1137] >> 1 & 1) > 0) {
			SwordProxyResult localObject1 = SwordProxy.proxyMoreArgs(
					new Object[] { paramArrayOfByte, Integer.valueOf(paramInt),
							Boolean.valueOf(paramBoolean) }, null,9098);
			if (localObject1.isSupported) {
				return ((Long) localObject1.result).longValue();
			}
		}

		if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0))
			throw new IllegalArgumentException("byte array is null or empty!");
		// Only the first min(paramInt, length) bytes are used. With paramBoolean true the first
		// byte is most significant, otherwise the last, so {0x01, 0x02} gives 258 (0x0102) or 513
		// (0x0201). Past eight bytes, the earliest bytes are shifted out of the long.
		int i = Math.min(paramInt, paramArrayOfByte.length);
		long l = 0;
		if (paramBoolean) {
			for (int k = 0; k < i; k++)
				l = l << 8 | paramArrayOfByte[k] & 0xFF;
		} else {
			for (int k = i - 1; k >= 0; k--) {
				l = l << 8 | paramArrayOfByte[k] & 0xFF;
			}
		}
		return l;
	}

	/**
	 * Same contract as ByteStreamUtils.readUnsignedInt: four bytes, most significant first, as a
	 * non-negative long, or -1 on end of stream or a short read.
	 */
	public static long readUnsignedInt(InputStream paramInputStream)
			throws IOException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1116] >> 0 & 1) > 0) {
			SwordProxyResult localObject1 = SwordProxy.proxyOneArg(
					paramInputStream, null,8929);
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
		if (paramInputStream.markSupported())
			paramInputStream.mark(4);
		int i = paramInputStream.read(arrayOfByte, 0, 4);
		if (i > 0) {
			if (i < 4) {
				paramInputStream.reset();
				return -1L;
			}
			return arrayOfByte[0] << 24 & 0xFF000000L | arrayOfByte[1] << 16
					& 0xFF0000 | arrayOfByte[2] << 8 & 0xFF00 | arrayOfByte[3]
					& 0xFF;
		}
		return -1L;
	}

	/**
	 * Reads to end of stream in 2048-byte chunks with a 10 ms pause between chunks. On both the
	 * normal and the failure path it closes the caller's input stream as well as its own buffer,
	 * so the stream cannot be used afterwards. A null stream returns null.
	 */
	public static byte[] readBytes(InputStream paramInputStream)
			throws IOException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1131] >> 6 & 1) > 0) {
			SwordProxyResult localObject2 = SwordProxy.proxyOneArg(
					paramInputStream, null,9055);
			if (localObject2.isSupported) {
				return (byte[]) localObject2.result;
			}
		}
		byte[] arrayOfByte1 = null;
		if (paramInputStream != null) {
			ByteArrayOutputStream localByteArrayOutputStream = null;
			byte[] arrayOfByte;
			try {
				arrayOfByte = new byte[2048];
			} catch (OutOfMemoryError localOutOfMemoryError) {
				return arrayOfByte1;
			}
			// only a stream read up to its end yields a result; an interrupted read yields null
			boolean finished = false;
			try {
				localByteArrayOutputStream = new ByteArrayOutputStream(2048);
				while (true) {
					int i = paramInputStream.read(arrayOfByte, 0, arrayOfByte.length);
					// A count of zero is treated like -1, as the end of the data.
					if (i <= 0) {
						finished = true;
						break;
					}
					localByteArrayOutputStream.write(arrayOfByte, 0, i);
					try {
						Thread.sleep(10L);
					} catch (InterruptedException localInterruptedException) {
						break;
					}
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				localByteArrayOutputStream.close();
				paramInputStream.close();
				return arrayOfByte1;
			}
			if (finished) {
				arrayOfByte1 = localByteArrayOutputStream.toByteArray();
			}
			localByteArrayOutputStream.close();
			paramInputStream.close();
		}

		return arrayOfByte1;
	}

	/**
	 * Reads one byte at a time and casts each to char, so multibyte characters are not decoded. A
	 * '\n' ends the line and is stored as "\r\n"; each '\r' is dropped. So "ab\r\n" yields
	 * "ab\r\n", "ab" at end of stream yields "ab", and an exhausted stream yields "".
	 */
	public static String readLine(InputStream paramInputStream) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1142] >> 3 & 1) > 0) {

			SwordProxyResult localObject2 = SwordProxy.proxyOneArg(
					paramInputStream, null,9140);
			if (localObject2.isSupported) {
				return (String) localObject2.result;
			}
		}
		StringBuilder localStringBuilder = new StringBuilder();
		int i = -1;
		try {
			while ((i = paramInputStream.read()) != -1) {
				char c = (char) i;

				if (c == '\n') {
					localStringBuilder.append("\r\n");
					break;
				}
				if (c != '\r')
					localStringBuilder.append(c);
			}
		} catch (Exception localException) {
			if (localStringBuilder.length() == 0) {
				if (i == -1)
					return null;
				return "";
			}
		}
		return localStringBuilder.toString();
	}

	/**
	 * Reads up to length bytes into a buffer of at most 2048 bytes, stops at end of stream, and
	 * decodes with the platform default charset; a failed read closes the buffer and returns null.
	 */
	public static CharSequence readString(InputStream inputStream, int length)
			throws IOException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1118] >> 3 & 1) > 0) {
			SwordProxyResult localObject1 = SwordProxy.proxyMoreArgs(
					new Object[] { inputStream, Integer.valueOf(length) }, null,8948);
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
				int j = inputStream.read(arrayOfByte, 0, i);
				if (j == -1)
					break;
				localByteArrayOutputStream.write(arrayOfByte, 0, j);
				length -= j;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			localByteArrayOutputStream.close();
			return null;
		}
		CharSequence localObject2 = localByteArrayOutputStream.toString();
		localByteArrayOutputStream.close();

		return localObject2;
	}

	public static void flushOutput(OutputStream outputStream, int flag)
			throws IOException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1121] >> 2 & 1) > 0 &&
				(SwordProxy.proxyMoreArgs(new Object[] { outputStream, Integer.valueOf(flag) },
						null, 8971).isSupported)) {
			return;
		}

		// Writing zero bytes before the flush pushes out whatever the stream has buffered.
		outputStream.write(new byte[] {});
		outputStream.flush();
	}

	public static void writeString(OutputStream outputStream, String s)
			throws IOException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1121] >> 6 & 1) > 0 &&
				(SwordProxy.proxyMoreArgs(new Object[] { outputStream, s }, null,
						8975).isSupported)) {
			return;
		}

		// Encodes with the platform default charset and flushes at once; a null s throws
		// NullPointerException.
		outputStream.write(s.getBytes());
		outputStream.flush();
	}
}
