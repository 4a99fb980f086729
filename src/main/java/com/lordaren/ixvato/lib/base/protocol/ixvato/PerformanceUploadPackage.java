/*
 * Wraps a list of PerformanceUpload records on tag 0, written without a null check and read with
 * the flag true.
 */
package com.lordaren.ixvato.lib.base.protocol.ixvato;

import com.lordaren.ixvato.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;

import basejce.JceReader;
import basejce.JceWriter;

public final class PerformanceUploadPackage extends JceStruct implements Cloneable {
    public ArrayList<PerformanceUpload> uploads = null;
    static ArrayList<PerformanceUpload> cache_uploads;

    @Override
    public void writeTo(JceWriter out) {
        out.writeCollection(this.uploads, 0);
    }

    @Override
    public void readFrom(JceReader in) {
        // The sample list, holding one default PerformanceUpload, is built on the first readFrom
        // and reused by later calls.
        if (cache_uploads == null) {
            cache_uploads = new ArrayList<>();
            PerformanceUpload upload = new PerformanceUpload();
            cache_uploads.add(upload);
        }

        this.uploads = (ArrayList) in.readObject(cache_uploads, 0, true);
    }

    @Override
    public void appendTo(StringBuilder builder, int indent) {
    }

}
