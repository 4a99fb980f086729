package cn.zenrevik.unkeep.service.downloader.antistealing;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.tv.service.remote.downloader.kw.JniManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import antistealing.AntiStealingResult;

public class Music2496AntiStealingTask implements AntiStealing<AntiStealingResult> {

	private static final String TAG = "Music2496AntiStealing";
	private HttpResult httpResult;
	private boolean cancelled = false;
	private AntiStealingListener<AntiStealingResult> listener;
	private Handler handler;

	public Music2496AntiStealingTask(AntiStealingListener<AntiStealingResult> listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	private void notifyFinished(final boolean success, final String msg, final AntiStealingResult result) {
		byte[] switches = SwordSwitches.switches1;
		if (switches == null || ((switches[1771] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(
				new Object[]{Boolean.valueOf(success), msg, result}, this, 14171).isSupported) {
			KwLogManager.info(TAG, "playProcess ->  请求2496防盗链 onAntiStealingFinished success：" + success + ",msg:" + msg);
			final AntiStealingListener antiStealingListener = this.listener;
			Handler handler = this.handler;
			if (handler == null) {
				if (antiStealingListener != null) {
					KwLogManager.info(TAG, "playProcess ->   请求2496防盗链:onAntiStealingFinished 1");
					antiStealingListener.onResult(this, success, msg, result);
				}
			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						byte[] switches = SwordSwitches.switches1;
						if (switches == null || ((switches[1769] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null,
								this, 14153).isSupported) {
							if (antiStealingListener != null) {
								KwLogManager.info(TAG, "playProcess ->   请求2496防盗链:onAntiStealingFinished 2");
								antiStealingListener.onResult(Music2496AntiStealingTask.this, success, msg, result);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public HttpResult getResult() {
		return this.httpResult;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public void startRequest(final RequestParam param) {
		byte[] switches = SwordSwitches.switches1;
		if (switches == null || ((switches[1770] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(param, this, 14165).isSupported) {
			this.cancelled = true;
			KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
				@Override
				public void run() {
					byte[] switches = SwordSwitches.switches1;
					if (switches == null || ((switches[1769] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null,
							this, 14154).isSupported) {
						String encodedRid = NativeApi.encodeRid(param.music.rid);
						KwLogManager.info(Music2496AntiStealingTask.TAG, "playProcess -> request 请求2496防盗链:" + encodedRid);
						Music2496AntiStealingTask.this.httpResult = new HttpResult();
						String url = JniManager.kwRidToUrl(encodedRid);
						if (!Music2496AntiStealingTask.this.cancelled) {
							KwLogManager.info(Music2496AntiStealingTask.TAG, "user cancel");
						}
						boolean success = true;
						Music2496AntiStealingTask.this.httpResult.timeConnect = SystemClock.elapsedRealtime() - Music2496AntiStealingTask.this.httpResult.elapsedRequestTime;
						AntiStealingResult antiStealingResult = new AntiStealingResult();
						antiStealingResult.url = url;
						String msg = "成功";
						if (TextUtils.isEmpty(url)) {
							msg = "2496 url is null";
							Music2496AntiStealingTask.this.httpResult.code = 601;
							Music2496AntiStealingTask.this.httpResult.errorDescribe = "2496 url is null";
							KwLogManager.error(Music2496AntiStealingTask.TAG, "playProcess -> request 请求2496防盗链:" + msg);
							success = false;
						} else {
							Music2496AntiStealingTask.this.httpResult.code = 200;
							Music2496AntiStealingTask.this.httpResult.errorDescribe = msg;
							KwLogManager.info(Music2496AntiStealingTask.TAG, "playProcess -> request 请求2496防盗链 notifyResult url:" + url);
						}
						CgiRequestLog.report(new CgiRequestLog.Builder("ANTI_STEALING_MUSIC_2496").putHttpResult(Music2496AntiStealingTask.this.httpResult));
						Music2496AntiStealingTask.this.notifyFinished(success, msg, antiStealingResult);
						Music2496AntiStealingTask.this.cancelled = false;
					}
				}
			});
		}
	}

	@Override
	public void cancel() {
		this.cancelled = false;
		this.listener = null;
	}
}
