/*
 * Decodes the fields JceWriter produces from one ByteBuffer, whose position is the only cursor.
 * Every public read first calls find, which scans forward with skipToTag, consumes the matching
 * head and leaves its type in lastType. The caller then decodes the value by that type at once,
 * before any nested read replaces it. Containers read their size as a tag 0 integer and their
 * items through the same public reads. readStruct hands this reader to the struct's own readFrom
 * and then consumes the rest of the struct.
 */
package basejce;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.lang.reflect.Constructor;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tagged binary format written by {@link JceWriter}. Fields are read in ascending tag order: a read skips
 * the fields with smaller tags and stops at a larger tag or the end of the enclosing struct. A missing optional field
 * gives the default passed (null for strings and objects); a missing required one throws
 * {@link IllegalStateException}. Objects are read after a template of the same shape: a map's first entry gives the
 * key and value types, a list's first item the item type, a struct template the class to instantiate.
 */
public class JceReader {

    /**
     * Shared cursor: every read advances it, and peekHead is the only place that moves it back.
     */
    private final ByteBuffer buf;

    public JceReader(byte[] data) {
        this(ByteBuffer.wrap(data));
    }

    /**
     * Reading starts at offset, but the buffer still spans the whole array, so reads run to the
     * array's end.
     */
    public JceReader(byte[] data, int offset) {
        this(ByteBuffer.wrap(data));
        buf.position(offset);
    }

    public JceReader(ByteBuffer buf) {
        this.buf = buf;
    }

    /**
     * One decoded field head; size is how many head bytes it took (1, or 2 when the tag needs the
     * extra byte), used to step past it after a peek.
     */
    private static final class Head {
        int tag;
        byte type;
        int size;
    }

    /**
     * Reads a head without consuming it, so a field with a larger tag than the one asked for stays
     * in place for a later read.
     */
    private Head peekHead() {
        int pos = buf.position();
        Head head = readHead();
        buf.position(pos);
        return head;
    }

    /**
     * Example: byte 0x32 gives type 2 (INT), tag 3, size 1; byte 0xF6 followed by 0x14 gives type
     * 6 (STRING1), tag 20, size 2. The mask keeps the sign bit out of the shift, so the high
     * nibble is always 0 to 15.
     */
    private Head readHead() {
        Head head = new Head();
        int b = buf.get() & 0xFF;
        head.type = (byte) (b & 0x0F);
        head.tag = b >> 4;
        head.size = 1;
        if (head.tag == 15) {
            head.tag = buf.get() & 0xFF;
            head.size = 2;
        }
        return head;
    }

    /**
     * Moves to the field with {@code tag} and consumes its head; false (nothing consumed) when it is absent.
     */
    private boolean skipToTag(int tag) {
        try {
            while (buf.hasRemaining()) {
                Head head = peekHead();
                // Stopping without consuming keeps the ascending-tag rule: a larger tag or the
                // struct's end head means the asked-for tag is absent, and that head stays for the
                // next read or for skipToStructEnd.
                if (head.type == JceWriter.STRUCT_END || head.tag > tag) {
                    return false;
                }
                // Consumes only the head; the value is then either decoded by the caller or
                // skipped below.
                buf.position(buf.position() + head.size);
                if (head.tag == tag) {
                    // The type reaches the caller through a field because this method's result
                    // only says found or not.
                    lastType = head.type;
                    return true;
                }
                skipField(head.type);
            }
        } catch (BufferUnderflowException e) {
            return false;
        }
        return false;
    }

    /**
     * Type of the head most recently consumed by skipToTag; valid only until the next find, which
     * every container size read triggers again.
     */
    private byte lastType;

