package cn.zenrevik.unkeep.service.downloader.antistealing;

import android.os.Handler;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import results.TryListenResult;

import org.json.JSONObject;

public class TryMusicAntiStealingTask extends BaseAntiStealing<TryListenResult> {
	private static final String TAG = "TryMusicAntiStealing";

	public TryMusicAntiStealingTask(AntiStealingListener<TryListenResult> antiStealingListener, Handler handler) {
		super(TAG, handler);
		setListener(antiStealingListener);
	}

	@Override
	public int getRequestType() {
		return 2;
	}

	@Override
	public String buildUrl(RequestParam requestParam) {
		byte[] switches = SwordSwitches.switches1;
		if (!(switches == null || ((switches[1797] >> 3) & 1) <= 0)) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(requestParam, this, 14380);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		return NativeApi.buildTryUrl(requestParam.music.rid);
	}

	@Override
	public TryListenResult parseResult(String response) {
		byte[] switches = SwordSwitches.switches1;
		if (!(switches == null || ((switches[1802] >> 3) & 1) <= 0)) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(response, this, 14420);
			if (proxyResult.isSupported) {
				return (TryListenResult) proxyResult.result;
			}
		}
		try {
			KwLogManager.info(TAG, "playProcess -> TryMusicAntiStealingResult resultStr:" + response);
			JSONObject json = new JSONObject(response);
			if (!"ok".equalsIgnoreCase(json.optString("result"))) {
				return null;
			}
			JSONObject song = json.optJSONArray("songs").optJSONObject(0);
			TryListenResult tryListenResult = new TryListenResult();
			tryListenResult.setStart(song.optInt("start"));
			tryListenResult.setEnd(song.optInt("end"));
			tryListenResult.url = song.optString("url");
			tryListenResult.bitrate = song.optInt("br");
			tryListenResult.format = song.optString("format");
			return tryListenResult;
		} catch (Exception e) {
			KwLogManager.error(TAG, "playProcess -> TryMusicAntiStealingResult parse :" + e.getMessage() + " resultStr:" + response);
			return null;
		}
	}
}
