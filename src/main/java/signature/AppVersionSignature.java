package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature
{
    private static final String TAG;
    private static final ConcurrentMap<String, Key> CACHE;
    
    static {
        TAG = "AppVersionSignature";
        CACHE = new ConcurrentHashMap<String, Key>();
    }
    
    @Nullable
    private static PackageInfo getPackageInfo(@NonNull final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), ex);
            return null;
        }
    }
    
    @NonNull
    private static String getVersionString(@Nullable final PackageInfo packageInfo) {
        String version;
        if (packageInfo != null) {
            version = String.valueOf(packageInfo.versionCode);
        }
        else {
            version = UUID.randomUUID().toString();
        }
        return version;
    }
    
    @NonNull
    public static Key get(@NonNull final Context context) {
        final String packageName = context.getPackageName();
        final ConcurrentMap<String, Key> cache = AppVersionSignature.CACHE;
        Key value;
        if ((value = cache.get(packageName)) == null) {
            value = create(context);
            final Key key = cache.putIfAbsent(packageName, value);
            if (key != null) {
                value = key;
            }
        }
        return value;
    }
    
    @NonNull
    private static Key create(@NonNull final Context context) {
        return new ObjectKey(getVersionString(getPackageInfo(context)));
    }
}
