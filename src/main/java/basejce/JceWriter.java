/*
 * Encodes values into a ByteBuffer that only grows. Each public write emits a field head through
 * writeHead and then its payload, calling reserve before each put so the buffer has room. Integer
 * writes step down from long to int to short to byte until the value fits. writeObject sends any
 * supported object to the typed writes, recursing for map entries, collection items and struct
 * fields. Callers write fields in ascending tag order, because JceReader stops searching at the
 * first larger tag, and take the result with toByteArray.
 */
package basejce;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Writes the tagged binary format the report packages use. Every field starts with a head byte: the tag in the high
 * four bits (15 there means the tag follows in the next byte) and the value type in the low four bits. Numbers take
 * the smallest width that holds them (zero takes no bytes); strings carry a one- or four-byte length; maps and lists
 * carry their size at tag 0, then map keys at tag 0 and values at tag 1, list items at tag 0; byte arrays are a
 * simple list; nested structs sit between a begin and an end head. {@link JceReader} reads it back.
 */
public class JceWriter {

    /**
     * Type codes for the low four bits of a head; package-private so JceReader switches on the
     * same constants, and a change here changes both sides.
     */
    static final byte BYTE = 0;
    static final byte SHORT = 1;
    static final byte INT = 2;
    static final byte LONG = 3;
    static final byte FLOAT = 4;
    static final byte DOUBLE = 5;
    static final byte STRING1 = 6;
    static final byte STRING4 = 7;
    static final byte MAP = 8;
    static final byte LIST = 9;
    static final byte STRUCT_BEGIN = 10;
    static final byte STRUCT_END = 11;
    static final byte ZERO_TAG = 12;
    static final byte SIMPLE_LIST = 13;

    /**
     * Not final, because reserve replaces it with a larger copy.
     */
    private ByteBuffer buf;

    public JceWriter() {
        this(128);
    }

    public JceWriter(int capacity) {
        // The floor of 16 bytes means a zero or negative capacity still gives a usable buffer.
        buf = ByteBuffer.allocate(Math.max(capacity, 16));
    }

    private void reserve(int len) {
        if (buf.remaining() < len) {
            // Example: with capacity 16, 10 bytes written and 8 more needed, only 6 remain, so a
            // 48-byte buffer is allocated and the 10 bytes are copied.
            ByteBuffer bigger = ByteBuffer.allocate((buf.capacity() + len) * 2);
            // flip sets the limit to the bytes written so only those are copied, and the new
            // buffer's position ends right after them.
            buf.flip();
            bigger.put(buf);
            buf = bigger;
        }
    }

    /**
     * The bytes written so far.
     */
    public byte[] toByteArray() {
        // Copies the backing array up to the current position; writing may go on afterwards, and a
        // later call gives the longer result.
        byte[] out = new byte[buf.position()];
        System.arraycopy(buf.array(), 0, out, 0, out.length);
        return out;
    }

    void writeHead(byte type, int tag) {
        // The extended form has one tag byte, so tags above 255 cannot be encoded. Example:
        // writeHead(INT, 3) writes 0x32; tag 20 writes 0xF2 then 0x14.
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        // Reserves the two-byte worst case even for a one-byte head.
        reserve(2);
        if (tag < 15) {
            buf.put((byte) ((tag << 4) | type));
        } else {
            buf.put((byte) (0xF0 | type));
            buf.put((byte) tag);
        }
    }

    public void writeBoolean(boolean b, int tag) {
        writeByte((byte) (b ? 1 : 0), tag);
    }

    public void writeByte(byte b, int tag) {
        // Zero is written as a head alone, with no value byte.
        if (b == 0) {
            writeHead(ZERO_TAG, tag);
        } else {
            writeHead(BYTE, tag);
            reserve(1);
            buf.put(b);
        }
    }

    public void writeShort(short n, int tag) {
        // Example: writeShort(100) goes to writeByte and takes one value byte; 300 needs SHORT and
        // two.
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            writeByte((byte) n, tag);
        } else {
            writeHead(SHORT, tag);
            reserve(2);
            buf.putShort(n);
        }
    }

    public void writeInt(int n, int tag) {
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeShort((short) n, tag);
        } else {
            writeHead(INT, tag);
            reserve(4);
            buf.putInt(n);
        }
    }

    public void writeLong(long n, int tag) {
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeInt((int) n, tag);
        } else {
            writeHead(LONG, tag);
            reserve(8);
            buf.putLong(n);
        }
    }

    public void writeFloat(float n, int tag) {
        writeHead(FLOAT, tag);
        reserve(4);
        buf.putFloat(n);
    }

    public void writeDouble(double n, int tag) {
        writeHead(DOUBLE, tag);
        reserve(8);
        buf.putDouble(n);
    }

    public void writeString(String s, int tag) {
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not characters; up to 255 fits the one-byte length, which
        // is read back unsigned.
        if (data.length <= 255) {
            writeHead(STRING1, tag);
            reserve(1 + data.length);
            buf.put((byte) data.length);
        } else {
            writeHead(STRING4, tag);
            reserve(4 + data.length);
            buf.putInt(data.length);
        }
        buf.put(data);
    }

    public void writeBytes(byte[] data, int tag) {
        writeHead(SIMPLE_LIST, tag);
        // An element-type head with no value of its own, then the length as a tag 0 integer, then
        // the raw bytes.
        writeHead(BYTE, 0);
        writeInt(data.length, 0);
        reserve(data.length);
        buf.put(data);
    }

    public <K, V> void writeMap(Map<K, V> map, int tag) {
        writeHead(MAP, tag);
        // A null map is written as an empty one, so it reads back as an empty map rather than as
        // absent.
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<K, V> e : map.entrySet()) {
                writeObject(e.getKey(), 0);
                writeObject(e.getValue(), 1);
            }
        }
    }

    public <T> void writeCollection(Collection<T> items, int tag) {
        writeHead(LIST, tag);
        writeInt(items == null ? 0 : items.size(), 0);
        if (items != null) {
            for (T item : items) {
                writeObject(item, 0);
            }
        }
    }

    public void writeStruct(JceStruct struct, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        struct.writeTo(this);
        // The end head is written at tag 0; the reader recognises it by type alone.
        writeHead(STRUCT_END, 0);
    }

    /**
     * Writes any value the format can carry, choosing the encoding from its class.
     */
    public void writeObject(Object o, int tag) {
        // Null has no encoding, and map keys, values and collection items come through here too,
        // so they must be non-null as well.
        if (o == null) {
            throw new IllegalArgumentException("null value at tag " + tag);
        } else if (o instanceof Byte) {
            writeByte((Byte) o, tag);
        } else if (o instanceof Boolean) {
            writeBoolean((Boolean) o, tag);
        } else if (o instanceof Short) {
            writeShort((Short) o, tag);
        } else if (o instanceof Integer) {
            writeInt((Integer) o, tag);
        } else if (o instanceof Long) {
            writeLong((Long) o, tag);
        } else if (o instanceof Float) {
            writeFloat((Float) o, tag);
        } else if (o instanceof Double) {
            writeDouble((Double) o, tag);
        } else if (o instanceof String) {
            writeString((String) o, tag);
        } else if (o instanceof Map) {
            writeMap((Map<?, ?>) o, tag);
        } else if (o instanceof List) {
            writeCollection((List<?>) o, tag);
        } else if (o instanceof Collection) {
            // Any other Collection, such as a Set, is written as a list in iteration order and
            // reads back as a list.
            writeCollection((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            writeStruct((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            writeBytes((byte[]) o, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + o.getClass().getName() + " at tag " + tag);
        }
    }
}