    /**
     * isRequire only changes what an absent field does: it throws instead of returning false.
     */
    private boolean find(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return true;
        }
        if (isRequire) {
            throw new IllegalStateException("require field not exist, tag: " + tag);
        }
        return false;
    }

    /**
     * Consumes one value whose head is already read. Container sizes are themselves tag 0 fields
     * read with readInt, and each map entry is a key field plus a value field, hence size * 2
     * heads.
     */
    private void skipField(byte type) {
        switch (type) {
            case JceWriter.BYTE:
                skip(1);
                break;
            case JceWriter.SHORT:
                skip(2);
                break;
            case JceWriter.INT:
            case JceWriter.FLOAT:
                skip(4);
                break;
            case JceWriter.LONG:
            case JceWriter.DOUBLE:
                skip(8);
                break;
            case JceWriter.STRING1:
                // The STRING1 length is one unsigned byte, 0 to 255.
                skip(buf.get() & 0xFF);
                break;
            case JceWriter.STRING4:
                skip(buf.getInt());
                break;
            case JceWriter.MAP: {
                int size = readInt(0, 0, true);
                for (int i = 0; i < size * 2; i++) {
                    skipField(readHead().type);
                }
                break;
            }
            case JceWriter.LIST: {
                int size = readInt(0, 0, true);
                for (int i = 0; i < size; i++) {
                    skipField(readHead().type);
                }
                break;
            }
            case JceWriter.SIMPLE_LIST: {
                Head head = readHead();
                if (head.type != JceWriter.BYTE) {
                    throw new IllegalStateException("simple list of type " + head.type);
                }
                // Skips the raw bytes that follow the element-type head and the length.
                skip(readInt(0, 0, true));
                break;
            }
            case JceWriter.STRUCT_BEGIN:
                // A nested struct is skipped up to its matching end head, recursing into structs
                // inside it.
                skipToStructEnd();
                break;
            case JceWriter.STRUCT_END:
            // Neither a zero value nor an end head has bytes after the head.
            case JceWriter.ZERO_TAG:
                break;
            default:
                throw new IllegalStateException("invalid type " + type);
        }
    }

    private void skip(int len) {
        buf.position(buf.position() + len);
    }

    /**
     * Consumes every remaining field of the current struct and then its end head, so fields the
     * struct did not read stay out of the parent's reads.
     */
    private void skipToStructEnd() {
        while (true) {
            Head head = readHead();
            if (head.type == JceWriter.STRUCT_END) {
                return;
            }
            skipField(head.type);
        }
    }

    /**
     * Sign-extends each width to long, so a BYTE 0xFF reads as -1; a zero-tag field consumes no
     * bytes and yields 0. Float and double types are rejected here.
     */
    private long readNumber(byte type, int tag) {
        switch (type) {
            case JceWriter.ZERO_TAG:
                return 0;
            case JceWriter.BYTE:
                return buf.get();
            case JceWriter.SHORT:
                return buf.getShort();
            case JceWriter.INT:
                return buf.getInt();
            case JceWriter.LONG:
                return buf.getLong();
            default:
                throw new IllegalStateException("type mismatch at tag " + tag + ": " + type);
        }
    }

    public boolean readBoolean(boolean b, int tag, boolean isRequire) {
        // Any nonzero stored value reads as true; the default goes through readByte as 1 or 0.
        return readByte((byte) (b ? 1 : 0), tag, isRequire) != 0;
    }

    public byte readByte(byte c, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (byte) readNumber(lastType, tag) : c;
    }

    public short readShort(short n, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (short) readNumber(lastType, tag) : n;
    }

    public int readInt(int n, int tag, boolean isRequire) {
        // A value written by writeInt arrives as ZERO_TAG, BYTE, SHORT or INT depending on its
        // size (300 comes as SHORT), and all of these are accepted.
        return find(tag, isRequire) ? (int) readNumber(lastType, tag) : n;
    }

    public long readLong(long n, int tag, boolean isRequire) {
        // Example: writeLong(5) is stored as a BYTE field, which this reads back as 5L.
        return find(tag, isRequire) ? readNumber(lastType, tag) : n;
    }

    public float readFloat(float n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        // Only FLOAT or a zero tag is accepted here; a DOUBLE field throws rather than being
        // narrowed.
        if (lastType == JceWriter.ZERO_TAG) {
            return 0;
        }
        if (lastType != JceWriter.FLOAT) {
            throw new IllegalStateException("type mismatch at tag " + tag + ": " + lastType);
        }
        return buf.getFloat();
    }

    public double readDouble(double n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        switch (lastType) {
            case JceWriter.ZERO_TAG:
                return 0;
            // A FLOAT field is widened to double, so a value written with writeFloat can be read
            // here.
            case JceWriter.FLOAT:
                return buf.getFloat();
            case JceWriter.DOUBLE:
                return buf.getDouble();
            default:
                throw new IllegalStateException("type mismatch at tag " + tag + ": " + lastType);
        }
    }

    public String readString(int tag, boolean isRequire) {
        // An absent optional string is null, because null is the default passed on.
        return readStringWithDefault(null, tag, isRequire);
    }

    public String readStringWithDefault(String s, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return s;
        }
        int len;
        if (lastType == JceWriter.STRING1) {
            len = buf.get() & 0xFF;
        } else if (lastType == JceWriter.STRING4) {
            len = buf.getInt();
            // The four-byte length is checked against the bytes left before the array is
            // allocated.
            if (len < 0 || len > buf.remaining()) {
                throw new IllegalStateException("string too long at tag " + tag + ": " + len);
            }
        } else {
            throw new IllegalStateException("type mismatch at tag " + tag + ": " + lastType);
        }
        byte[] data = new byte[len];
        buf.get(data);
        // Decoded as UTF-8, the charset the writer encodes with.
        return new String(data, StandardCharsets.UTF_8);
    }

    public byte[] readBytes(byte[] template, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        // A byte array comes in one of two layouts: a simple list of raw bytes as writeBytes
        // writes it, or a general list whose items are byte fields at tag 0.
        if (lastType == JceWriter.SIMPLE_LIST) {
            Head head = readHead();
            // The head after SIMPLE_LIST only names the element type and carries no value; it must
            // say BYTE.
            if (head.type != JceWriter.BYTE) {
                throw new IllegalStateException("simple list of type " + head.type + " at tag " + tag);
            }
            int size = readInt(0, 0, true);
            // The length is a tag 0 integer right after the element-type head and is checked
            // against the remaining bytes before allocation.
            if (size < 0 || size > buf.remaining()) {
                throw new IllegalStateException("invalid size at tag " + tag + ": " + size);
            }
            byte[] data = new byte[size];
            buf.get(data);
            return data;
        }
        if (lastType == JceWriter.LIST) {
            int size = readInt(0, 0, true);
            // Each item takes at least one head byte, so a size larger than the bytes left cannot
            // be valid and is refused before allocation.
            if (size < 0 || size > buf.remaining()) {
                throw new IllegalStateException("invalid size at tag " + tag + ": " + size);
            }
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                // Each item is its own tag 0 field, which may be a zero tag with no payload.
                data[i] = readByte((byte) 0, 0, true);
            }
            return data;
        }
        throw new IllegalStateException("type mismatch at tag " + tag + ": " + lastType);
    }

    public <K, V> Map<K, V> readMap(Map<K, V> template, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        // lastType is checked before the size is read, because the nested readInt call overwrites
        // it.
        if (lastType != JceWriter.MAP) {
            throw new IllegalStateException("type mismatch at tag " + tag + ": " + lastType);
        }
        Object keyTemplate = null;
        Object valueTemplate = null;
        // Keys are shaped after the template's first key and values after its first value; a null
        // or empty template leaves both null, so readObject falls back to readAny.
        if (template != null && !template.isEmpty()) {
            Map.Entry<K, V> first = template.entrySet().iterator().next();
            keyTemplate = first.getKey();
            valueTemplate = first.getValue();
        }
        int size = readInt(0, 0, true);
        // A HashMap, so the written entry order is not kept and a repeated key keeps the later
        // value.
        Map<K, V> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked") K k = (K) readObject(keyTemplate, 0, true);
            @SuppressWarnings("unchecked") V v = (V) readObject(valueTemplate, 1, true);
            map.put(k, v);
        }
        return map;
    }

    public <T> List<T> readList(List<T> template, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (lastType != JceWriter.LIST) {
            throw new IllegalStateException("type mismatch at tag " + tag + ": " + lastType);
        }
        Object itemTemplate = null;
        if (template != null && !template.isEmpty()) {
            // Every item is read shaped like the template's first item.
            itemTemplate = template.get(0);
        }
        int size = readInt(0, 0, true);
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked") T item = (T) readObject(itemTemplate, 0, true);
            list.add(item);
        }
        return list;
    }

    public JceStruct readStruct(JceStruct template, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (lastType != JceWriter.STRUCT_BEGIN) {
            throw new IllegalStateException("type mismatch at tag " + tag + ": " + lastType);
        }
        // A new instance of the template's class is filled, never the template itself.
        JceStruct struct = newStruct(template);
        // The struct reads its own fields by tag from this reader; its reads stop at the struct's
        // end head without consuming it.
        struct.readFrom(this);
        // Without this the end head, and any fields readFrom left, would stay in the buffer, and
        // every later parent read would stop at it and report its field absent.
        skipToStructEnd();
        return struct;
    }

    /**
     * Needs a no-argument constructor in the template's class; setAccessible lets a private one be
     * used. Any failure becomes IllegalStateException with the class name.
     */
    private static JceStruct newStruct(JceStruct template) {
        try {
            Constructor<? extends JceStruct> constructor = template.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + template.getClass().getName(), e);
        }
    }

    /**
     * Reads a value shaped like {@code template}; with no template (an empty map or list as template) the value is
     * read as what its type byte says.
     */
    @SuppressWarnings("unchecked")
    public Object readObject(Object template, int tag, boolean isRequire) {
        if (template == null) {
            return readAny(tag, isRequire);
        } else if (template instanceof Byte) {
            // The boxed branches give null for an absent optional field rather than a default
            // number.
            return find(tag, isRequire) ? Byte.valueOf((byte) readNumber(lastType, tag)) : null;
        } else if (template instanceof Boolean) {
            return find(tag, isRequire) ? Boolean.valueOf(readNumber(lastType, tag) != 0) : null;
        } else if (template instanceof Short) {
            return find(tag, isRequire) ? Short.valueOf((short) readNumber(lastType, tag)) : null;
        } else if (template instanceof Integer) {
            return find(tag, isRequire) ? Integer.valueOf((int) readNumber(lastType, tag)) : null;
        } else if (template instanceof Long) {
            return find(tag, isRequire) ? Long.valueOf(readNumber(lastType, tag)) : null;
        } else if (template instanceof Float) {
            // Float and double go through readFloat and readDouble, so an absent optional field
            // gives 0 there instead of null.
            return readFloat(0f, tag, isRequire);
        } else if (template instanceof Double) {
            return readDouble(0d, tag, isRequire);
        } else if (template instanceof String) {
            return readString(tag, isRequire);
        } else if (template instanceof Map) {
            return readMap((Map<Object, Object>) template, tag, isRequire);
        } else if (template instanceof List) {
            return readList((List<Object>) template, tag, isRequire);
        } else if (template instanceof JceStruct) {
            return readStruct((JceStruct) template, tag, isRequire);
        } else if (template instanceof byte[]) {
            return readBytes((byte[]) template, tag, isRequire);
        }
        // Any other template class is refused before anything is consumed.
        throw new IllegalArgumentException("cannot read " + template.getClass().getName() + " at tag " + tag);
    }

    /**
     * Same as {@link #readObject(Object, int, boolean)}.
     */
    public Object readValue(Object template, int tag, boolean isRequire) {
        return readObject(template, tag, isRequire);
    }

    /**
     * Reads a value with no template, taking its Java type from the type byte alone; nested maps
     * and lists recurse with keys at tag 0, values at tag 1 and items at tag 0.
     */
    private Object readAny(int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        switch (lastType) {
            case JceWriter.ZERO_TAG:
            case JceWriter.BYTE:
            case JceWriter.SHORT:
            case JceWriter.INT:
            case JceWriter.LONG: {
                long n = readNumber(lastType, tag);
                // Integers come back as Integer when they fit and as Long otherwise, whatever
                // width was stored: a SHORT 300 gives Integer 300, a LONG 5000000000 gives Long.
                if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
                    return (int) n;
                }
                return n;
            }
            case JceWriter.FLOAT:
                return buf.getFloat();
            case JceWriter.DOUBLE:
                return buf.getDouble();
            case JceWriter.STRING1:
            case JceWriter.STRING4: {
                int len = lastType == JceWriter.STRING1 ? buf.get() & 0xFF : buf.getInt();
                // Same length check as readStringWithDefault, applied to both length forms.
                if (len < 0 || len > buf.remaining()) {
                    throw new IllegalStateException("string too long at tag " + tag + ": " + len);
                }
                byte[] data = new byte[len];
                buf.get(data);
                return new String(data, StandardCharsets.UTF_8);
            }
            case JceWriter.MAP: {
                int size = readInt(0, 0, true);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Key at tag 0 is read before its value at tag 1, in stream order; a repeated
                    // key keeps the later value.
                    Object k = readAny(0, true);
                    map.put(k, readAny(1, true));
                }
                return map;
            }
            case JceWriter.LIST: {
                int size = readInt(0, 0, true);
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    list.add(readAny(0, true));
                }
                return list;
            }
            case JceWriter.SIMPLE_LIST: {
                Head head = readHead();
                if (head.type != JceWriter.BYTE) {
                    throw new IllegalStateException("simple list of type " + head.type + " at tag " + tag);
                }
                int size = readInt(0, 0, true);
                if (size < 0 || size > buf.remaining()) {
                    throw new IllegalStateException("invalid size at tag " + tag + ": " + size);
                }
                byte[] data = new byte[size];
                buf.get(data);
                return data;
            }
            // A struct lands here, since without a template no class is known to instantiate.
            default:
                throw new IllegalStateException("cannot read type " + lastType + " at tag " + tag
                        + " without a template");
        }
    }
}
