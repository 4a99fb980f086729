/*
 * Reads and holds the two integer navigation arguments, type and pos, for the batch operation
 * fragment, implementing NavArgs. The constructor is private, so fromBundle is the only way to get
 * an instance; it copies both keys from the Bundle into the arguments map. The getters, equals,
 * hashCode and toString all read back through that map. Each public method first tests one bit of
 * SwordSwitches.switches1, and when that bit is set and SwordProxy reports the call supported, it
 * returns the proxy's result instead of running its own body.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class BatchOperationFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to its boxed int; after fromBundle returns, both keys are always
   * present, and the getters' unboxing relies on that.
   */
  private final HashMap arguments = new HashMap();

  private BatchOperationFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BatchOperationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    byte[] switches1 = SwordSwitches.switches1;
    // A null switch array or a clear bit skips the proxy entirely, and an unsupported proxy result
    // also falls through to the normal parsing below.
    if (switches1 != null && (switches1[278] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 2228);
      if (result.isSupported) {
        return (BatchOperationFragmentArgs) result.result;
      }
    }
    BatchOperationFragmentArgs __result = new BatchOperationFragmentArgs();
    bundle.setClassLoader(BatchOperationFragmentArgs.class.getClassLoader());
    // Both keys are mandatory with no default, so a Bundle missing either one fails at once with
    // IllegalArgumentException rather than yielding the 0 that getInt returns for an absent key.
    if (bundle.containsKey("type")) {
      int type;
      type = bundle.getInt("type");
      __result.arguments.put("type", type);
    } else {
      throw new IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("pos")) {
      int pos;
      pos = bundle.getInt("pos");
      __result.arguments.put("pos", pos);
    } else {
      throw new IllegalArgumentException("Required argument \"pos\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }


  @SuppressWarnings("unchecked")
  public int getType() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[279] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2239);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    // Unboxes the stored Integer, which instances built by fromBundle always have.
    return (int) arguments.get("type");
  }


  @SuppressWarnings("unchecked")
  public int getPos() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[280] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2243);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return (int) arguments.get("pos");
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[282] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2261);
      if (proxyResult.isSupported) {
        return (Integer) proxyResult.result;
      }
    }
    // Folds the two ints in with the usual multiplier 31; for type 2 and pos 5 this gives 31*1+2 =
    // 33, then 31*33+5 = 1028.
    int result = 1;
    result = 31 * result + getType();
    result = 31 * result + getPos();
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[281] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 2253);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    if (this == object) {
      return true;
    }
    // An exact class comparison, so an instance of a subclass never equals this one.
    if (object == null || BatchOperationFragmentArgs.class != object.getClass()) {
      return false;
    }
    BatchOperationFragmentArgs that = (BatchOperationFragmentArgs) object;
    // Key presence is compared before the values, so both sides must agree on which arguments
    // exist before their ints are compared.
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != that.getType()) {
      return false;
    }
    if (arguments.containsKey("pos") != that.arguments.containsKey("pos")) {
      return false;
    }
    if (getPos() != that.getPos()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[283] >> 0 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2265);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return "BatchOperationFragmentArgs{"
        + "type=" + getType()
        + ", pos=" + getPos()
        + "}";
  }
}
