/*
 * Carries one typed, named byte payload as a tagged struct: type on tag 0 and name on tag 1 are
 * always written and read with true, while data on tag 2 is written only when non-null and read
 * with false.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import basejce.JceReader;
import basejce.JceWriter;

public final class Attachment extends JceStruct implements Cloneable {
    public byte type = 0;
    public String name = "";
    public byte[] data = null;
    /**
     * One-byte array created on the first readFrom and passed by every later call as the first
     * argument to readBytes.
     */
    static byte[] cache_data;

    @Override
    public void writeTo(JceWriter out) {
        out.writeByte(this.type, 0);
        out.writeString(this.name, 1);
        if (this.data != null) {
            out.writeBytes(this.data, 2);
        }

    }

    @Override
    public void readFrom(JceReader in) {
        this.type = in.readByte(this.type, 0, true);
        this.name = in.readString(1, true);
        if (cache_data == null) {
            cache_data = new byte[1];
            cache_data[0] = 0;
        }

        this.data = in.readBytes(cache_data, 2, false);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }

    public Attachment(byte type, String name, byte[] data) {
        this.type = type;
        this.name = name;
        this.data = data;
    }

    public Attachment() {
    }
}
