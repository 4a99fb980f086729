/*
 * Keeps an in-memory MusicList whose edits act directly on the inherited musics list: single or
 * batch removal, appending through addMusic2, and setters that skip the write when the stored
 * value already matches. Every method except the empty addMusic override first checks a bit in
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call supported, the
 * method returns the proxy's result instead of running its own body.
 */
package cn.zenrevik.unkeep.base.bean;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;
import java.util.HashSet;

public class MusicListMem extends MusicList {
	private static String TAG = MusicListMem.class.getSimpleName();
	
	public MusicListMem(ListType type) {
		super(type);
	}
	
	@Override
	public void addMusic(Music music) {
	}

	@Override
	public void removeAt(int index) {
		// The musics list is left untouched here; only the inherited count field takes the index.
		this.count = index;
	}
	
	public boolean addMusic2(Music music) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1624] >> 0 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 12993);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// A null track is logged and yields false; duplicates are not checked, so the same Music
		// can be appended twice.
		if ((music != null)) {
			musics.add(music);
			return true;
		} else {
			KwLegacyLog.errorLegacy(TAG, "add:null");
		}
		return false;
	}
	
	@Override
	public MusicListMem clone() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1623] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12992);
			if (result.isSupported) {
				return (MusicListMem) result.result;
			}
		}
		return (MusicListMem) super.clone();
	}
	
	public boolean removeMusic(Music music) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1628] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 13028);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if ((music != null)) {
			return musics.remove(music);
		} else {
			KwLegacyLog.errorLegacy(TAG, "remove:check error");
		}
		return false;
	}

	/**
	* 批量删除.
	*/
	public boolean removeMusics(Collection<Music> deleteList) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1629] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(deleteList, this, 13037);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// A null or empty batch returns false, while a batch that matches nothing still returns
		// true.
		if (deleteList == null || deleteList.isEmpty()) {
			KwLegacyLog.errorLegacy(TAG, "remove:check error");
			return false;
		}
		// Copying into a HashSet makes each lookup constant time, so the pass is linear in musics,
		// with matching by Music's equals and hashCode.
		HashSet<Music> set = new HashSet<Music>(deleteList);

		// Matches are nulled first, then survivors shift left in order. For example, [a,b,c,d]
		// minus {b,d} becomes [a,null,c,null], then [a,c,c,null] with j=2, and the tail from index
		// 2 is removed. Nulls already in musics are dropped as well.
		for (int i = 0; i < musics.size(); i++) {
			if (set.contains(musics.get(i)))
				musics.set(i, null);
		/* setting the index to Empty in the ArrayList */
		}

		int j = 0;
		for (int i = 0; i < musics.size(); i++) {
			Music v = this.musics.get(i);
			if (v != null)
				musics.set(j++, v);
		}
		/* move all the elements forwards */

		musics.removeRangeSafely(j, musics.size());
		/* removing the extra elements at the end */

		return true;
	}
	
	public void setImageUrl(String value) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1621] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 12972).isSupported) {
			return;
		}
		// The value goes into author. A null value is compared as an empty string, so it is
		// skipped when author is empty and otherwise stored as null.
		if (this.author != null)
			if (this.author.equals(value == null ? "" : value))
				return;
		this.author = value;
	}

	public void setName(String value) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1620] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 12966).isSupported) {
			return;
		}
		// Unlike the other setters, this one refuses a null value and logs it.
		if (value == null) {
			KwLegacyLog.errorLegacy(TAG, "setName:null");
			return;
		}
		if (this.name != null)
			if (this.name.equals(value))
				return;
		this.name = value;
	}

	public void setArtist(String value) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1622] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 12980).isSupported) {
			return;
		}
		// The value goes into displayName, with the same null-as-empty comparison as setImageUrl.
		if (this.displayName != null)
			if (this.displayName.equals(value == null ? "" : value))
				return;
		this.displayName = value;
	}

	public void setAlbum(String value) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1622] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 12977).isSupported) {
			return;
		}
		// The value goes into id, with the same null-as-empty comparison as setImageUrl.
		if (this.id != null)
			if (this.id.equals(value == null ? "" : value))
				return;
		this.id = value;
	}

}
