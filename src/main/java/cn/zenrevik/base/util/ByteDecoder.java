/*
 * decode(byte[], String) tries, in order, a byte order mark, the caller's charset and the isUtf8
 * test, and falls back to GBK. decode(String) turns text read as Latin-1 back into its bytes and
 * makes the same UTF-8-or-GBK choice. isGarbled adds the 0x80 to 0xFF range to hasInvalidChars,
 * and isValidText wraps isGarbled. Only the byte decoder is an instance method, and no state is
 * kept between calls.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Turns bytes of unknown encoding (server answers, media tags) into text: a byte order mark or a
 * valid UTF-8 sequence decides UTF-8 or UTF-16, anything else is read as GBK. Also repairs tag
 * text that was read byte by byte as Latin-1, and tells garbled text apart.
 */
public class ByteDecoder {
    /**
     * Looked up once when the class loads; every guess that is not UTF-8 ends up here.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Decodes data with the given charset; a null or empty charset lets the bytes decide.
     */
    public String decode(byte[] data, String charset) throws Exception {
        if (data == null) {
            return null;
        }
        // A byte order mark wins over the caller's charset and is dropped: a 5-byte array starting
        // EF BB BF decodes only its last 2 bytes.
        if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
            return new String(data, 3, data.length - 3, StandardCharsets.UTF_8);
        }
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16BE);
        }
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16LE);
        }
        // An unknown charset name makes the String constructor throw UnsupportedEncodingException,
        // which leaves through the throws clause.
        if (!TextUtils.isEmpty(charset)) {
            return new String(data, charset);
        }
        return new String(data, isUtf8(data) ? StandardCharsets.UTF_8 : GBK);
    }

    /**
     * Whether the bytes form valid UTF-8 (plain ASCII counts).
     */
    public static boolean isUtf8(byte[] data) {
        if (data == null) {
            return false;
        }
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xFF;
            int extra;
            // Allowed lead bytes: C2 to DF start 2-byte sequences, E0 to EF 3-byte, F0 to F4
            // 4-byte; a continuation byte (80 to BF), C0, C1 or anything from F5 up fails at once.
            if (b < 0x80) {
                extra = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                extra = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                extra = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                extra = 3;
            } else {
                return false;
            }
            // Example: E4 B8 at the end gives extra 2 with only one byte left, so only that B8 is
            // checked and the data passes.
            if (i + extra >= data.length && extra > 0) {
                // A sequence cut by the end of a sample still counts as UTF-8.
                for (int k = i + 1; k < data.length; k++) {
                    if ((data[k] & 0xC0) != 0x80) {
                        return false;
                    }
                }
                return true;
            }
            for (int k = 1; k <= extra; k++) {
                if ((data[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            // Moves past the lead byte and its checked continuation bytes; data made only of bytes
            // below 0x80 passes, and an empty array returns true.
            i += extra + 1;
        }
        return true;
    }

    /**
     * Repairs text whose bytes were read one per char (Latin-1): such text is decoded again from
     * its bytes; other text is returned as it is.
     */
    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        boolean allSingleByte = true;
        boolean hasHigh = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0xFF) {
                allSingleByte = false;
                break;
            }
            if (c >= 0x80) {
                hasHigh = true;
            }
        }
        // Text with any char above 0xFF cannot come from a one-byte-per-char read, and text with
        // no char of 0x80 or above has nothing to repair.
        if (!allSingleByte || !hasHigh) {
            return text;
        }
        // Latin-1 maps each char from 0 to 0xFF back to the same byte value, so the bytes return
        // exactly; e.g. chars E4 B8 AD give those three bytes, which pass isUtf8 and decode to one
        // char.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        return new String(bytes, isUtf8(bytes) ? StandardCharsets.UTF_8 : GBK);
    }

    /**
     * Whether the text holds chars that no readable tag has: the replacement char, control chars
     * (other than tab and line breaks) or private-use chars.
     */
    public static boolean hasInvalidChars(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\t' && c != '\n' && c != '\r')
                    || (c >= '\uE000' && c <= '\uF8FF')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the text looks garbled: invalid chars, or Latin-1 accented letters (bytes of
     * another encoding read one per char).
     */
    public static boolean isGarbled(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (hasInvalidChars(text)) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any char from 0x80 to 0xFF counts, so text that really holds such a letter is
            // reported as well.
            if (c >= 0x80 && c <= 0xFF) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every char of the text can be written in the named charset.
     */
    public static boolean canEncode(String text, String charset) {
        // Charset.forName throws for an unknown or illegal charset name; null text gives false
        // before the charset is looked up.
        return text != null && Charset.forName(charset).newEncoder().canEncode(text);
    }

    /**
     * Non-empty text that is not garbled.
     */
    public static boolean isValidText(String text) {
        return !TextUtils.isEmpty(text) && !isGarbled(text);
    }
}
