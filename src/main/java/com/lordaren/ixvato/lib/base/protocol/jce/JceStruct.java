package com.lordaren.ixvato.lib.base.protocol.jce;

import java.io.Serializable;

import basejce.JceReader;
import basejce.JceWriter;

public abstract class JceStruct implements Serializable {
    public JceStruct() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb, 0);
        return sb.toString();
    }

    public abstract void writeTo(JceWriter _os);

    public abstract void readFrom(JceReader _is);

    public abstract void appendTo(StringBuilder sb, int indentLevel);
}
