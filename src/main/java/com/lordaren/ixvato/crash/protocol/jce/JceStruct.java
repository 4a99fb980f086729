/*
 * Base type for structs that write themselves to a CrashJceWriter, read themselves from a
 * CrashJceReader and print themselves via display; toString runs display at indent 0 into a new
 * builder.
 */
package com.lordaren.ixvato.crash.protocol.jce;

import crashjce.CrashJceReader;
import crashjce.CrashJceWriter;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
    public abstract void writeTo(CrashJceWriter out);

    public abstract void readFrom(CrashJceReader in);

    public abstract void display(StringBuilder builder, int indent);

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        this.display(builder, 0);
        return builder.toString();
    }
}
