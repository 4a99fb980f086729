/*
 * Pairs a key string on tag 0 with a token string on tag 1; both are written with no null check
 * and read with the flag true, and appendTo adds nothing to the builder.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import basejce.JceReader;
import basejce.JceWriter;

public final class RqdSecurity extends JceStruct implements Cloneable {
    public String securityKey = "";
    public String securityToken = "";

    @Override
    public void writeTo(JceWriter out) {
        out.writeString(this.securityKey, 0);
        out.writeString(this.securityToken, 1);
    }

    @Override
    public void readFrom(JceReader in) {
        this.securityKey = in.readString(0, true);
        this.securityToken = in.readString(1, true);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }
}
