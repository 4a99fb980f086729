/*
 * Response envelope with tags 0 to 7: retCode and seq are always written and read with the flag
 * true, serverTime on tag 4 is always written but read with false, and body, message, traceId, ext
 * and extra are written only when non-null.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

import basejce.JceReader;
import basejce.JceWriter;

public final class ResponsePkg extends JceStruct {
    public byte retCode = 0;
    public int seq = 0;
    public byte[] body = null;
    public String message = "";
    public long serverTime = 0L;
    public String traceId = "";
    public String ext = "";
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

        if (this.message != null) {
            out.writeString(this.message, 3);
        }

        out.writeLong(this.serverTime, 4);
        if (this.traceId != null) {
            out.writeString(this.traceId, 5);
        }

        if (this.ext != null) {
            out.writeString(this.ext, 6);
        }

        if (this.extra != null) {
            out.writeMap(this.extra, 7);
        }

    }

    @Override
    public void readFrom(JceReader in) {
        this.retCode = in.readByte(this.retCode, 0, true);
        this.seq = in.readInt(this.seq, 1, true);
        this.body = in.readBytes(cache_body, 2, false);
        // message is on tag 3 and serverTime on tag 4 here, the reverse of PerfResponsePkg, so
        // bytes of one cannot be read as the other field for field.
        this.message = in.readString(3, false);
        this.serverTime = in.readLong(this.serverTime, 4, false);
        this.traceId = in.readString(5, false);
        this.ext = in.readString(6, false);
        this.extra = (Map) in.readObject(cache_extra, 7, false);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }

    static {
        // Static samples for the body and extra reads, built once and shared by every instance.
        cache_body = new byte[1];
        cache_body[0] = 0;
        cache_extra = new HashMap();
        cache_extra.put("", "");
    }
}
