/*
 * Identifies a super sound effect by a type and an id, both written to a Parcel after an int tag 1
 * and read back in the same order by the Parcel constructor. isSameEffect matches any bean of this
 * class, whereas equals requires both type and id to match. toString and writeToParcel hand over
 * to SwordProxy when their switch bit is set and it reports the call supported.
 */
package cn.zenrevik.service.effect.supersound;

import android.os.Parcel;

import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SuperSoundEffectBean implements IEffectBean {
    private int type;
    private int id;

    public SuperSoundEffectBean() {
    }

    public SuperSoundEffectBean(Parcel source) {
        // The read order must mirror writeToParcel after its tag: type first, then id.
        type = source.readInt();
        id = source.readInt();
    }

    @Override
    public boolean isSameEffect(IEffectBean other) {
        // Type and id are ignored, so (type 1, id 2) and (type 3, id 4) count as the same effect.
        return other instanceof SuperSoundEffectBean;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        // Both fields must match: (1, 2) equals (1, 2) but not (1, 3).
        return (obj instanceof SuperSoundEffectBean) && ((SuperSoundEffectBean) obj).id == id && ((SuperSoundEffectBean) obj).type == type;
    }


    @Override
    public String toString() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1577] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12618);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "SuperSoundEffectBean{" +
                "type=" + type +
                ", id=" + id +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is autoboxed into the argument array; when the proxy does not handle the call, the
        // tag and both fields are written.
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1576] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 12613).isSupported) {
            dest.writeInt(1);
            dest.writeInt(type);
            dest.writeInt(this.id);
        }
    }
}
