/*
 * Creates an instance of a ReflectBase subclass through its no-argument constructor, returning
 * null for a null class.
 */
package app.util.reflect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class InstanceFactory {

    public static <T extends ReflectBase> T create(Class<T> clazz) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1013] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(clazz, null, 8107);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        try {
            return (clazz != null) ? clazz.newInstance() : null;
        } catch (Exception e) {
            // Any Exception from construction is swallowed, so the caller sees only null.
            return null;
        }
    }
}
