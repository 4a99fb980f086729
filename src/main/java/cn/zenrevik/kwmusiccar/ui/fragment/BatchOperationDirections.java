/*
 * Builds the navigation action from the local music list to the batch operation screen, carrying
 * two int arguments named type and pos. The constructor is private, so toBatchOperation is the
 * only way to create one. The values are kept in a map and copied into a Bundle when the
 * navigation framework calls getArguments. equals and hashCode compare both values together with
 * the fixed action id.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.HashMap;

public class BatchOperationDirections {
  @NonNull
  public static ActionToBatchOperation toBatchOperation(int type, int pos) {
    return new ActionToBatchOperation(type, pos);
  }

  public static class ActionToBatchOperation implements NavDirections {
    /**
     * Raw map keyed by argument name. The constructor always fills both keys, so the containsKey
     * checks below always pass and the int casts never unbox null.
     */
    private final HashMap arguments = new HashMap();

    private ActionToBatchOperation(int type, int pos) {
      this.arguments.put("type", type);
      this.arguments.put("pos", pos);
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so a receiver that edits it leaves the stored map
      // untouched; for example, type 1 and pos 3 give a Bundle holding type=1 and pos=3.
      Bundle __result = new Bundle();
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
    public int getActionId() {
      // The destination id comes from the navigation graph resource and is the same for every
      // instance.
      return R.id.action_localMusicListFragment_to_batchOperationFragment;
    }

    @SuppressWarnings("unchecked")
    public int getType() {
      return (int) arguments.get("type");
    }

    @SuppressWarnings("unchecked")
    public int getPos() {
      return (int) arguments.get("pos");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToBatchOperation that = (ActionToBatchOperation) object;
      // Key presence is checked before the values, although the constructor makes both keys
      // present in every instance.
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
    public int hashCode() {
      // Uses the usual 31-multiplier hash; for type 1 and pos 2, this gives (31+1)*31+2 = 994,
      // then 994*31 = 30814 plus the action id, with int overflow wrapping.
      int result = 1;
      result = 31 * result + (int) getType();
      result = 31 * result + (int) getPos();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLocalMusicListFragmentToBatchOperationFragment(actionId=" + getActionId() + "){"
          + "type=" + getType()
          + ", pos=" + getPos()
          + "}";
    }
  }
}
