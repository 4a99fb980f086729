/*
 * The first test writes four fields with JceWriter and compares the exact bytes against a
 * short-form encoding. The second fills every kind of field in a RequestPkg, writes it out, reads
 * it into a fresh instance through JceReader and checks the fields survive.
 */
package basejce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lordaren.ixvato.lib.base.protocol.ixvato.RequestPkg;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The JCE wire format the report packages are written in: a head byte (tag in the high nibble, type
 * in the low one; tags from 15 on in a second byte), numbers in the fewest bytes (zero as a bare
 * head), strings with their length; and a report package read back field for field.
 */
public class JceWireTest {

    @Test
    public void headsAndNumbersTakeTheirShortForms() {
        JceWriter out = new JceWriter();
        out.writeInt(0, 0);
        out.writeInt(300, 1);
        out.writeLong(-2L, 2);
        out.writeString("ab", 16);
        // Traced: tag 0 with value 0 is the bare head 0x0C; 300 needs two bytes, head 0x11 then
        // 0x01 0x2C; -2 fits one byte, head 0x20 then 0xFE; tag 16 is past 14, so the head is
        // 0xF6, then 0x10 holds the tag, 0x02 the length, then 'a' and 'b'.
        assertArrayEquals(new byte[]{0x0C, 0x11, 0x01, 0x2C, 0x20, (byte) 0xFE, (byte) 0xF6, 0x10, 0x02, 'a', 'b'},
                out.toByteArray());
    }

    @Test
    public void reportPackageReadsBackAsWritten() {
        RequestPkg pkg = new RequestPkg();
        pkg.version = 3;
        pkg.appId = "car";
        pkg.uin = "10001";
        pkg.token = "t";
        pkg.platform = "android";
        // 70000 is too large for two bytes, the timestamp is outside the int range and the remark
        // has 300 characters, more than one length byte can count, so the longer forms are read
        // back too.
        pkg.dataType = 70000;
        pkg.body = "崩溃".getBytes(StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        params.put("k", "值");
        pkg.params = params;
        pkg.timestamp = 1_700_000_000_123L;
        pkg.remark = "x".repeat(300);
        JceWriter out = new JceWriter();
        pkg.writeTo(out);

        RequestPkg back = new RequestPkg();
        back.readFrom(new JceReader(out.toByteArray()));
        assertEquals(3, back.version);
        assertEquals("10001", back.uin);
        assertEquals(70000, back.dataType);
        assertArrayEquals(pkg.body, back.body);
        assertEquals(params, back.params);
        assertEquals(1_700_000_000_123L, back.timestamp);
        assertEquals(pkg.remark, back.remark);
    }
}
