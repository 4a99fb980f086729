package cn.zenrevik.unkeep.mod.list;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.BannerAdapter;

/**
 * 云同步结果数据类
 */
public class CloudListData {
	private static String logTag = "CloudListData";
	public long pid;
	public ListType listType;
	public String name = "";
	public int version;
	public List<Music> musics;
	public String command;
	public String opRet;
	public long tmpId;
	public String picUrl;

	public CloudListData() {
		this.command = "";
		this.opRet = "";
		this.listType = ListType.LIST_ERROR_TYPE;
		this.picUrl = "";
		this.musics = new ArrayList<>();
	}

	public void setField(String key, String value) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1658] >> 5 & 0x1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 13270).isSupported) {
			return;
		}
		if (key.equals("info")) {
			Music music = parseMusic(value);
			if (music != null && music.rid > 0) {
				this.musics.add(music);
			}
		} else if (key.equals("name")) {
			this.name = value;
		} else if (key.equals("pid")) {
			try {
				this.pid = StringUtils.toLong(value);
			} catch (NumberFormatException e) {
				KwLogManager.errorWithCause(logTag, " m:parseLine1 ", e);
			}
		} else if (key.equals("tmpid")) {
			try {
				this.tmpId = StringUtils.toLong(value);
			} catch (NumberFormatException e2) {
				KwLogManager.errorWithCause(logTag, " m:parseLine2 ", e2);
			}
		} else if (key.equals("ver")) {
			try {
				this.version = StringUtils.toIntOrZero(value);
			} catch (NumberFormatException e3) {
				KwLogManager.errorWithCause(logTag, " m:parseLine3 ", e3);
			}
		} else if (key.equals("cliop")) {
			this.command = value;
		} else if (key.equals("opret")) {
			this.opRet = value;
		} else if (key.equals("type")) {
			this.listType = CloudCommandBuilder.parseListType(value);
		} else if (key.equals("songinfo")) {
			// songinfo is ignored
		} else if (key.equals("pic")) {
			this.picUrl = value;
		} else {
			KwLegacyLog.errorLegacy(logTag, "CloudListData: error key " + key);
		}
	}

	private Music parseMusic(String v) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1657] >> 2 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg((Object) v, (Object) this, 13259);
			if (swordProxyResult.isSupported) {
				return (Music) swordProxyResult.result;
			}
		}
		Music music = new Music();
		try {
			KwLogManager.infoPlain("kuwolog", "CloudListData parseMusic" + v);
			Map<String, Object> paramsMap = parseParams(v);
			music.rid = StringUtils.toLongOr((String) paramsMap.get("songrid"), -1L);
			if (music.rid < 0) {
				return null;
			}
			music.album = (String) paramsMap.get("album");
			music.name = (String) paramsMap.get("name");
			music.artist = (String) paramsMap.get("artist");
			String s = (String) paramsMap.get("artistid_new");
			if (!TextUtils.isEmpty(s)) {
				music.artistId = StringUtils.toLong(s);
			}
			String songduration = (String) paramsMap.get("duration");
			music.payVersion = 0;
			try {
				music.payVersion = StringUtils.toIntOrZero((String) paramsMap.get("tpay"));
			} catch (Exception e) {
			}
			if (music.payVersion != 0) {
				music.payInfoValid = true;
			}
			if (!TextUtils.isEmpty(songduration)) {
				music.duration = StringUtils.toIntOrZero(songduration);
			}
			String payStr = (String) paramsMap.get("pay");
			int payflag = 0;
			int overseaspayflag = 0;
			if (!TextUtils.isEmpty(payStr)) {
				try {
					payflag = StringUtils.toIntOrZero(payStr);
				} catch (Exception e2) {
				}
			}
			String overseaspayStr = (String) paramsMap.get("overseas_pay");
			if (!TextUtils.isEmpty(overseaspayStr)) {
				try {
					overseaspayflag = StringUtils.toIntOrZero(overseaspayStr);
				} catch (Exception e3) {
				}
			}
			music.overseasPay = overseaspayflag;
			music.overseasCopyright = (String) paramsMap.get("overseas_copyright");
			music.setPayFlag(payflag);
			music.setResourceSummary(BannerAdapter.encode("kuwo" + music.getPayFlag()));
			String mvflag = (String) paramsMap.get("mvflag");
			if (!TextUtils.isEmpty(mvflag)) {
				music.hasMv = StringUtils.toIntOrZero(mvflag) > 0;
			}
			music.mvQuality = (String) paramsMap.get("mvquality");
			return music;
		} catch (NumberFormatException e2) {
			KwLogManager.errorWithCause(logTag, " m:parseMusic2 ", e2);
			return null;
		} catch (IndexOutOfBoundsException e3) {
			KwLogManager.errorWithCause(logTag, " m:parseMusic3 ", e3);
			return null;
		} catch (Exception e4) {
			KwLogManager.errorWithCause(logTag, " m:parseMusic4 ", e4);
			return null;
		}
	}

	public boolean parseLine(String line) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1660] >> 2 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg((Object) line, (Object) this, 13283);
			if (swordProxyResult.isSupported) {
				return ((Boolean) swordProxyResult.result).booleanValue();
			}
		}
		int pos = line.indexOf(61, 0);
		if (-1 != pos) {
			try {
				String key = line.substring(0, pos);
				String value = line.substring(pos + 1);
				setField(key, value);
				return true;
			} catch (OutOfMemoryError e) {
				KwLogManager.error(logTag, " m:addLine  " + e.getMessage());
				return false;
			}
		}
		return false;
	}

	Map<String, Object> parseParams(String v) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1656] >> 2 & 0x1) > 0) {
			SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(v, this, 13251);
			if (swordProxyResult.isSupported) {
				return (Map) swordProxyResult.result;
			}
		}
		Map<String, Object> paramsMap = new HashMap<>();
		if (TextUtils.isEmpty(v)) {
			return paramsMap;
		}
		String[] params = v.split(",");
		if (params != null && params.length > 0) {
			for (int index = 0; index < params.length; index++) {
				if (params[index] != null && params[index].length() != 0) {
					String str = params[index];
					if (!TextUtils.isEmpty(str)) {
						int separater = str.indexOf("=");
						if (separater > 0) {
							paramsMap.put(str.substring(0, separater), str.substring(separater + 1, str.length()));
						}
					}
				}
			}
		}
		return paramsMap;
	}
}
