/*
 * Reads two required integer navigation arguments, index and selecttabid, out of a Bundle and
 * exposes them through typed getters, equals, hashCode and toString. fromBundle is the only way to
 * get an instance because the constructor is private, and it fills the shared values map that
 * every getter reads from. Each public method first tests a bit in SwordSwitches.switches1. When
 * that bit is set and the proxy reports isSupported, the method returns the proxy's result instead
 * of running its own body.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class RankFragmentArgs implements NavArgs {
    /**
     * Maps argument name to boxed value; an instance made by fromBundle always holds both keys.
     */
    private final HashMap values = new HashMap();

    private RankFragmentArgs() {
    }

    /**
     * Builds an instance key by key and throws IllegalArgumentException on the first required key
     * that is absent, so a bundle lacking index fails before selecttabid is checked.
     */
    @NonNull
    public static RankFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[859] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bundle, null, 6879);
            if (proxyResult.isSupported) {
                return (RankFragmentArgs) proxyResult.result;
            }
        }
        RankFragmentArgs __result = new RankFragmentArgs();
        // Sets the class loader that the bundle will use when it unparcels its contents, before
        // any key is read.
        bundle.setClassLoader(RankFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("index")) {
            int index;
            index = bundle.getInt("index");
            __result.values.put("index", index);
        } else {
            throw new IllegalArgumentException("Required argument \"index\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("selecttabid")) {
            int selectTabId;
            selectTabId = bundle.getInt("selecttabid");
            __result.values.put("selecttabid", selectTabId);
        } else {
            throw new IllegalArgumentException("Required argument \"selecttabid\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public int getIndex() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[860] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6884);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The cast unboxes the stored Integer, which relies on fromBundle having put the key.
        return (int) values.get("index");
    }

    public int getSelectTabId() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[860] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6886);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return (int) values.get("selecttabid");
    }

    /**
     * Two instances are equal when both have the same presence of each key and the same value for
     * each key.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[861] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, this, 6896);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (this == object) {
            return true;
        }
        if (object != null && getClass() == object.getClass()) {
            RankFragmentArgs that = (RankFragmentArgs) object;
            // Key presence is compared before values so the getters are only reached when both
            // sides agree on which keys exist.
            if (values.containsKey("index") != that.values.containsKey("index")) {
                return false;
            }
            if (getIndex() != that.getIndex()) {
                return false;
            }
            if (values.containsKey("selecttabid") != that.values.containsKey("selecttabid")) {
                return false;
            }
            if (getSelectTabId() != that.getSelectTabId()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[862] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6903);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Combines both values with the multiplier 31; for index 2 and selecttabid 5 this gives
        // (31 + 2) * 31 + 5 = 1028, and equal instances always get equal hashes.
        return  (1 * 31 + getIndex()) * 31 + getSelectTabId();
    }

    @Override
    public String toString() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[863] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6909);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "TSRankFragmentArgs{"
            + "index=" + getIndex()
            + ", selecttabid=" + getSelectTabId()
        + "}";
    }
}
