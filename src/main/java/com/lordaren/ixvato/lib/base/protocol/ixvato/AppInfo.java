/*
 * Serializes app identity fields as tagged values. appId on tag 0 is written without a null check
 * and read with the flag true; tags 1 to 4 are written only when non-null and read with false.
 * Each tag number pairs a write with its read, so changing one side alone moves the value into
 * another field.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import basejce.JceReader;
import basejce.JceWriter;

public final class AppInfo extends JceStruct implements Cloneable {
    public String appId = "";
    public String appVersion = "";
    public String packageName = "";
    public String processName = "";
    public String channel = "";

    @Override
    public void writeTo(JceWriter out) {
        out.writeString(this.appId, 0);
        if (this.appVersion != null) {
            out.writeString(this.appVersion, 1);
        }

        if (this.packageName != null) {
            out.writeString(this.packageName, 2);
        }

        if (this.processName != null) {
            out.writeString(this.processName, 3);
        }

        if (this.channel != null) {
            out.writeString(this.channel, 4);
        }

    }

    @Override
    public void readFrom(JceReader in) {
        this.appId = in.readString(0, true);
        this.appVersion = in.readString(1, false);
        this.packageName = in.readString(2, false);
        this.processName = in.readString(3, false);
        this.channel = in.readString(4, false);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }
}
