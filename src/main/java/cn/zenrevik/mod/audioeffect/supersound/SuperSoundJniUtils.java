/*
 * Starts the native super-sound engine by calling SuperSoundJni's static supersound_init through
 * reflection. It tries the one-int variant with 17 first, then falls back to the no-argument
 * variant. It returns 0 unless the proxy supplies a result.
 */
package cn.zenrevik.mod.audioeffect.supersound;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

public class SuperSoundJniUtils {
    private static final String INIT_METHOD_NAME = "supersound_init";
    private static final String TAG;

    static {
        String str = "SuperSoundJniUtils";
        TAG = str;
    }

    public static int initSuperSound() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1396] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 11171);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            Class tencentMusicClazz = SuperSoundJni.class;
            String methodName = INIT_METHOD_NAME;
            // Prefer the one-argument native init; fall back to the no-argument variant.
            try {
                Method method = tencentMusicClazz.getDeclaredMethod(methodName, new Class[]{Integer.TYPE});
                // A null receiver is used because supersound_init is static.
                method.invoke(null, new Object[]{Integer.valueOf(17)});
                KwLogManager.infoPlain(TAG, "supersound_init invoke one argument");
            } catch (Exception e) {
                String str = TAG;
                KwLogManager.infoPlain(str, "no one argument supersound_init, invoke no argument method");
                Method declaredMethod = SuperSoundJni.class.getDeclaredMethod(INIT_METHOD_NAME, new Class[0]);
                declaredMethod.invoke(null, new Object[0]);
                KwLogManager.infoPlain(str, INIT_METHOD_NAME + " invoke no argument");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // 0 is returned whether or not either call succeeded.
        return 0;
    }
}
