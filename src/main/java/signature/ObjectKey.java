package signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key
{
    private final Object object;
    
    public ObjectKey(@NonNull final Object o) {
        this.object = Preconditions.checkNotNull(o);
    }
    
    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o instanceof ObjectKey) {
            return this.object.equals(((ObjectKey)o).object);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.object.hashCode();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ObjectKey{object=");
        sb.append(this.object);
        sb.append('}');
        return sb.toString();
    }
}
