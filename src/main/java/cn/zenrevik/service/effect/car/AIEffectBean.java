/*
 * Holds the artist string for an AI sound effect, compares two such effects by that string and
 * carries it through an Android Parcel. writeToParcel writes an int tag 4 before the artist, while
 * the Parcel constructor reads only the artist, so the tag must already have been read when that
 * constructor runs. isSameEffect, toString and writeToParcel each first test a SwordSwitches bit,
 * and when SwordProxy reports the call supported, its result replaces the code below.
 */
package cn.zenrevik.service.effect.car;

import android.os.Parcel;
import android.text.TextUtils;

import cn.zenrevik.service.effect.IEffectBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * AI音效参数实体
 *
 */
public class AIEffectBean implements IEffectBean {
    private String artist;

    public AIEffectBean() {
    }

    public AIEffectBean(Parcel source) {
        artist = source.readString();
    }

    @Override
    public boolean isSameEffect(IEffectBean other) {
        // The proxy is consulted only when the switch array exists and this bit is set; otherwise
        // the comparison below decides.
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1571] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(other, this, 12574);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (other instanceof AIEffectBean) {
            String otherId = ((AIEffectBean) other).artist;
            // TextUtils.isEmpty treats null and an empty artist alike, so two beans whose artists
            // are both null or empty match, and one empty side against a non-empty one never
            // matches.
            if (TextUtils.isEmpty(otherId) && TextUtils.isEmpty(artist)) { //双方都为空
                return true;
            } else if (TextUtils.isEmpty(otherId) && !TextUtils.isEmpty(artist)) { //对方为空
                return false;
            } else if (!TextUtils.isEmpty(otherId) && TextUtils.isEmpty(artist)) { //自身为空
                return false;
            } else { //双方不为空
                // Both sides are non-empty here, so calling equals cannot throw; for example "A"
                // against "A" gives true.
                return otherId.equals(artist);
            }
        }
        // Any other IEffectBean type, and null, is never the same effect.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    @Override
    public String toString() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1572] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 12584);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "AIEffectBean{" +
                "artist='" + artist + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag and the artist are written only when no proxy handles the call.
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1572] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dest, Integer.valueOf(flags)}, this, 12581).isSupported) {
            dest.writeInt(4);
            dest.writeString(artist);
        }
    }
}
