/*
 * Lets Glide reread a ByteBuffer from the start, and its Factory builds one rewinder for each
 * buffer.
 */
package data.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer>
{
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer byteBuffer)
    {
        this.buffer = byteBuffer;
    }

    /**
     * Resets the position to 0 on every call and leaves the limit alone. The cast calls
     * Buffer.position, which exists at every API level, not the covariant ByteBuffer override
     * added in Java 9.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet()
    {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * The buffer is not owned here, so there is nothing to clean up.
     */
    @Override
    public void cleanup()
    {

    }

    /**
     * Reports ByteBuffer as its data class and wraps each buffer it is given without copying it.
     */
    public static class Factory implements DataRewinder.Factory<ByteBuffer>{
        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass()
        {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data)
        {
            return new ByteBufferRewinder(data);
        }
    }
}
