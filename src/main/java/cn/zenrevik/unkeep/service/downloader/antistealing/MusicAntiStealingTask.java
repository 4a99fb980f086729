package cn.zenrevik.unkeep.service.downloader.antistealing;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ChannelVersion;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.service.downloader.QualityMapper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import antistealing.AntiStealingResult;

import org.json.JSONObject;

public class MusicAntiStealingTask extends BaseAntiStealing<AntiStealingResult> {
	private static final String TAG = "MusicAntiStealing";

	private long getTimeStamp(Music music, int type, int bitrate) {
		byte[] switches = SwordSwitches.switches1;
		if (!(switches == null || ((switches[1774] >> 5) & 1) <= 0)) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{music, Integer.valueOf(type),
					Integer.valueOf(bitrate)}, this, 14198);
			if (proxyResult.isSupported) {
				return ((Long) proxyResult.result).longValue();
			}
		}
		long timestamp = music.serverId;
		if (!music.hasLimitFreePlayLink) {
			return timestamp;
		}
		String tokenStr = music.coverUrl;
		if (TextUtils.isEmpty(tokenStr)) {
			if (type == DownloadProxy.DownType.SONG.ordinal()) {
				tokenStr = music.tagLine;
			} else {
				tokenStr = music.extraInfo;
			}
		}
		try {
			timestamp = new JSONObject(tokenStr).optLong("timestamp");
		} catch (Exception e) {
			KwLogManager.error(TAG, " m:getTimeStamp" + e.getMessage());
			return timestamp;
		}
		KwLogManager.error(TAG, "playProcess ->  getTimeStamp:" + timestamp);
		return timestamp;
	}

	private String getToken(Music music, int type, int bitrate) {
		byte[] switches = SwordSwitches.switches1;
		if (!(switches == null || ((switches[1778] >> 7) & 1) <= 0)) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{music, Integer.valueOf(type),
					Integer.valueOf(bitrate)}, this, 14232);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		String tokenStr = music.coverUrl;
		if (TextUtils.isEmpty(tokenStr)) {
			if (type == DownloadProxy.DownType.SONG.ordinal()) {
				tokenStr = music.tagLine;
			} else {
				tokenStr = music.extraInfo;
			}
		}
		if (TextUtils.isEmpty(tokenStr)) {
			KwLogManager.info(TAG, "playProcess -> getToken -> tokenStrs: null");
			return null;
		}
		try {
			KwLogManager.info(TAG, "playProcess -> getToken -> tokenStrs:" + tokenStr + " bitrate:" + bitrate);
			JSONObject json = new JSONObject(tokenStr);
			if (bitrate <= 96) {
				return json.optString("L");
			}
			if (bitrate <= 128) {
				return json.optString("H");
			}
			if (bitrate <= 999) {
				return json.optString("S");
			}
			if (bitrate <= 2000) {
				return json.optString("F");
			}
			if (bitrate <= 4000) {
				return json.optString("HR");
			}
			if (bitrate < 20000) {
				return json.optString("DB");
			}
			if (bitrate <= ChannelVersion.getInstance().getVersionCode()) {
				return json.optString(ChannelVersion.getInstance().getVersionNameUpper());
			}
			if (bitrate <= 20900) {
				return json.optString("ZPLY");
			}
			return json.optString("L");
		} catch (Exception e) {
			KwLogManager.error(TAG, "m:getToken " + e.getMessage());
			return null;
		}
	}

	@Override
	public String buildUrl(RequestParam requestParam) {
		String format;
		int bitrate;
		byte[] switches = SwordSwitches.switches1;
		if (!(switches == null || ((switches[1773] >> 5) & 1) <= 0)) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestParam, this, 14190);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		MusicQuality quality = MusicQuality.fromOrdinal(requestParam.quality);
		DownloadProxy.DownType downType = DownloadProxy.DownType.fromOrdinal(requestParam.type);
		if (quality != MusicQuality.AUTO) {
			NetResource resource = requestParam.music.getResourceUpTo(quality);
			if (resource != null) {
				if (resource.bitrate < 48) {
					format = null;
					bitrate = 0;
				} else if (resource.bitrate != 192 || quality != MusicQuality.HIGHQUALITY) {
					format = (resource.bitrate + "k" + resource.format).toLowerCase();
					bitrate = resource.bitrate;
				} else {
					format = ("128k" + resource.format).toLowerCase();
					bitrate = 128;
				}
			} else {
				format = null;
				bitrate = 0;
			}
		} else {
			format = null;
			bitrate = 0;
		}
		if (format == null) {
			format = QualityMapper.getQualityLabel(quality, downType);
		}
		String requestFormat = format;
		if (bitrate == 0) {
			bitrate = QualityMapper.getBitrate(quality, downType);
		}
		String token = getToken(requestParam.music, requestParam.type, bitrate);
		return NativeApi.buildDownloadUrl(requestParam.music.rid, requestParam.quality >= MusicQuality.LOSSLESS.ordinal() ? "flac|mp3|aac" : "mp3|aac", requestFormat, requestParam.signature, "bitrate", token, getTimeStamp(requestParam.music, requestParam.type, bitrate), downType);
	}

	@Override
	public AntiStealingResult parseResult(String response) {
		byte[] switches = SwordSwitches.switches1;
		if (!(switches == null || ((switches[1775] >> 6) & 1) <= 0)) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(response, this, 14207);
			if (proxyResult.isSupported) {
				return (AntiStealingResult) proxyResult.result;
			}
		}
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			KwLogManager.error(TAG, "m:parse" + e.getMessage());
		}
		if (json != null) {
			JSONObject data = json.optJSONObject("data");
			if (data == null) {
				KwLogManager.info(TAG, "resultData is null data: " + response);
				return null;
			}
			int bitrate = data.optInt("bitrate");
			String sig = data.optString("sig");
			String format = data.optString("format");
			String url = data.optString("url");
			String ekey = data.optString("ekey");
			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(format) || TextUtils.isEmpty(sig)) {
				KwLogManager.warn(TAG, "data: " + response);
				KwLogManager.warn(TAG, "json parse url + " + url + " format: " + format + " sig: " +
						sig);
				return null;
			}
			AntiStealingResult antiStealingResult = new AntiStealingResult();
			antiStealingResult.url = url;
			antiStealingResult.bitrate = bitrate;
			antiStealingResult.format = format;
			antiStealingResult.sig = sig;
			antiStealingResult.ekey = ekey;
			return antiStealingResult;
		}
		// Not JSON: fall back to "key=value" lines
		String[] lines = response.split("\\n|\\r\\n");
		if (lines.length < 3) {
			KwLogManager.warn(TAG, "items lenght < 3: " + response);
			return null;
		}
		AntiStealingResult lineResult = new AntiStealingResult();
		for (String line : lines) {
			int indexOf = line.indexOf("=");
			if (indexOf != -1) {
				String value = line.substring(indexOf + 1).trim();
				if (line.startsWith("format=")) {
					lineResult.format = value;
				} else if (line.startsWith("bitrate=")) {
					try {
						lineResult.bitrate = StringUtils.toIntOrZero(value);
					} catch (NumberFormatException e) {
						KwLogManager.errorWithCause(TAG, "m:parse", e);
					}
				} else if (line.startsWith("url=")) {
					lineResult.url = value;
				} else if (line.startsWith("sig=")) {
					lineResult.sig = value;
				} else {
					line.startsWith("quality=");
				}
			}
		}
		if (TextUtils.isEmpty(lineResult.url) || TextUtils.isEmpty(lineResult.format) || TextUtils.isEmpty(lineResult.sig)) {
			KwLogManager.warn(TAG, "data: " + response);
			KwLogManager.warn(TAG, "result.url + " + lineResult.url + " result.format: " + lineResult.format + " result.sig: " + lineResult.sig);
			return null;
		}
		return lineResult;
	}

	public MusicAntiStealingTask(AntiStealingListener<AntiStealingResult> antiStealingListener, Handler handler) {
		super(TAG, handler);
		setListener(antiStealingListener);
	}
}
