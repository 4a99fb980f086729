/*
 * Abstract song list backed by a MyArrayList named musics, plus metadata such as name, display
 * name, author, id, count, cover URL and a fixed ListType. Subclasses supply addMusic and
 * removeAt. The read and search methods here delegate to musics and compare songs by equals, by
 * rid, by isSameTrack or by isSamePath, depending on the method. clone deep-copies the songs,
 * whereas getMusicList and getMusics hand out the live backing list. A SwordProxy hook can answer
 * most delegating methods instead of the backing list.
 */
package cn.zenrevik.base.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.KwLogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MusicList implements Cloneable, Iterable<Music>, Serializable {
	private static final String TAG = "MusicList";
	/**
	 * ArrayList.removeRange is protected, so this subclass exposes it through removeRangeSafely.
	 * It is an inner class, so each instance keeps a reference to its MusicList.
	 */
	public class MyArrayList extends ArrayList<Music> {
		/** 仅在下标有效时删除区间内的元素 */
		public void removeRangeSafely(int start, int end) {
			if(SwordSwitches.switches1 == null||((SwordSwitches.switches1[972]>>5)&1)<=0||!SwordProxy.proxyMoreArgs(new Object[]{start,end},this,7782).isSupported){
				int count = size();
				// The range is removed only when 0 <= start < size and start <= end <= size;
				// anything else is ignored instead of throwing. For example, with 5 songs, (1,3)
				// removes indexes 1 and 2, while (2,1), (5,5) and (0,6) remove nothing.
				if (start >= 0 && start < count && end <= count && end >= start)
					super.removeRange(start, end);
			}
		}
	}

	/**
	 * Created in the constructor and replaced only in clone.
	 */
	protected MyArrayList musics;
	protected String name;
	protected String displayName;
	protected String author;
	protected String id;
	/**
	 * Not kept in step with musics.size(); radio lists reuse it to hold their radio id, as
	 * getRadioId shows.
	 */
	protected int count;
	protected String coverUrl;
	protected final ListType type;
	public MusicList(ListType type) {
		this.type = type;
		musics = new MyArrayList();
	}
	
	public MusicList(ListType type, String name) {
		this(type);
		this.name = name;
		// displayName starts out equal to name, and getDisplayName, getShowName and toString all
		// read it.
		displayName = name;
	}
	
	public abstract void addMusic(Music music);
	
	@Override
	public MusicList clone() {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[975]>>2)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,7803);
			if(proxyResult.isSupported){ return (MusicList)proxyResult.result;}
		}
		try {
			// super.clone copies every field, musics included, by reference. musics is then
			// replaced with a new list of cloned songs, so changing a song in one list leaves the
			// other untouched. Any exception, such as a null element's clone throwing
			// NullPointerException, is logged and null is returned, so callers must handle a null
			// clone.
			MusicList newList = (MusicList)super.clone();
			newList.musics = new MyArrayList();
			for (Music music : musics) {
				newList.musics.add(music.clone());
			}
			return newList;
		} catch (Exception e) {
			KwLogManager.error(TAG, " m:clone "+e.getMessage());
			return null;
		}
	}
	
	public boolean contains(Music object) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[976]>>4)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object,this,7813);
			if(proxyResult.isSupported){ return (Boolean)proxyResult.result;}
		}
		return musics.contains(object);
	}
	
	public int indexOfId(long rid) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[978]>>3)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(rid,this,7828);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		return indexOfIdFrom(rid, 0);
	}
	
	public int indexOfIdFrom(long rid, int location) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[978]>>5)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{rid,location},this,7830);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		// A rid of 0 or less means no id and returns -1 without scanning. location must not be
		// negative, because musics.get would then throw. A location at or past size returns -1.
		if (rid <= 0)
			return -1;
		for (int i = location; i < musics.size(); i++) {
			if (musics.get(i).rid == rid)
				return i;
		}
		return -1;
	}

	public Music getMusic(int location) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[976]>>3)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(location,this,7812);
			if(proxyResult.isSupported){ return (Music)proxyResult.result;}
		}
		// No bounds check: an invalid location throws IndexOutOfBoundsException from the backing
		// list.
		return musics.get(location);
	}
	public String getAuthor() {
        return author;
    }
	
	public String getName() {
        // A null name is reported as the empty string.
        return (name == null) ? "" : name;
    }
	
	public String getId() {
        return id;
    }
	
	public boolean isEmpty() {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[976]>>0)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,7809);
			if(proxyResult.isSupported){ return (Boolean)proxyResult.result;}
		}
		return musics.isEmpty();
	}
	
	@Override
	public Iterator<Music> iterator() {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[978]>>6)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,7831);
			if(proxyResult.isSupported){ return (Iterator<Music>)proxyResult.result;}
		}
		return musics.iterator();
	}
	
	public abstract void removeAt(int location);
	
	public int getCount() {
		return count;
	}
	
	public String getCoverUrl() {
		return coverUrl;
	}
	
	public String getDisplayName() {
        return (displayName == null) ? "" : displayName;
    }
	
	public ListType getType() {
        return type;
    }
	
	public int indexOf(Music object) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[976]>>6)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object,this,7815);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		return musics.indexOf(object);
	}

	/**
	 * 返回指定音乐在歌曲列表中的位置，在列表中查找相同歌曲，并不是查找对象是否相同。
	 * 
	 * @param song
	 *            需要查找的音乐
	 * @return 返回找到的位置，未找到返回-1
	 */
	public int indexOfMusic(Music song) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[977]>>3)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(song,this,7820);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		return indexOfMusicFrom(song, 0);
	}

	/**
	 * 返回指定音乐在歌曲列表中的位置，在列表中查找相同歌曲，并不是查找对象是否相同。
	 * 
	 * @param song
	 *            需要查找的音乐
	 * @param location
	 *            开始查找位置
	 * @return 返回找到的位置，未找到返回-1
	 */
	public int indexOfMusicFrom(Music song, int location) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[977]>>4)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{song,location},this,7821);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		// A location equal to size passes this check and returns -1 from the empty loop. For
		// example, with 3 songs, location 3 gives -1 from the loop and location 4 gives -1 here.
		if (song == null || location < 0 || location > musics.size())
			return -1;
		for (int i = location; i < musics.size(); i++) {
			// An exception from one element, such as a null entry, is logged and the scan moves on
			// to the next index, so a single bad song does not end the search.
			try {
				if (musics.get(i).isSameTrack(song))
					return i;
			} catch (Exception e) {
				KwLogManager.error(TAG, " m:indexOfEx "+e.getMessage());
			}
		}
		return -1;
	}

	/**
	 * 返回指定音乐在歌曲列表中的位置，根据音乐路径查询返回。
	 * 
	 * @param song
	 *            需要查找的音乐
	 * @return 返回找到的位置，未找到返回-1
	 */
	public int indexOfSame(Music song) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[977]>>7)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(song,this,7824);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		return indexOfSameFrom(song, 0);
	}

	/**
	 * 返回指定音乐在歌曲列表中的位置，根据音乐路径查询返回。
	 * 
	 * @param song
	 *            需要查找的音乐
	 * @param location
	 *            开始查找位置
	 * @return 返回找到的位置，未找到返回-1
	 */
	public int indexOfSameFrom(Music song, int location) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[978]>>1)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{song,location},this,7826);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		if (song == null || location < 0 || location > musics.size())
			return -1;
		for (int i = location; i < musics.size(); i++) {
			// Unlike indexOfMusicFrom, nothing catches an exception from isSamePath here, so it
			// reaches the caller.
			if (musics.get(i).isSamePath(song))
				return i;
		}
		return -1;
	}

	public int size() {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[975]>>5)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,7806);
			if(proxyResult.isSupported){ return (Integer)proxyResult.result;}
		}
		return musics.size();
	}
	
	public List<Music> subList(int fromIndex, int toIndex) {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[979]>>6)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{fromIndex,toIndex},this,7839);
			if(proxyResult.isSupported){ return (List<Music>)proxyResult.result;}
		}
		try {
			// The subList view is copied into a new ArrayList so the caller gets a detached list.
			// Bad indexes, such as fromIndex greater than toIndex or toIndex past size, are logged
			// and give an empty list instead of throwing.
			return new ArrayList<Music>(musics.subList(fromIndex, toIndex));
		} catch (Exception e) {
			KwLogManager.error(TAG, " m:subList "+e.getMessage());
			return new ArrayList<Music>();
		}
	}
	
	public List<Music> toList() {
		if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[979]>>3)&1)>0)){
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,7836);
			if(proxyResult.isSupported){ return (List<Music>)proxyResult.result;}
		}
		try {
			// A new list holding the same Music objects, not clones, so editing a song through it
			// changes the song in this list.
			return new ArrayList<Music>(musics.subList(0, musics.size()));
		} catch (Exception e) {
			KwLogManager.error(TAG, " m:toList "+e.getMessage());
			return new ArrayList<Music>();
		}
	}
	
	public String toString() {
        // Reads the field directly, so it returns null when displayName is null, unlike
        // getDisplayName.
        return displayName;
    }

	public Music get(int location) {
		return getMusic(location);
	}

	/** The list's songs themselves (not a copy). */
	public List<Music> getMusicList() {
		return musics;
	}

	/**
	 * Same live list as getMusicList, so adding or removing through it skips the subclass's
	 * addMusic and removeAt.
	 */
	public List<Music> getMusics() {
		return musics;
	}

	public String getShowName() {
		return getDisplayName();
	}

	/** A radio list keeps its radio id in count, which is saved in the "radioid" column. */
	public int getRadioId() {
		return count;
	}

	public void setRadioId(int radioId) {
		// Overwrites count, so getCount returns the radio id afterwards; one list cannot keep both
		// values.
		this.count = radioId;
	}
}
