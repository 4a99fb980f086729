package cn.zenrevik.changtingkit.core.play;

import android.os.DeadObjectException;
import android.os.RemoteException;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.BookChapterConverter;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.changtingkit.service.RemoteServiceConnection;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.RemotePlayController;
import cn.zenrevik.service.remote.AIDLPlayContentInterface;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.ThreadMessageHandler;

import app.messaging.MessageManager;

import message.ObserverIds;

import observer.PlayObserver;

import u2.RemoteInterfaceWrapper;

/**
 * 通过IPC实现远程调用
 */
public final class PlayProxy extends RemotePlayController {
	
	private static final String TAG = "PlayProxy";
					
	public enum ErrorCode {
		SUCCESS,
		TOOFAST
	}
	
	public enum Status {
		INIT,
		PLAYING,
		BUFFERING,
		PAUSE,
		STOP
	}
	
	private BookBean book;
	private ChapterBean chapter;

	public PlayProxy(ThreadMessageHandler handler) {
		super(handler);
	}
	
	/**
	 * 开始播放给定书籍章节
	 */
	public ErrorCode startPlay(BookBean book, ChapterBean chapter, int continuePos) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1282] >> 2 & 1) > 0) {
			SwordProxyResult __res = SwordProxy.proxyMoreArgs(new Object[]{ book, chapter, continuePos }, this, 10259);
			if (__res.isSupported)  return (ErrorCode) __res.result;
		}

		this.book = book;
		this.chapter = chapter;

		PlayContent content = BookChapterConverter.toPlayContent(book, chapter);
		content.continuePos = continuePos;
		boolean r = super.play(content);
		return r ? ErrorCode.SUCCESS : ErrorCode.TOOFAST;
	}
	
	private long lastConnectTime = 0;

	@Override
	public void handleRemoteError(Throwable e) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1280] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(e, this, 10244).isSupported) {
			return;
		}
		if (e == null) {
			KwLogManager.warn(TAG, "no exception, try to connect remote service");
		} else if (e instanceof DeadObjectException) {
			KwLogManager.warn(TAG, "remote object dead, try to connect remote service");
		} else if (e instanceof RemoteException) {
			KwLogManager.warn(TAG, "remote exception： " + e.getMessage());
		} else {
			KwLogManager.warn(TAG, "other exception： " + e.getMessage());
		}
		long now = System.currentTimeMillis();
		if (now - this.lastConnectTime > 3000) {
			KwLogManager.infoPlain(TAG, "do connect remote service");
			this.lastConnectTime = now;
			RemoteServiceConnection.getInstance().bind(App.getInstance());
			KwLogManager.infoPlain(TAG, "do connect remote service finish");
		} else {
			KwLogManager.infoPlain(TAG, "last connect time: " + lastConnectTime + " now: " + now);
		}
	}

	@Override
	public int getPlayerType2() {
		return 4;
	}

	@Override
	public RemoteInterfaceWrapper getRemoteInterface() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1279] >> 5 & 1) > 0) {
			SwordProxyResult __res = SwordProxy.proxyOneArg(null, this, 10238);
			if (__res.isSupported)  return (RemoteInterfaceWrapper) __res.result;
		}

		AIDLPlayContentInterface remote = RemoteServiceConnection.getInstance().getPlayContent();
		if (remote == null) {
			KwLogManager.warn(TAG, "remote interface is null, try to connect remote service");
			RemoteServiceConnection.getInstance().bind(App.getInstance());
			return null;
		}
		return new RemoteInterfaceWrapper(remote, getPlayerType2());
	}

	@Override
	public void onPlayError() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1281] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10255).isSupported) {
			return;
		}

		MessageManager.getInstance().asyncNotify(ObserverIds.PLAYER, new MessageManager.Caller<PlayObserver>() {
			@Override
			public void call() {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1276] >> 3 & 1) > 0
						&& SwordProxy.proxyOneArg(null, this, 10212).isSupported) {
					return;
				}
				observer.onPlayFailed(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.PLAYER_ERROR,
						book == null ? 0 : book.mBookId,
						chapter == null ? 0 : chapter.mRid);
			}
		});
	}

	@Override
	public void onPlayerNotConnected() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1281] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10256).isSupported) {
			return;
		}

		MessageManager.getInstance().asyncNotify(ObserverIds.PLAYER, new MessageManager.Caller<PlayObserver>() {
			@Override
			public void call() {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1277] >> 1 & 1) > 0
						&& SwordProxy.proxyOneArg(null, this, 10218).isSupported) {
					return;
				}
				observer.onPlayFailed(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.PLAYER_NOT_CONNECTED,
						book == null ? 0 : book.mBookId,
						chapter == null ? 0 : chapter.mRid);
			}
		});
	}

	@Override
	public void setDelegate2(PlayDelegate delegate) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1278] >> 7 & 1) > 0
				&& SwordProxy.proxyOneArg(delegate, this, 10232).isSupported) {
			return;
		}

		playerCallback.registerListener(getPlayerType2(), delegate);
		try {
			RemoteServiceConnection.getInstance().getPlayContent().setDelegate(playerCallback);
		} catch (Exception e) {
		}
	}
}
