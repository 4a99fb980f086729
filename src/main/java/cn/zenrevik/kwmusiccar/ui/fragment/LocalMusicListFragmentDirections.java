/*
 * Builds the navigation action from the local music list fragment to the batch operation fragment,
 * carrying the two int arguments type and pos. The static factory creates the nested NavDirections
 * object, whose private constructor stores both values in a map. A NavController navigating with
 * it reads getActionId for the destination and getArguments for the Bundle. That Bundle uses the
 * same keys that BatchOperationFragmentArgs.fromBundle requires. Each public method except
 * getActionId can be replaced by a SwordProxy result when its switch bit is set.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class LocalMusicListFragmentDirections {
  /**
   * This factory is the only public way to create the action; the two ints are boxed into an
   * Object array because proxyMoreArgs takes its arguments that way.
   */
  @NonNull
  public static ActionLocalMusicListFragmentToBatchOperationFragment actionLocalMusicListFragmentToBatchOperationFragment(
      int type, int pos) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[322] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, pos}, null, 2578);
      if (result.isSupported) {
        return (ActionLocalMusicListFragmentToBatchOperationFragment) result.result;
      }
    }
    return new ActionLocalMusicListFragmentToBatchOperationFragment(type, pos);
  }

  public static class ActionLocalMusicListFragmentToBatchOperationFragment implements NavDirections {
    /**
     * Both keys are put in by the constructor and never removed, so the containsKey checks in
     * getArguments and equals always pass.
     */
    private final HashMap arguments = new HashMap();

    private ActionLocalMusicListFragmentToBatchOperationFragment(int type, int pos) {
      this.arguments.put("type", type);
      this.arguments.put("pos", pos);
    }


    @SuppressWarnings("unchecked")
    public int getType() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[329] >> 4 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2637);
        if (result.isSupported) {
          return (Integer) result.result;
        }
      }
      return (int) arguments.get("type");
    }


    @SuppressWarnings("unchecked")
    public int getPos() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[330] >> 1 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2642);
        if (result.isSupported) {
          return (Integer) result.result;
        }
      }
      return (int) arguments.get("pos");
    }

    @Override
    public int getActionId() {
      // A fixed resource id for this action in the navigation graph; it is not proxied, and both
      // hashCode and equals include it.
      return R.id.action_localMusicListFragment_to_batchOperationFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[327] >> 7 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2624);
        if (result.isSupported) {
          return (Bundle) result.result;
        }
      }
      Bundle __result = new Bundle();
      // Copies each stored value into a fresh Bundle under the same key, so a caller can change
      // the returned Bundle without affecting this object.
      if (arguments.containsKey("type")) {
        int type = (int) arguments.get("type");
        __result.putInt("type", type);
      }
      if (arguments.containsKey("pos")) {
        int pos = (int) arguments.get("pos");
        __result.putInt("pos", pos);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[332] >> 7 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2664);
        if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
        }
      }
      // For type 1 and pos 0 this gives 31*1+1 = 32, then 31*32+0 = 992, then 31*992 plus the
      // action id.
      int result = 1;
      result = 31 * result + getType();
      result = 31 * result + getPos();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[331] >> 0 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 2649);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
      }
      if (this == object) {
        return true;
      }
      // An exact class match, so subclass instances never compare equal.
      if (object == null || ActionLocalMusicListFragmentToBatchOperationFragment.class != object.getClass()) {
        return false;
      }
      ActionLocalMusicListFragmentToBatchOperationFragment that = (ActionLocalMusicListFragmentToBatchOperationFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[333] >> 4 & 1) > 0) {
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2669);
        if (result.isSupported) {
          return (String) result.result;
        }
      }
      // Produces text of the form
      // ActionLocalMusicListFragmentToBatchOperationFragment(actionId=<id>){type=1, pos=0}.
      return "ActionLocalMusicListFragmentToBatchOperationFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + ", pos=" + getPos()
          + "}";
    }
  }
}
