/*
 * Builds the navigation action that carries an FMContent from the now-playing FM screen to the FM
 * program screen. actionToFmProgram creates the action, which keeps the content in a map under the
 * key "fmContent". getFmContent reads the content back, and getArguments copies it into a Bundle
 * for the navigation library. Every public method first checks a bit in SwordSwitches.switches1;
 * when the bit is set and SwordProxy reports the call as supported, the proxy's result is returned
 * instead of the method's own work. equals and hashCode both combine the content with the action
 * id, so two actions holding equal content compare equal.
 */
package cn.zenrevik.kwmusiccar.ui.nowplayingfm;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import cn.zenrevik.base.bean.fm.FMContent;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class NowPlayingFmFragmentDirections {

  @NonNull
  public static ActionNowPlayingFmFragmentToFmProgramFragment actionToFmProgram(
      @NonNull FMContent fmContent) {
    // A null switches array skips the proxy check entirely, and the action is built directly.
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[583] >> 7 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(fmContent, null, 4672);
      if (proxyResult.isSupported) {
        return (ActionNowPlayingFmFragmentToFmProgramFragment) proxyResult.result;
      }
    }
    // The constructor rejects a null fmContent with IllegalArgumentException, so a null passed
    // here fails at this point and not later during navigation.
    return new ActionNowPlayingFmFragmentToFmProgramFragment(fmContent);
  }

  public static class ActionNowPlayingFmFragmentToFmProgramFragment implements NavDirections {
    /**
     * Raw map keyed by argument name; the constructor is the only place that puts into it, and it
     * only adds "fmContent".
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so outside code can only get instances through actionToFmProgram or the proxy path.
     */
    private ActionNowPlayingFmFragmentToFmProgramFragment(@NonNull FMContent fmContent) {
      if (fmContent == null) {
        throw new IllegalArgumentException("Argument \"fmContent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("fmContent", fmContent);
    }

    @NonNull
    public FMContent getFmContent() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[588] >> 2 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4707);
        if (proxyResult.isSupported) {
          return (FMContent) proxyResult.result;
        }
      }
      // Constructed instances always hold a non-null value here, because the constructor throws on
      // null.
      return (FMContent) arguments.get("fmContent");
    }

    @Override
    public boolean equals(Object object) {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[588] >> 6 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, this, 4711);
        if (proxyResult.isSupported) {
          return (Boolean) proxyResult.result;
        }
      }
      if (this == object) {
        return true;
      }
      // An exact class match is required, so a subclass instance never compares equal.
      if (object != null && ActionNowPlayingFmFragmentToFmProgramFragment.class == object.getClass()) {
        ActionNowPlayingFmFragmentToFmProgramFragment that = (ActionNowPlayingFmFragmentToFmProgramFragment) object;
        // Key presence is compared before the values, so a stored null is not treated the same as
        // a missing key.
        if (arguments.containsKey("fmContent") != that.arguments.containsKey("fmContent")) {
          return false;
        }
        if (getFmContent() != null ? !getFmContent().equals(that.getFmContent()) : that.getFmContent() != null) {
          return false;
        }
        // getActionId returns a constant, so for two instances of this class this check never
        // fails.
        if (getActionId() != that.getActionId()) {
          return false;
        }
        return true;
      }
      return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[587] >> 2 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4699);
        if (proxyResult.isSupported) {
          return (Bundle) proxyResult.result;
        }
      }
      // A new Bundle is built on every call, so changing the returned Bundle does not alter the
      // stored map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("fmContent")) {
        FMContent fmContent = (FMContent) arguments.get("fmContent");
        // The type test runs at runtime: if FMContent implements Parcelable, or the value is null,
        // it is stored as a Parcelable; otherwise it is stored as Serializable if possible;
        // otherwise the call throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(FMContent.class) || fmContent == null) {
          __result.putParcelable("fmContent", Parcelable.class.cast(fmContent));
        } else if (Serializable.class.isAssignableFrom(FMContent.class)) {
          __result.putSerializable("fmContent", Serializable.class.cast(fmContent));
        } else {
          throw new UnsupportedOperationException(FMContent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // A fixed resource id that names this action in the navigation graph; equals and hashCode
      // both include it.
      return R.id.action_nowPlayingFmFragment_to_fmProgramFragment;
    }

    @Override
    public int hashCode() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[590] >> 0 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4721);
        if (proxyResult.isSupported) {
          return (Integer) proxyResult.result;
        }
      }
      int result = 1;
      // Uses the usual multiply-by-31 fold over the same two values that equals compares, so equal
      // actions always produce equal hashes.
      result = 31 * result + (getFmContent() != null ? getFmContent().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      byte[] switches1 = SwordSwitches.switches1;
      if (switches1 != null && (switches1[590] >> 4 & 1) > 0) {
        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4725);
        if (proxyResult.isSupported) {
          return (String) proxyResult.result;
        }
      }
      // Produces text such as
      // "ActionNowPlayingFmFragmentToFmProgramFragment(actionId=<id>){fmContent=<content>}".
      return "ActionNowPlayingFmFragmentToFmProgramFragment(actionId=" + getActionId() + "){"
          + "fmContent=" + getFmContent()
          + "}";
    }
  }
}
