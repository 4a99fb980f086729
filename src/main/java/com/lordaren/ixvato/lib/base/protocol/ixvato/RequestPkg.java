/*
 * Request envelope serialized as tags 0 to 23 in ascending order, carrying identity, a byte body,
 * string params and device and locale strings. version, appId, uin, token, platform, dataType and
 * body (tags 0 to 3 and 5 to 7) are written without null checks and read with the flag true.
 * timestamp and uploadTime are also always written but read with false, and every other tag is
 * written only when non-null.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

import basejce.JceReader;
import basejce.JceWriter;

public final class RequestPkg extends JceStruct {
    public int version = 0;
    public String appId = "";
    public String uin = "";
    public String token = "";
    public String deviceId = "";
    public String platform = "";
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
    public long uploadTime = 0L;
    public String carrier = "";
    public String sessionId = "";
    public String channel = "";
    public String language = "";
    public String country = "";
    public String timezone = "";
    public String remark = "";
    /**
     * Static samples built once and passed as the first argument to readBytes for tag 7 and
     * readObject for tag 10; every instance shares them.
     */
    static byte[] cache_body;
    static Map<String, String> cache_params;


    @Override
    public void writeTo(JceWriter out) {
        out.writeInt(this.version, 0);
        out.writeString(this.appId, 1);
        out.writeString(this.uin, 2);
        out.writeString(this.token, 3);
        if (this.deviceId != null) {
            out.writeString(this.deviceId, 4);
        }

        out.writeString(this.platform, 5);
        // dataType and body sit on tags 6 and 7 here but on 7 and 8 in PerfRequestPkg, so the two
        // layouts do not interchange.
        out.writeInt(this.dataType, 6);
        out.writeBytes(this.body, 7);
        if (this.traceId != null) {
            out.writeString(this.traceId, 8);
        }

        if (this.ext != null) {
            out.writeString(this.ext, 9);
        }

        if (this.params != null) {
            out.writeMap(this.params, 10);
        }

        if (this.region != null) {
            out.writeString(this.region, 11);
        }

        out.writeLong(this.timestamp, 12);
        if (this.brand != null) {
            out.writeString(this.brand, 13);
        }

        if (this.build != null) {
            out.writeString(this.build, 14);
        }

        if (this.networkType != null) {
            out.writeString(this.networkType, 15);
        }

        // uploadTime sits on tag 16, between networkType and carrier, and is written every time,
        // even when zero.
        out.writeLong(this.uploadTime, 16);
        if (this.carrier != null) {
            out.writeString(this.carrier, 17);
        }

        if (this.sessionId != null) {
            out.writeString(this.sessionId, 18);
        }

        if (this.channel != null) {
            out.writeString(this.channel, 19);
        }

        if (this.language != null) {
            out.writeString(this.language, 20);
        }

        if (this.country != null) {
            out.writeString(this.country, 21);
        }

        if (this.timezone != null) {
            out.writeString(this.timezone, 22);
        }

        if (this.remark != null) {
            out.writeString(this.remark, 23);
        }

    }

    @Override
    public void readFrom(JceReader in) {
        // Every field is assigned the reader's result for its tag, so changing a tag number on
        // only one side sends the value into a different field or leaves it unread.
        this.version = in.readInt(this.version, 0, true);
        this.appId = in.readString(1, true);
        this.uin = in.readString(2, true);
        this.token = in.readString(3, true);
        this.deviceId = in.readString(4, false);
        this.platform = in.readString(5, true);
        this.dataType = in.readInt(this.dataType, 6, true);
        this.body = in.readBytes(cache_body, 7, true);
        this.traceId = in.readString(8, false);
        this.ext = in.readString(9, false);
        // The readObject result is cast to a raw Map, so the String key and value types are not
        // checked here.
        this.params = (Map) in.readObject(cache_params, 10, false);
        this.region = in.readString(11, false);
        this.timestamp = in.readLong(this.timestamp, 12, false);
        this.brand = in.readString(13, false);
        this.build = in.readString(14, false);
        this.networkType = in.readString(15, false);
        this.uploadTime = in.readLong(this.uploadTime, 16, false);
        this.carrier = in.readString(17, false);
        this.sessionId = in.readString(18, false);
        this.channel = in.readString(19, false);
        this.language = in.readString(20, false);
        this.country = in.readString(21, false);
        this.timezone = in.readString(22, false);
        this.remark = in.readString(23, false);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }


    static {
        // Each sample is a single element: a one-byte array and a map with one String pair.
        cache_body = new byte[1];
        cache_body[0] = 0;
        cache_params = new HashMap();
        cache_params.put("", "");
    }
}
