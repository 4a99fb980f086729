/*
 * Wraps a byte array as a Glide Resource whose reported size is the array length.
 */
package data.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]>
{
    private final byte[] data;

    public ByteArrayResource(byte[] data){
        // A null array is rejected when the resource is built, so get and getSize never see null.
        this.data= Preconditions.checkNotNull(data);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass()
    {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get()
    {
        return data;
    }

    @Override
    public int getSize()
    {
        return data.length;
    }

    /**
     * There is nothing to release; the array is handed over without pooling.
     */
    @Override
    public void recycle()
    {

    }
}
