package signature;

import androidx.annotation.NonNull;

import key.Key;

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
    public void updateDigest(@NonNull final MessageDigest messageDigest) {
    }
    
    @Override
    public String toString() {
        return "EmptySignature";
    }
}
