/*
 * Request envelope serialized as tags 0 to 18, written in ascending order and read back by the
 * same tag numbers. Tags 0 to 3 and 5 to 8 are written without null checks and read with the flag
 * true; the optional strings and params are written only when non-null and read with false.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

import basejce.JceReader;
import basejce.JceWriter;

public final class PerfRequestPkg extends JceStruct {
    public int cmd = 0;
    public String appId = "";
    public String userId = "";
    public String sessionId = "";
    public String imei = "";
    public String osVersion = "";
    public String model = "";
    public int dataType = 0;
    public byte[] body = null;
    public String traceId = "";
    public String ext = "";
    public Map<String, String> params = null;
    public String region = "";
    public long timestamp = 0L;
    public String brand = "";
    public String build = "";
    public String networkType = "";
    public String carrier = "";
    public long uploadTime = 0L;
    /**
     * Static one-element samples built once in the static block and passed as the first argument
     * to readBytes and readObject; every instance shares them, so changing them changes what each
     * later readFrom passes.
     */
    static byte[] cache_body;
    static Map<String, String> cache_params;


    @Override
    public void writeTo(JceWriter out) {
        out.writeInt(this.cmd, 0);
        out.writeString(this.appId, 1);
        out.writeString(this.userId, 2);
        out.writeString(this.sessionId, 3);
        if (this.imei != null) {
            out.writeString(this.imei, 4);
        }

        out.writeString(this.osVersion, 5);
        out.writeString(this.model, 6);
        out.writeInt(this.dataType, 7);
        out.writeBytes(this.body, 8);
        if (this.traceId != null) {
            out.writeString(this.traceId, 9);
        }

        if (this.ext != null) {
            out.writeString(this.ext, 10);
        }

        if (this.params != null) {
            out.writeMap(this.params, 11);
        }

        if (this.region != null) {
            out.writeString(this.region, 12);
        }

        // timestamp and uploadTime are always written, but readFrom reads them with false, unlike
        // the other unconditionally written fields.
        out.writeLong(this.timestamp, 13);
        if (this.brand != null) {
            out.writeString(this.brand, 14);
        }

        if (this.build != null) {
            out.writeString(this.build, 15);
        }

        if (this.networkType != null) {
            out.writeString(this.networkType, 16);
        }

        if (this.carrier != null) {
            out.writeString(this.carrier, 17);
        }

        out.writeLong(this.uploadTime, 18);
    }

    @Override
    public void readFrom(JceReader in) {
        // Every field is assigned the reader's result for its tag, so changing a tag number on
        // only one side sends the value into a different field or leaves it unread.
        this.cmd = in.readInt(this.cmd, 0, true);
        this.appId = in.readString(1, true);
        this.userId = in.readString(2, true);
        this.sessionId = in.readString(3, true);
        this.imei = in.readString(4, false);
        this.osVersion = in.readString(5, true);
        this.model = in.readString(6, true);
        this.dataType = in.readInt(this.dataType, 7, true);
        this.body = in.readBytes(cache_body, 8, true);
        this.traceId = in.readString(9, false);
        this.ext = in.readString(10, false);
        // readObject returns Object, so the result is cast to a raw Map and the String key and
        // value types are not checked at this point.
        this.params = (Map) in.readObject(cache_params, 11, false);
        this.region = in.readString(12, false);
        this.timestamp = in.readLong(this.timestamp, 13, false);
        this.brand = in.readString(14, false);
        this.build = in.readString(15, false);
        this.networkType = in.readString(16, false);
        this.carrier = in.readString(17, false);
        this.uploadTime = in.readLong(this.uploadTime, 18, false);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }


    static {
        cache_body = new byte[1];
        cache_body[0] = 0;
        cache_params = new HashMap();
        cache_params.put("", "");
    }
}
