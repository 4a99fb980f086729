package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

import basejce.JceReader;
import basejce.JceWriter;

public final class SummaryInfo extends JceStruct {
    public long timestamp = 0;

    public byte level = 0;

    public String title = "";

    public String author = "";

    public String source = "";

    public Map<String, String> extras = null;

    public String remark = "";

    public boolean enabled = true;

    public SummaryInfo() {
    }

    @Override
    public void readFrom(JceReader jceInputStream) {
        timestamp = jceInputStream.readLong(this.timestamp, 0, true);
        level = jceInputStream.readByte(this.level, 1, true);
        title = jceInputStream.readString(2, false);
        author = jceInputStream.readString(3, false);
        source = jceInputStream.readString(4, false);
        extras = (Map<String, String>) jceInputStream.readValue(emptyMap, 5, false);
        remark = jceInputStream.readString(6, false);
        enabled = jceInputStream.readBoolean(this.enabled, 7, false);
    }

    @Override
    public void writeTo(JceWriter jceOutputStream) {
        jceOutputStream.writeLong(timestamp, 0);
        jceOutputStream.writeByte(level, 1);
        if (title != null) {
            jceOutputStream.writeString(title, 2);
        }
        if (author != null) {
            jceOutputStream.writeString(author, 3);
        }
        if (source != null) {
            jceOutputStream.writeString(source, 4);
        }
        if (extras != null) {
            jceOutputStream.writeMap(extras, 5);
        }
        if (remark != null) {
            jceOutputStream.writeString(remark, 6);
        }
        jceOutputStream.writeBoolean(enabled, 7);
    }

    @Override
    public void appendTo(StringBuilder sb, int indentLevel) {
    }

    static Map<String, String> emptyMap;

    static {
        emptyMap = new HashMap<>();
        emptyMap.put("", "");
    }
}
