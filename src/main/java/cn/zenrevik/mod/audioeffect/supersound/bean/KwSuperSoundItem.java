/*
 * Serializable data holder for one super sound effect list entry, with public fields that callers
 * read and write directly and a toString that prints every field on one line.
 */
package cn.zenrevik.mod.audioeffect.supersound.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * 超级音效列表项Bean
 */
public class KwSuperSoundItem implements Serializable {
    public int id;
    public String name;
    public int typeId;          //超级音效类型
    public String desc;         //描述
    public String iconUrl;      //小图标
    public String imageUrl;     //描述大图
    @Override
    public String toString() {
        // If bit 3 of switches1[1399] is set and SwordProxy reports the call supported, the
        // proxy's string is returned instead. Otherwise, including when the switch array is null,
        // the fields are joined, with string fields in single quotes and null fields printed as
        // null.
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1399] >> 3) & 1) > 0) {
            SwordProxyResult sproxy = SwordProxy.proxyOneArg(null, this, 11196);
            if (sproxy.isSupported) {
                return (String) sproxy.result;
            }
        }
        return "KwSuperSoundItem{" +
                "id=" + this.id +
                ", name='" + this.name + '\'' +
                ", typeId=" + this.typeId +
                ", desc='" + this.desc + '\'' +
                ", iconUrl='" + this.iconUrl + '\'' +
                ", imageUrl='" + this.imageUrl + '\'' +
                '}';
    }
}
