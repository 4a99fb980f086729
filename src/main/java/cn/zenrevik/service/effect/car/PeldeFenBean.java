/*
 * Describes a car sound effect by an int id, with a name and description that never leave the
 * object: only the id goes into a Parcel, after an int tag 3. isSameEffect treats any two beans of
 * this class as the same effect, while equals also requires matching ids. toString and
 * writeToParcel defer to SwordProxy when their switch bit is set and it reports support.
 */
package cn.zenrevik.service.effect.car;

import android.os.Parcel;

import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 车机音效参数实体
 *
 */
public class PeldeFenBean implements IEffectBean {
    private int id;
    private String name;
    private String description;

    public PeldeFenBean() {
    }

    /**
     * Reads only the id, so name and description stay null after unparcelling; the tag written
     * first by writeToParcel is not read here.
     */
    public PeldeFenBean(Parcel source) {
        id = source.readInt();
    }

    @Override
    public boolean isSameEffect(IEffectBean other) {
        // The id is ignored, so beans with ids 1 and 2 still count as the same effect, unlike
        // under equals.
        return other instanceof PeldeFenBean;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object obj) {
        // Name and description take no part in equality.
        return (obj instanceof PeldeFenBean) && ((PeldeFenBean) obj).id == id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1574] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12598);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "PeldeFenBean{" +
                "id=" + id +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1573] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 12592).isSupported) {
            // Tag 3 is written ahead of the id, and the Parcel constructor starts reading at the
            // id.
            dest.writeInt(3);
            dest.writeInt(id);
        }
    }
}
