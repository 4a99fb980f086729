package cn.zenrevik.unkeep.service.downloader.antistealing;

import android.os.Handler;
import android.text.TextUtils;

import request.HttpRequestBuilder;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpRequestTask;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.http.ProtocolRequest;
import cn.zenrevik.unkeep.base.http.ResultCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import antistealing.AntiStealingResult;
import results.VideoAntiStealingResult;

import util.StringDecoder;

public class VideoAntiStealingTask implements AntiStealing<VideoAntiStealingResult> {
	private AntiStealingListener<VideoAntiStealingResult> listener;
	private ProtocolRequest<String> httpTask;
	private Handler handler;

	static {
		StringDecoder.decode("", "");
	}

	public VideoAntiStealingTask(AntiStealingListener<VideoAntiStealingResult> antiStealingListener, Handler handler) {
		setListener(antiStealingListener);
		this.handler = handler;
	}

	@Override
	public boolean isRunning() {
		byte[] switches = SwordSwitches.switches1;
		if (switches != null && ((switches[1776] >> 0) & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14209);
			if (proxyResult.isSupported) {
				return (Boolean) proxyResult.result;
			}
		}
		HttpRequestTask httpRequestTask = this.httpTask;
		return httpRequestTask != null && !httpRequestTask.isCancelled();
	}

	private void notifyFinished(final boolean success, final String msg, final VideoAntiStealingResult result) {
		byte[] switches = SwordSwitches.switches1;
		if (switches == null || ((switches[1775] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(success), msg, result}, this, 14205).isSupported) {
			final AntiStealingListener<VideoAntiStealingResult> antiStealingListener = this.listener;
			Handler handler = this.handler;
			if (handler == null) {
				if (antiStealingListener != null) {
					antiStealingListener.onResult(this, success, msg, result);
				}
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						byte[] switches = SwordSwitches.switches1;
						if (switches == null || ((switches[1772] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14182).isSupported) {
							if (antiStealingListener != null) {
								antiStealingListener.onResult(VideoAntiStealingTask.this, success, msg, result);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public HttpResult getResult() {
		return null;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public void startRequest(final RequestParam param) {
		byte[] switches = SwordSwitches.switches1;
		if (switches == null || ((switches[1774] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(param, this, 14197).isSupported) {
			Music music = param.music;
			if (!TextUtils.isEmpty(music.source) && !"7".equals(music.source)) {
				String fetchUrl = UrlUtils.fetchUrl(music.coverPath, HttpSupport.getCookies());
				boolean success = !TextUtils.isEmpty(fetchUrl);
				String msg = "success";
				AntiStealingResult videoAntiStealingResult = new VideoAntiStealingResult();
				videoAntiStealingResult.parseData(fetchUrl);
				if (!success) {
					msg = "获取url失败";
					videoAntiStealingResult = null;
				}
				((AntiStealingListener) listener).onResult(this, success, msg, videoAntiStealingResult);
				return;
			}
			HttpRequestBuilder stat = new HttpRequestBuilder();
			stat.setDuration(param.getDuration());
			httpTask = new ProtocolRequest<>(stat);
			httpTask.setCallback(new ResultCallback<String>() {
				@Override
				public void onResult(int code, String message, String extra, String data) {
					byte[] switches = SwordSwitches.switches1;
					boolean success = false;
					if (switches == null || ((switches[1770] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(code), message, extra, data}, this, 14166).isSupported) {
						KwLogManager.info("VideoAntiStealing", "code: " + code + " message: " + message + " extra: " + extra + " data: " + data);
						if (getListener() != null) {
							boolean codeOk = code == 0;
							VideoAntiStealingResult videoAntiStealingResult = null;
							if (codeOk) {
								videoAntiStealingResult = new VideoAntiStealingResult();
								videoAntiStealingResult.parseData(data);
							}
							if (videoAntiStealingResult == null || TextUtils.isEmpty(videoAntiStealingResult.url)) {
								message = "url is empty";
								videoAntiStealingResult = null;
							} else {
								success = codeOk;
							}
							notifyFinished(success, message, videoAntiStealingResult);
						}
					}
				}
			});
			httpTask.setStatBean(stat.build());
			httpTask.execute();
		}
	}

	@Override
	public void cancel() {
		byte[] switches = SwordSwitches.switches1;
		if (switches == null || ((switches[1774] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 14194).isSupported) {
			HttpRequestTask httpRequestTask = this.httpTask;
			if (httpRequestTask != null) {
				httpRequestTask.cancel();
			}
		}
	}

	public AntiStealingListener<VideoAntiStealingResult> getListener() {
		return this.listener;
	}

	public void setListener(AntiStealingListener<VideoAntiStealingResult> antiStealingListener) {
		this.listener = antiStealingListener;
	}
}
