package cn.zenrevik.changtingkit.core.play;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.BookChapterConverter;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.changtingkit.core.play.download.DownloadEngine;
import cn.zenrevik.changtingkit.core.play.download.DownloadGroup;
import cn.zenrevik.changtingkit.core.play.download.DownloadHelper;
import cn.zenrevik.changtingkit.core.play.download.DownloadRequest;
import cn.zenrevik.changtingkit.core.play.download.DownloadType;
import cn.zenrevik.changtingkit.core.play.ijkplayer.PlayerController;
import cn.zenrevik.changtingkit.service.DownloadDelegate;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.service.AbstractPlayController;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.service.remote.manager.IContentPlayManager;
import cn.zenrevik.unkeep.service.kwplayer.AbstractPlayManager;
import cn.zenrevik.unkeep.service.kwplayer.ContentPrefetcher;
import cn.zenrevik.unkeep.service.kwplayer.PlayerListener;

import app.player.callback.ContentPlayDelegate2;

import app.log2.AppLogger;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.messaging.MessageManager;

import decoder.StringDecoder;

/**
 * 听书内容的播放管理单例
 */
public final class PlayManager extends AbstractPlayManager implements IContentPlayManager, ContentPrefetcher {
	
	private static final PlayManager INSTANCE;

	static {
		StringDecoder.decode("", "");
		INSTANCE = new PlayManager();
	}
	
