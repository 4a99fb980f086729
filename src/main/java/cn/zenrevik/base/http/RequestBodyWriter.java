/*
 * Writes a request body to an output stream as an opening part, buffer slices given by offset and
 * length, and a closing part.
 */
package cn.zenrevik.base.http;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBodyWriter {
    void writeStart(OutputStream outputStream) throws IOException;

    void writeData(OutputStream outputStream, byte[] buffer, int positionBuffer, int bufferSize) throws IOException;

    void writeEnd(OutputStream outputStream) throws IOException;
}
