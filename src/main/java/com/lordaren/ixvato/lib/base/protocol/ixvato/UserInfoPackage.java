package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import basejce.JceReader;
import basejce.JceWriter;

public final class UserInfoPackage extends JceStruct implements Cloneable {

    public byte kind = 0;

    public String name = "";

    public String token = "";

    public ArrayList<SummaryInfo> summaries = null;

    public Map<String, String> extras = null;

    public String remark = "";

    public UserInfoPackage() {
    }

    @Override
    public void readFrom(JceReader jceInputStream) {
        kind = jceInputStream.readByte(this.kind, 0, true);
        name = jceInputStream.readString(1, false);
        token = jceInputStream.readString(2, false);
        if (cache_summaries == null) {
            cache_summaries = new ArrayList<>();
            SummaryInfo tmpSummaryInfo = new SummaryInfo();
            cache_summaries.add(tmpSummaryInfo);
        }
        summaries = (ArrayList<SummaryInfo>) jceInputStream.readValue(cache_summaries, 3, false);

        if (cache_extras == null) {
            cache_extras = new HashMap<>();
            cache_extras.put("", "");
        }
        extras = (Map<String, String>) jceInputStream.readValue(cache_extras, 4, false);

        remark = jceInputStream.readString(5, false);
    }

    @Override
    public void writeTo(JceWriter jceOutputStream) {
        jceOutputStream.writeByte(kind, 0);
        if (name != null) {
            jceOutputStream.writeString(name, 1);
        }
        if (token != null) {
            jceOutputStream.writeString(token, 2);
        }
        if (summaries != null) {
            jceOutputStream.writeCollection(summaries, 3);
        }
        if (extras != null) {
            jceOutputStream.writeMap(extras, 4);
        }
        if (remark != null) {
            jceOutputStream.writeString(remark, 5);
        }
    }

    static ArrayList<SummaryInfo> cache_summaries;

    static Map<String, String> cache_extras;

    @Override
    public void appendTo(StringBuilder sb, int indentLevel) {
    }
}
