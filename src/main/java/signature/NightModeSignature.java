package signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class NightModeSignature implements Key {
    private final int uiMode;
    private final Key key;

    private NightModeSignature(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key appVersionSignature = AppVersionSignature.get(context);
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new NightModeSignature(uiMode, appVersionSignature);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        boolean areEqual = false;
        if (o instanceof NightModeSignature) {
            NightModeSignature other = (NightModeSignature) o;
            areEqual = this.uiMode == other.uiMode && this.key.equals(other.key);
        }
        return areEqual;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(this.key, this.uiMode);
    }
}
