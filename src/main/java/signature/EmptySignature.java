package signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key
{
    private static final EmptySignature INSTANCE;
    
    static {
        INSTANCE = new EmptySignature();
    }
    
    private EmptySignature() {
    }
    
    @NonNull
    public static EmptySignature getInstance() {
        return EmptySignature.INSTANCE;
    }
    
    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
    }
    
    @Override
    public String toString() {
        return "EmptySignature";
    }
}
