package cn.zenrevik.service.effect.vipersound;

import android.os.Parcel;

import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViperSoundEffectBean implements IEffectBean {
    private int effectId;

    public static ViperSoundEffectBean fromParcel(Parcel parcel) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1579] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(parcel, null, 12634);
            if (proxyOneArg.isSupported) {
                return (ViperSoundEffectBean) proxyOneArg.result;
            }
        }
        ViperSoundEffectBean viperSoundEffectBean = new ViperSoundEffectBean();
        viperSoundEffectBean.setEffectId(parcel.readInt());
        return viperSoundEffectBean;
    }

    @Override // cn.zenrevik.service.effect.IEffectBean
    public boolean isSameType(IEffectBean iEffectBean) {
        return iEffectBean instanceof ViperSoundEffectBean;
    }

    public int getEffectId() {
        return this.effectId;
    }

    public void setEffectId(int i) {
        this.effectId = i;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1579] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 12637);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "ViperSoundEffectBean{id=" + this.effectId + "}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1578] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{parcel, i}, this, 12630).isSupported) {
            return;
        }
        parcel.writeInt(2);
        parcel.writeInt(this.effectId);
    }
}
