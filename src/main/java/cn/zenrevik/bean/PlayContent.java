/*
 * Describes one item to play, download or prefetch. It has fixed fields for id, name, resume
 * position, quality, content type, use, file path, URL and duration, plus a free-form key/value
 * map read through typed getters. The object crosses process boundaries as a single JSON string:
 * writeToParcel stores toJson() and CREATOR rebuilds it with fromJson(), so both sides must keep
 * the same key names. Most methods first check a bit in SwordSwitches.switches1. When that bit is
 * set and SwordProxy reports the call as supported, the proxy's result is returned and the normal
 * body is skipped.
 */
package cn.zenrevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 播放内容信息
 */
public class PlayContent implements Parcelable
{
	/**
	 * 普通音乐内容
	 */
	public static final int TYPE_MUSIC = 1;

	/**
	 * 试听音乐内容
	 */
	public static final int TYPE_MUSIC_TRYING = 2;

	/**
	 * 2496格式音乐内容
	 */
	public static final int TYPE_2496 = 3;
	
	/**
	 * 畅听内容
	 */
	public static final int TYPE_CHANGTING = 4;
	
	/**
	 * FM电台内容
	 */
	public static final int TYPE_FM = 5;
	
	/**
	 * 音频广告
	 */
	public static final int TYPE_AUDIO_AD = 7;
	
	/**
	 * 51VOICE类型
	 */
	public static final int TYPE_51VOICE = 8;
	
	/**
	 * 播放
	 */
	public static final int USE_TYPE_PLAY = 1;
	
	/**
	 * 下载
	 */
	public static final int USE_TYPE_DOWNLOAD = 2;
	
	/**
	 * 缓存
	 */
	public static final int USE_TYPE_PREFETCH = 3;
	
	public long id;

	public String name;

	/**
	 * 断点续播/断点下载播放位置
	 */
	public int continuePos;

	/**
	 * 音频品质
	 */
	public int quality;

	/**
	 * 播放内容类型 1为普通音乐 2为试听音乐
	 */
	public int contentType;
	
	/**
	 * 1播放 2下载 3缓存 
	 */
	public int useType;

	/**
	 * 本地文件播放
	 */
	public String filePath;

	/**
	 * 在线播放
	 */
	public String url;
	
	/**
	 * 音频时长
	 */
	public int duration;

	/**
	 * Extra values keyed by string. toJson nests them under "extraInfos" and fromJson refills them
	 * through put, so after a round trip the values are the org.json types the parser produced
	 * rather than the objects first stored.
	 */
	private Map<String, Object> extraInfos = new HashMap<String, Object>();

