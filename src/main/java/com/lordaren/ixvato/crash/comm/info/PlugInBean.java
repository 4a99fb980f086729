/*
 * Immutable plugin record passed as a Parcelable. The Parcel constructor must read the three
 * strings in the order writeToParcel writes them: id, version, name.
 */
package com.lordaren.ixvato.crash.comm.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plugin loaded in the crashed process: its id, version and name, kept with the crash detail.
 */
public class PlugInBean implements Parcelable {
    public final String id;
    public final String version;
    public final String name;

    public PlugInBean(String id, String version, String name) {
        this.id = id;
        this.version = version;
        this.name = name;
    }

    /**
     * Must mirror the write order in writeToParcel, or the fields come back swapped.
     */
    public PlugInBean(Parcel in) {
        this.id = in.readString();
        this.version = in.readString();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(version);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        return "plid:" + id + " plV:" + version + " plUUID:" + name;
    }

    /**
     * Required by Parcelable; readParcelable in ParcelUtils finds it to rebuild PlugInBean values.
     */
    public static final Creator<PlugInBean> CREATOR = new Creator<PlugInBean>() {
        @Override
        public PlugInBean createFromParcel(Parcel in) {
            return new PlugInBean(in);
        }

        @Override
        public PlugInBean[] newArray(int size) {
            return new PlugInBean[size];
        }
    };
}
