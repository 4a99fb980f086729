/*
 * Response envelope with tags 0 to 5: retCode and seq are always written and read with true,
 * serverTime on tag 3 is always written but read with false, and body, message and extra are
 * written only when non-null. The static block builds the one-byte and one-entry samples shared by
 * every readFrom.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

import basejce.JceReader;
import basejce.JceWriter;

public final class PerfResponsePkg extends JceStruct {
    public byte retCode = 0;
    public int seq = 0;
    public byte[] body = null;
    public long serverTime = 0L;
    public String message = "";
    public Map<String, String> extra = null;
    static byte[] cache_body;
    static Map<String, String> cache_extra;


    @Override
    public void writeTo(JceWriter out) {
        out.writeByte(this.retCode, 0);
        out.writeInt(this.seq, 1);
        if (this.body != null) {
            out.writeBytes(this.body, 2);
        }

        out.writeLong(this.serverTime, 3);
        if (this.message != null) {
            out.writeString(this.message, 4);
        }

        if (this.extra != null) {
            out.writeMap(this.extra, 5);
        }

    }

    @Override
    public void readFrom(JceReader in) {
        this.retCode = in.readByte(this.retCode, 0, true);
        this.seq = in.readInt(this.seq, 1, true);
        this.body = in.readBytes(cache_body, 2, false);
        // Tag 3 here is the long serverTime, whereas ResponsePkg puts its message string on tag 3,
        // so the two layouts cannot read each other's bytes field for field.
        this.serverTime = in.readLong(this.serverTime, 3, false);
        this.message = in.readString(4, false);
        this.extra = (Map) in.readObject(cache_extra, 5, false);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }

    static {
        cache_body = new byte[1];
        cache_body[0] = 0;
        cache_extra = new HashMap();
        cache_extra.put("", "");
    }
}