	/**
	 * Returns 0 because the parcel carries only one string and no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Raw lookup shared by all the typed getters below; it returns null both for a missing key and
	 * for a key stored with a null value.
	 */
	public Object get(String key)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x4) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 9923);
			if (result.isSupported)
			{
				return result.result;
			}
		}
		return extraInfos.get(key);
	}

	/**
	 * Parses the value's text with Boolean.parseBoolean, so only "true" in any letter case gives
	 * true. A stored 1 becomes "1" and yields false, as does a missing key.
	 */
	public boolean getBoolean(String key)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x1) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 9921);
			if (result.isSupported)
			{
				return (Boolean) result.result;
			}
		}
		boolean rel = false;
		Object obj = get(key);
		if (obj != null)
		{
			try
			{
				rel = Boolean.parseBoolean(obj.toString());
			}
			catch (Exception e)
			{
			}
		}

		return rel;
	}

	/**
	 * A missing key yields 0f, and any exception thrown by the conversion is swallowed, which also
	 * leaves 0f.
	 */
	public float getFloat(String key)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1239] & 0x20) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 9918);
			if (result.isSupported)
			{
				return (Float) result.result;
			}
		}
		float rel = 0f;
		Object obj = get(key);
		if (obj != null)
		{
			try
			{
				rel = StringUtils.toFloat(obj.toString());
			}
			catch (Exception e)
			{
			}
		}

		return rel;
	}

	/**
	 * Converts the value's text through StringUtils.toIntOrZero; a missing key returns 0 without
	 * calling it.
	 */
	public int getInt(String key)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1239] & 0x4) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 9915);
			if (result.isSupported)
			{
				return (Integer) result.result;
			}
		}
		int rel = 0;
		Object obj = get(key);
		if (obj != null)
		{
			rel = StringUtils.toIntOrZero(obj.toString());
		}

		return rel;
	}

	/**
	 * Same pattern for long values; a missing key gives 0 without calling the converter.
	 */
	public long getLong(String key)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1239] & 0x8) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 9916);
			if (result.isSupported)
			{
				return (Long) result.result;
			}
		}
		long rel = 0;
		Object obj = get(key);
		if (obj != null)
		{
			rel = StringUtils.toLong(obj.toString());
		}

		return rel;
	}

	/**
	 * Never returns null: a missing key or a null value gives "", and anything else gives its
	 * toString().
	 */
	public String getString(String key)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1239] & 0x2) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 9914);
			if (result.isSupported)
			{
				return (String) result.result;
			}
		}
		String rel = "";
		Object obj = get(key);
		if (obj != null)
		{
			rel = obj.toString();
		}

		return rel;
	}
	
	/**
	 * Overwrites any earlier value for the key; fromJson also loads every parsed extra through
	 * this method.
	 */
	public void put(String key, Object obj)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1238] & 0x40) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, obj}, this, 9911).isSupported)
		{
			return;
		}
		extraInfos.put(key, obj);
	}

	/**
	 * useType is written as well, so a parcel round trip keeps it.
	 */
	public String toJson()
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1241] & 0x2) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9930);
			if (result.isSupported)
			{
				return (String) result.result;
			}
		}
		// org.json drops a key whose value is null, so a null name, filePath or url is simply
		// absent from the output.
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("id", id);
			obj.put("name", name);
			obj.put("continuePos", continuePos);
			obj.put("quality", quality);
			obj.put("contentType", contentType);
			obj.put("useType", useType);
			obj.put("filePath", filePath);
			obj.put("url", url);
			obj.put("duration", duration);
			// The extras object is added only when the map has entries, so an empty map leaves no
			// "extraInfos" key.
			if (extraInfos != null && !extraInfos.isEmpty())
			{
				JSONObject objExtra = new JSONObject();
				for (String key : extraInfos.keySet())
				{
					objExtra.put(key, extraInfos.get(key));
				}

				obj.put("extraInfos", objExtra);
			}
		}
		catch (Exception e)
		{
		}

		// A failure part-way stops filling but keeps the keys already put; null comes back only
		// when not even one field was written.
		if (obj.length() <= 0)
		{
			return null;
		}

		return obj.toString();
	}

	public static PlayContent fromJson(String jsonText)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x40) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(jsonText, null, 9927);
			if (result.isSupported)
			{
				return (PlayContent) result.result;
			}
		}
		// Returns null when the text is null or not a JSON object, because the constructor throws
		// and the catch discards the half-built instance.
		PlayContent rel = null;
		try
		{
			rel = new PlayContent();
			JSONObject obj = new JSONObject(jsonText);
			// Absent keys fall back: id to -1, numbers to 0 and strings to "". Example: a null
			// name is omitted by toJson, so it comes back as "" rather than null.
			rel.id = obj.optLong("id", -1);
			rel.name = obj.optString("name");
			rel.continuePos = obj.optInt("continuePos");
			rel.quality = obj.optInt("quality");
			rel.contentType = obj.optInt("contentType");
			rel.useType = obj.optInt("useType");
			rel.filePath = obj.optString("filePath");
			rel.url = obj.optString("url");
			rel.duration = obj.optInt("duration");
			JSONObject extraObj = obj.optJSONObject("extraInfos");
			if (extraObj != null)
			{
				Iterator<String> its = extraObj.keys();
				while (its.hasNext())
				{
					String key = its.next();
					rel.put(key, extraObj.opt(key));
				}
			}
		}
		catch (Exception e)
		{
			rel = null;
		}

		return rel;
	}

	/**
	 * Reads back the single string that writeToParcel wrote. If toJson produced null, fromJson
	 * returns null for that slot.
	 */
	public static final Creator<PlayContent> CREATOR = new Creator<PlayContent>()
	{
		public PlayContent createFromParcel(Parcel source)
		{
			if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1237] & 0x1) > 0)
			{
				SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 9897);
				if (result.isSupported)
				{
					return (PlayContent) result.result;
				}
			}
			return fromJson(source.readString());
		}

		public PlayContent[] newArray(int size)
		{
			return new PlayContent[size];
		}
	};

	/**
	 * Writes the whole object as one JSON string, so the parcel layout is exactly what toJson
	 * emits; flags are not used.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1240] & 0x20) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 9926).isSupported)
		{
			return;
		}
		dest.writeString(toJson());
	}
	
	/**
	 * Debug text that also prints the extras map.
	 */
	@Override
	public String toString()
	{
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1238] & 0x80) > 0)
		{
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9912);
			if (result.isSupported)
			{
				return (String) result.result;
			}
		}
		return "PlayContent{" + "id=" + id + ", name='" + name + '\'' + ", continuePos=" + continuePos + ", quality=" + quality + ", contentType=" + contentType + ", useType=" + useType + ", filePath='" + filePath + '\'' + ", url='" + url + '\'' + ", duration=" + duration + ", extraInfos=" + extraInfos + '}';
	}
}