	private PlayManager() {
		PlayDelegate.PlayContent.TINGSHU.ordinal();
		// 此下载回调创建后未被保存
		new DownloadDelegate() {
			@Override
			public void onDownloadProgress(int taskId, int id, int progress, float speedInBytes) {}

			@Override
			public void onDownloadFinish(final int taskId, final DownloadDelegate.ErrorCode errorCode, final String filePath) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1272] >> 3 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{ taskId, errorCode, filePath }, this, 10180).isSupported) {
					return;
				}

				if (errorCode == DownloadDelegate.ErrorCode.SUCCESS && DownloadHelper.isValidFile(filePath)) {
					prefetchFilePath = filePath;
				}
				playTaskId = -1;
			}

			@Override
			public void onDownloadStart(int taskId, String resId, String filePath, int nCurProcess, int nFinishProcess, int nTotalProcess, DownloadDelegate.DataSrc dataSrc) {
				byte[] switches1 = SwordSwitches.switches1;
				if (switches1 != null && (switches1[1272] >> 0 & 1) > 0
						&& SwordProxy.proxyMoreArgs(new Object[]{ taskId, resId, filePath, nCurProcess, nFinishProcess, nTotalProcess, dataSrc }, this, 10177).isSupported) {
					return;
				}

				if (DownloadHelper.isValidFile(filePath)) {
					prefetchFilePath = filePath;
				}
			}
		};
	}

	public static PlayManager getInstance() {

		return INSTANCE;
	}
	
	private BookBean currentBook;
	private ChapterBean currentChapter;
	private PlayContent currentContent;
	private ContentPlayDelegate contentDelegate; 
	
	private long prefetchResourceId = -1;
	private String prefetchFilePath;
	private int playTaskId = -1;
	private int prefetchTaskId = -1;
	private String downloadFilePath;
	
	private DownloadDelegate prefetchListener = new DownloadDelegate() {
        @Override
        public void onDownloadProgress(int taskId, int id, int progress, float speedInBytes) {
        	
        }

        @Override
        public void onDownloadFinish(final int taskId, final DownloadDelegate.ErrorCode errorCode, final String filePath) {
        	byte[] switches1 = SwordSwitches.switches1;
        	if (switches1 != null && (switches1[1274] >> 3 & 1) > 0
        			&& SwordProxy.proxyMoreArgs(new Object[]{ taskId, errorCode, filePath }, this, 10196).isSupported) {
        		return;
        	}
        	
    	   if (errorCode == DownloadDelegate.ErrorCode.SUCCESS) {
           	if (!StringUtils.isBlankOrNull(filePath)) {
           		downloadFilePath = filePath;
           		if (contentDelegate != null) {
           			MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
           				@Override
           				public void call() {
           					byte[] switches1 = SwordSwitches.switches1;
           					if (switches1 != null && (switches1[1272] >> 2 & 1) > 0
           							&& SwordProxy.proxyOneArg(null, this, 10179).isSupported) {
           						return;
           					}
             
           					if (contentDelegate != null) {
           						try {
           							contentDelegate.PlayDelegate_DownloadFinished(downloadFilePath);
           						} catch (Throwable e) {
           							AppLogger.error("CtPlayManager", e);
           						}
           					}
           				}
           			});
           		}
           		
           	}
           }		
          prefetchTaskId = -1;
        }
  
        @Override
        public void onDownloadStart(int taskId, String resId, String filePath, int nCurProcess, int nFinishProcess, int nTotalProcess, DownloadDelegate.DataSrc dataSrc) {
        	byte[] switches1 = SwordSwitches.switches1;
        	if (switches1 != null && (switches1[1273] >> 3 & 1) > 0
        			&& SwordProxy.proxyMoreArgs(new Object[]{ taskId, resId, filePath, nCurProcess, nFinishProcess, nTotalProcess, dataSrc }, this, 10188).isSupported) {
        		return;
        	}
        
      	if (!StringUtils.isBlankOrNull(filePath)) {
      		downloadFilePath = filePath;
      	}
        }
	};

	@Override
	public PlayerController createPlayCtrl(int playerType) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1280] >> 7 & 1) > 0) {
			SwordProxyResult __res = SwordProxy.proxyOneArg(playerType, this, 10248);
			if (__res.isSupported)  return (PlayerController) __res.result;
		}
		return new PlayerController(playerType);	
	}
	
	@Override
	@NonNull
	public PlayerListener getCallback() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1280] >> 2 & 1) > 0) {
			SwordProxyResult __res = SwordProxy.proxyOneArg(null, this, 10243);
			if (__res.isSupported)  return (PlayerListener) __res.result;
		}
		return new DelegateForwarder();
	}
	
	private class DelegateForwarder implements PlayerListener {

		@Override
		public void onError(final int errCode, final ErrorExtraInfo extraInfo) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1274] >> 7 & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{ errCode, extraInfo }, this, 10200).isSupported) {
				return;
			}

			if (contentDelegate != null) {
				try {
					contentDelegate.PlayDelegate_Failed(errCode, extraInfo);
				} catch (RemoteException e) {
				}
			}
		}

		@Override
		public void onStatusChanged(final int volume) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1275] >> 4 & 1) > 0
					&& SwordProxy.proxyOneArg(volume, this, 10205).isSupported) {
				return;
			}

			if (contentDelegate != null) {
				try {
					contentDelegate.PlayDelegate_SetVolume(volume);
				} catch (RemoteException e) {
				}
			}
		}

		@Override
		public void setPlaying(final boolean mute) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1275] >> 6 & 1) > 0
					&& SwordProxy.proxyOneArg(mute, this, 10207).isSupported) {
				return;
			}

			if (contentDelegate != null) {
				try {
					contentDelegate.PlayDelegate_SetMute(mute);
				} catch (RemoteException e) {
				}
			}
		}

		@Override
		public void setPreStart(boolean preStart) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1274] >> 0 & 1) > 0
					&& SwordProxy.proxyOneArg(preStart, this, 10193).isSupported) {
				return;
			}

			if (contentDelegate != null) {
				try {
					contentDelegate.PlayDelegate_PreStart(preStart);
				} catch (RemoteException e) {
					KwLogManager.infoPlain("CtPlayManager", "notifyPreStart fail:" + e);
				}
			}
		}
	}
	
	public void startPlayback(BookBean book, ChapterBean chapter, int startPos) {
		
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1281] >> 3 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{ book, chapter, startPos }, this, 10252).isSupported) {
			return;
		}

		currentBook = book;
		currentChapter = chapter;
		KwLogManager.infoPlain("kuwolog", "测试听书播放：发playManager play:");
		PlayDelegate.PlayContent.TINGSHU.ordinal();

		if (getPlayCtrl() != null) {
			KwLogManager.infoPlain("kuwolog", "测试听书播放：send IPlayControlObserv finish stop1");

			getPlayCtrl().setPreparing(false);
		}
		if (book == null || chapter == null) {
			notifyError(PlayDelegate.ErrorCode.DECODE_FAILE.ordinal());
			return;
		}
		updatePlayer();		
		getPlayCtrl().setContentDelegate(contentDelegate);
		getPlayCtrl().setSeekPosition(-1);
		
		//check is downloaded ?
		PlayDelegate.ErrorCode ec;
		String filePath = resolveFilePath(book, chapter);
		if (StringUtils.isBlankOrNull(filePath)) {
			ec = getPlayCtrl().playOnline(book, chapter, startPos);
		} else {
			chapter.mFilePath = filePath;
			ec = getPlayCtrl().playLocal(book, chapter, startPos);
		}

		if (ec != PlayDelegate.ErrorCode.SUCCESS) {
			reportError(ec.ordinal(), null);
		}
		
		if (prefetchResourceId != -1 && chapter.mRid != prefetchResourceId) {
			cancelPrefetch();
			clearDownloadState();
		}

		setPreStartDisabled(false);
	}
	
	private void clearDownloadState() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1286] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10292).isSupported) {
			return;
		}

		if (FileUtils.pathExists(this.downloadFilePath)) {
			DownloadHelper.deleteFile(this.downloadFilePath);
		}
		prefetchResourceId = -1;
		prefetchTaskId = -1;
		downloadFilePath = null;
	}

	private String resolveFilePath(BookBean book, ChapterBean chapter) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1283] >> 2 & 1) > 0) {
			SwordProxyResult __res = SwordProxy.proxyMoreArgs(new Object[]{ book, chapter }, this, 10267);
			if (__res.isSupported)  return (String) __res.result;
		}

		if (!StringUtils.isBlankOrNull(chapter.mFilePath) && FileUtils.pathExists(chapter.mFilePath)) {
			return chapter.mFilePath;
		}

		String filePath = DownloadHelper.findDownloadedFile(book.mBookId, chapter.mRid, null);
		if (!StringUtils.isBlankOrNull(filePath)) {
			return filePath;
		}
		return null;
	}

	@Override
	public void closeUltimateSound() {
		
	}

	@Override
	public ContentPlayInfo getPlayLogInfo() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1285] >> 3 & 1) > 0) {
			SwordProxyResult __res = SwordProxy.proxyOneArg(null, this, 10284);
			if (__res.isSupported)  return (ContentPlayInfo) __res.result;
		}

		PlayLogInfo logInfo = new PlayLogInfo();
		ContentPlayInfo info = null;
		if (getPlayCtrl() != null && getPlayCtrl().fillPlayLogInfo(logInfo)) {
			info = new ContentPlayInfo();
			info.format = logInfo.format;
			info.averageSpeed = logInfo.averageSpeed;
			info.bitrate = logInfo.bitrate;
			info.isLocalFile = logInfo.download;
			info.content = currentContent;
		} 
		return info;
	}

	@Override
	public PlayerController getPlayCtrl() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1282] >> 7 & 1) > 0) {
			SwordProxyResult __res = SwordProxy.proxyOneArg(null, this, 10264);
			if (__res.isSupported)  return (PlayerController) __res.result;
		}
		return (PlayerController) super.getPlayCtrl();
	}

	@Override
	public void openUltimateSound() {
	
	}

	@Override
	public void play(PlayContent content) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1285] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(content, this, 10287).isSupported) {
			return;
		}

		BookBean book = BookChapterConverter.toBookBean(content);
		ChapterBean chapter = BookChapterConverter.toChapterBean(content);
		currentContent = content;
		startPlayback(book, chapter, content.continuePos);
	}

	@Override
	public void prefetch(PlayContent content) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1288] >> 7 & 1) > 0
				&& SwordProxy.proxyOneArg(content, this, 10312).isSupported) {
			return;
		}
		startPrefetch(BookChapterConverter.toBookBean(content),
				BookChapterConverter.toChapterBean(content));
	}
	
	public void cancelPrefetch() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1286] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10295).isSupported) {
			return;
		}

		if (prefetchTaskId > -1) {
			DownloadEngine.cancel(prefetchTaskId);
			prefetchTaskId = -1;
		}
		prefetchResourceId = -1;
	}

	@Override
	public void release() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1284] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10278).isSupported) {
			return;
		}

		setDelegate(null);
		super.release();
	}

	/**
	 * 停止当前播放下载任务
	 */
	public void stopPlayDownload() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1289] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10315).isSupported) {
			return;
		}

		if (playTaskId > -1) {
			DownloadEngine.cancel(playTaskId);
			playTaskId = -1;
		}
	}

	@Override
	public void setDelegate(ContentPlayDelegate2 delegate) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1279] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(delegate, this, 10236).isSupported) {
			return;
		}

		contentDelegate = new ContentPlayDelegate(4);
		contentDelegate.setPlayDelegate(delegate);
		if (getPlayCtrl() != null) {
			getPlayCtrl().setContentDelegate(contentDelegate);
		}
	}

	@Override
	public void setFFTDataEnable(boolean fftEnable) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1285] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(fftEnable, this, 10282).isSupported) {
			return;
		}

		AbstractPlayController playCtrl = getPlayCtrl();
		if (playCtrl != null) {
			playCtrl.setFFTDataEnableReceive(fftEnable);
		}
	}

	@Override
	public void setPauseFailed(boolean pauseFailed) {
	}
	
	@Override
	public void onPlayerChanged() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1288] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10308).isSupported) {
			return;
		}
		if (currentBook == null || currentChapter == null) {
			return;
		}
		int status = getStatus();
		if (status == cn.zenrevik.service.PlayProxy.Status.INIT.ordinal()
				|| status == cn.zenrevik.service.PlayProxy.Status.STOP.ordinal()) {
			return;
		}
		int currentPos = getCurrentPos();
		startPlayback(currentBook, currentChapter, currentPos);
	}

	public void startPrefetch(BookBean book, ChapterBean chapter) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1287] >> 0 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{ book, chapter }, this, 10297).isSupported) {
			return;
		}
		if (prefetchTaskId > -1) {
			cancelPrefetch();
		}
		
		if (book == null || chapter == null) {
			return;
		}

		//已经下载，则不需要预取
		String filePath = resolveFilePath(book, chapter);
		if (!StringUtils.isBlankOrNull(filePath)) {
			return;
		}
		
		if (NetworkStateUtil.isDownloadRestricted()) {
			return;
		}
		
		if (book.mBookId <= 0 || chapter.mRid <= 0) {
			return;
		}
		
		prefetchResourceId = chapter.mRid;
		DownloadRequest request = new DownloadRequest();
		request.bookId = book.mBookId;
		request.chapterId = chapter.mRid;
		request.resPath = chapter.mResPath;
		request.downloadUrl = chapter.mDownloadUrl;
		request.downloadType = DownloadType.Play;
		
		request.downloadType = DownloadType.Prefetch;
		prefetchTaskId = DownloadEngine.getEngine(DownloadGroup.ChangTing).start(request, prefetchListener, super.getHandler());
	
	}
}
