/*
 * One performance record serialized as tags 0 to 16, nesting an AppInfo struct, a list of
 * Attachment structs, two string maps and a byte payload. Tags 0, 1, 2, 8 and 9 are written
 * without null checks and read with the flag true; every other tag is written only when non-null
 * and read with false, so each optional field can be absent.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import basejce.JceReader;
import basejce.JceWriter;

public final class PerformanceUpload extends JceStruct {
    public String reportId = "";
    public String productId = "";
    public String sdkVersion = "";
    public String deviceModel = "";
    public String osVersion = "";
    public String channel = "";
    public String userId = "";
    public String sessionId = "";
    public String eventType = "";
    public int eventCount = 0;
    public String traceId = "";
    public String message = "";
    public AppInfo appInfo = null;
    public ArrayList<Attachment> attachments = null;
    public Map<String, String> properties = null;
    public Map<String, String> metrics = null;
    public byte[] payload = null;
    /**
     * Samples built once in the static block and passed as the first argument of the matching read
     * calls; every instance shares them.
     */
    static Map<String, String> cache_properties;
    static Map<String, String> cache_metrics;
    static byte[] cache_payload;
    static AppInfo cache_appInfo;
    static ArrayList<Attachment> cache_attachments;


    @Override
    public void writeTo(JceWriter out) {
        out.writeString(this.reportId, 0);
        out.writeString(this.productId, 1);
        out.writeString(this.sdkVersion, 2);
        if (this.deviceModel != null) {
            out.writeString(this.deviceModel, 3);
        }

        if (this.osVersion != null) {
            out.writeString(this.osVersion, 4);
        }

        if (this.channel != null) {
            out.writeString(this.channel, 5);
        }

        if (this.userId != null) {
            out.writeString(this.userId, 6);
        }

        if (this.sessionId != null) {
            out.writeString(this.sessionId, 7);
        }

        out.writeString(this.eventType, 8);
        out.writeInt(this.eventCount, 9);
        if (this.traceId != null) {
            out.writeString(this.traceId, 10);
        }

        if (this.message != null) {
            out.writeString(this.message, 11);
        }

        // Nested structs and collections go through writeStruct and writeCollection on the same
        // writer, each under its own tag.
        if (this.appInfo != null) {
            out.writeStruct(this.appInfo, 12);
        }

        if (this.attachments != null) {
            out.writeCollection(this.attachments, 13);
        }

        if (this.properties != null) {
            out.writeMap(this.properties, 14);
        }

        if (this.metrics != null) {
            out.writeMap(this.metrics, 15);
        }

        if (this.payload != null) {
            out.writeBytes(this.payload, 16);
        }

    }

    @Override
    public void readFrom(JceReader in) {
        // reportId alone uses readStringWithDefault, passing its current value; the other strings
        // use readString.
        this.reportId = in.readStringWithDefault(this.reportId, 0, true);
        this.productId = in.readString(1, true);
        this.sdkVersion = in.readString(2, true);
        this.deviceModel = in.readString(3, false);
        this.osVersion = in.readString(4, false);
        this.channel = in.readString(5, false);
        this.userId = in.readString(6, false);
        this.sessionId = in.readString(7, false);
        this.eventType = in.readString(8, true);
        this.eventCount = in.readInt(this.eventCount, 9, true);
        this.traceId = in.readString(10, false);
        this.message = in.readString(11, false);
        // readStruct and readObject return Object, so results are cast: AppInfo for tag 12, raw
        // ArrayList for tag 13 and raw Map for tags 14 and 15, leaving element types unchecked
        // here.
        this.appInfo = (AppInfo) in.readStruct(cache_appInfo, 12, false);
        this.attachments = (ArrayList) in.readObject(cache_attachments, 13, false);
        this.properties = (Map) in.readObject(cache_properties, 14, false);
        this.metrics = (Map) in.readObject(cache_metrics, 15, false);
        this.payload = in.readBytes(cache_payload, 16, false);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }


    static {
        // The attachment sample is one default Attachment in a list, and the AppInfo sample is a
        // default AppInfo whose strings start empty.
        Attachment attachment = new Attachment();
        cache_appInfo = new AppInfo();
        cache_attachments = new ArrayList<>();
        cache_attachments.add(attachment);
        cache_properties = new HashMap();
        cache_properties.put("", "");
        cache_metrics = new HashMap();
        cache_metrics.put("", "");
        cache_payload = new byte[1];
        cache_payload[0] = 0;
    }
}
