/*
 * Carries the navigation argument for the FM program screen. fromBundle validates the "fmContent"
 * entry of a Bundle and stores it in the arguments map, and getFmContent reads it back. equals,
 * hashCode and toString all derive from that single value, so two instances are equal when they
 * hold equal FMContent or both lack it. Most methods start with the SwordSwitches/SwordProxy check
 * used across this package and may return the proxy's result instead.
 */
package cn.zenrevik.kwmusiccar.ui.nowplayingfm;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.fm.FMContent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class FmProgramFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name. On the non-proxied path, fromBundle only ever puts
     * "fmContent" here.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so instances are only built inside fromBundle.
     */
    private FmProgramFragmentArgs() {
    }

    @NonNull
    public static FmProgramFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[584] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 4674);
            if (result.isSupported) {
                return (FmProgramFragmentArgs) result.result;
            }
        }
        FmProgramFragmentArgs fmProgramFragmentArgs = new FmProgramFragmentArgs();
        // Gives the Bundle this class's loader so that unparcelling FMContent can resolve the
        // app's classes.
        bundle.setClassLoader(FmProgramFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("fmContent")) {
            throw new IllegalArgumentException("Required argument \"fmContent\" is missing and does not have an android:defaultValue");
        } else if (!Parcelable.class.isAssignableFrom(FMContent.class) && !Serializable.class.isAssignableFrom(FMContent.class)) {
            throw new UnsupportedOperationException(FMContent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        } else {
            // bundle.get returns an untyped object, so the cast throws ClassCastException if the
            // key holds another type.
            FMContent fmContent = (FMContent) bundle.get("fmContent");
            // A key that is present but holds a null value is rejected just like a missing key,
            // with its own message.
            if (fmContent == null) {
                throw new IllegalArgumentException("Argument \"fmContent\" is marked as non-null but was passed a null value.");
            } else {
                fmProgramFragmentArgs.arguments.put("fmContent", fmContent);
                return fmProgramFragmentArgs;
            }
        }
    }

    @NonNull
    public FMContent getFmContent() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[586] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4689);
            if (result.isSupported) {
                return (FMContent) result.result;
            }
        }
        // Returns null only when the key is absent. The non-proxied fromBundle path never produces
        // that.
        return (FMContent) this.arguments.get("fmContent");
    }

    public boolean equals(Object obj) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[588] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 4706);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FmProgramFragmentArgs fmProgramFragmentArgs = (FmProgramFragmentArgs) obj;
        // Key presence is compared first, so an instance holding the key and one lacking it are
        // unequal before any values are looked at.
        if (this.arguments.containsKey("fmContent") != fmProgramFragmentArgs.arguments.containsKey("fmContent")) {
            return false;
        }
        // Null-safe comparison: the result is true when both values are null or when
        // fmContent.equals holds.
        return getFmContent() != null ? getFmContent().equals(fmProgramFragmentArgs.getFmContent()) : fmProgramFragmentArgs.getFmContent() == null;
    }

    public int hashCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[589] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4718);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // With a null fmContent the result is 31 + 0 = 31; otherwise it is 31 plus the content's
        // hash, which keeps it consistent with equals.
        return 31 + (getFmContent() != null ? getFmContent().hashCode() : 0);
    }

    public String toString() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[590] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4723);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "FmProgramFragmentArgs{fmContent=" + getFmContent() + "}";
    }
}
