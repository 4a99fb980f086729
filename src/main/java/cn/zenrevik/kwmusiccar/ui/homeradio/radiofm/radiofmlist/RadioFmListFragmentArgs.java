/*
 * Typed holder for the three navigation arguments of RadioFmListFragment: localFm, keyPageName and
 * keyPagePath. fromBundle validates each key and copies its value into a private map. The getters
 * read each value back from that map with a cast. Every argument is required and non-null, so an
 * instance built through fromBundle holds all three. equals, hashCode and toString all work from
 * the same three values.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.kwmusiccar.ui.homeradio.LocalFmBean;
import cn.zenrevik.statistics.SourceType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments of RadioFmListFragment.
 */
public class RadioFmListFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; only fromBundle writes to it, and the private constructor
     * leaves fromBundle as the only way to build an instance.
     */
    private final HashMap arguments = new HashMap();

    private RadioFmListFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static RadioFmListFragmentArgs fromBundle(@NonNull Bundle bundle) {
        RadioFmListFragmentArgs __result = new RadioFmListFragmentArgs();
        // Setting this class's loader on the bundle lets unparcelling of LocalFmBean and
        // SourceType resolve application classes.
        bundle.setClassLoader(RadioFmListFragmentArgs.class.getClassLoader());
    //localFm
        if (bundle.containsKey("localFm")) {
            // Rejects the argument type before reading it if LocalFmBean implements neither
            // Parcelable nor Serializable, throwing UnsupportedOperationException rather than
            // failing inside the bundle read.
            if (!Parcelable.class.isAssignableFrom(LocalFmBean.class) && !Serializable.class.isAssignableFrom(LocalFmBean.class)) {
                throw new UnsupportedOperationException(LocalFmBean.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // bundle.get returns null for both an absent key and an explicit null, but containsKey
            // above splits these into two different IllegalArgumentException messages.
            LocalFmBean localFm = (LocalFmBean) bundle.get("localFm");
            if (localFm == null) {
                throw new IllegalArgumentException("Argument \"localFm\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("localFm", localFm);
        } else {
            throw new IllegalArgumentException("Required argument \"localFm\" is missing and does not have an android:defaultValue");
        }
    //keyPageName
        if (bundle.containsKey("keyPageName")) {
            String keyPageName = bundle.getString("keyPageName");
            if (keyPageName == null) {
                throw new IllegalArgumentException("Argument \"keyPageName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("keyPageName", keyPageName);
        } else {
            throw new IllegalArgumentException("Required argument \"keyPageName\" is missing and does not have an android:defaultValue");
        }
    //keyPagePath
        if (bundle.containsKey("keyPagePath")) {
            if (!Parcelable.class.isAssignableFrom(SourceType.class) && !Serializable.class.isAssignableFrom(SourceType.class)) {
                throw new UnsupportedOperationException(SourceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // The same presence, type and null checks as for localFm apply here, with SourceType
            // as the expected class.
            SourceType keyPagePath = (SourceType) bundle.get("keyPagePath");
            if (keyPagePath == null) {
                throw new IllegalArgumentException("Argument \"keyPagePath\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("keyPagePath", keyPagePath);
        } else {
            throw new IllegalArgumentException("Required argument \"keyPagePath\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    //localFm
    @SuppressWarnings("unchecked")
    @NonNull
    public LocalFmBean getLocalFm() {
        // The cast is unchecked at compile time because the map is raw; fromBundle is what
        // guarantees the stored value is a LocalFmBean.
        return (LocalFmBean) arguments.get("localFm");
    }

    //keyPageName
    @NonNull
    public String getKeyPageName() {
        return (String) arguments.get("keyPageName");
    }

    //keyPagePath
    @SuppressWarnings("unchecked")
    @NonNull
    public SourceType getKeyPagePath() {
        return (SourceType) arguments.get("keyPagePath");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        @SuppressWarnings("unchecked")
        RadioFmListFragmentArgs that = (RadioFmListFragmentArgs) object;
                // localFm
        if (arguments.containsKey("localFm") != that.arguments.containsKey("localFm")) {
            return false;
        }
        if (getLocalFm() != null ? !getLocalFm().equals(that.getLocalFm()) : that.getLocalFm() != null) {
            return false;
        }
                // keyPageName
        if (arguments.containsKey("keyPageName") != that.arguments.containsKey("keyPageName")) {
            return false;
        }
        if (getKeyPageName() != null ? !getKeyPageName().equals(that.getKeyPageName()) : that.getKeyPageName() != null) {
            return false;
        }
                // keyPagePath
        if (arguments.containsKey("keyPagePath") != that.arguments.containsKey("keyPagePath")) {
            return false;
        }
        if (getKeyPagePath() != null ? !getKeyPagePath().equals(that.getKeyPagePath()) : that.getKeyPagePath() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from 1 and multiplies by 31 per field; with all three values null the steps are
        // 1*31+0 = 31, 31*31+0 = 961, 961*31+0 = 29791. Instances that compare equal hash alike
        // because the same three values are used.
        int result = 1;
        result = 31 * result + (getLocalFm() != null ? getLocalFm().hashCode() : 0);
        result = 31 * result + (getKeyPageName() != null ? getKeyPageName().hashCode() : 0);
        result = 31 * result + (getKeyPagePath() != null ? getKeyPagePath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints all three arguments through their getters, so a missing one shows as null.
        return "RadioFmListFragmentArgs{"
            + "localFm=" + getLocalFm()
            + ", keyPageName=" + getKeyPageName()
            + ", keyPagePath=" + getKeyPagePath()
            + "}";
    }
}
