/*
 * Relays playback events from a remote player to a ContentPlayDelegate2 callback, stamping most
 * forwarded calls with the content type fixed at construction. Each event method first reads
 * SwordSwitches.switches1, and if the array exists, that method's bit is set and SwordProxy
 * reports the call supported, it returns without doing anything else. Otherwise it usually logs
 * one line through KwLogManager and makes exactly one call on the delegate. setPlayDelegate must
 * be called before any event method, because the event methods use the delegate without a null
 * check.
 */
package cn.zenrevik.service.remote;

import android.os.RemoteException;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ErrorExtraInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.player.callback.ContentPlayDelegate2;

/**
 * 
 * 内容播放接口的代理
 *
 */
public class ContentPlayDelegate {
	private static final String TAG = ContentPlayDelegate.class.getSimpleName();
	
	/**
	 * Content type passed as the first argument of every delegate call except setMute and
	 * removeTrack; it is set once in the constructor and never changed afterwards.
	 */
	private int type;
	/**
	 * Receiver of all forwarded calls; it stays null until setPlayDelegate runs, so an event that
	 * reaches the delegate call before then throws NullPointerException.
	 */
	private ContentPlayDelegate2 playDelegate;

	public ContentPlayDelegate(int type) {
		this.type = type;
	}
	
	/**
	 * The continue event is handed on as pausePlayback for this instance's type.
	 */
	public void PlayDelegate_Continue() throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		// Shifting the switch byte right and masking with 1 isolates one bit; the proxy is asked
		// only when that bit is 1, and the method stops only if the proxy says isSupported.
		// Example: a byte of 0x20 shifted by 5 gives 1, so the proxy is consulted, while 0x10
		// shifted by 5 gives 0 and the normal path runs.
		if (switches1 != null && (switches1[1609] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12878).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_Pause");
		playDelegate.pausePlayback(type);
	}
	
	/**
	 * The finished download path becomes the delegate's data source for this type, with no null or
	 * empty check here.
	 */
	public void PlayDelegate_DownloadFinished(String path) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1612] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 12898).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_DownloadFinished: "+path);
		playDelegate.setDataSource(type, path);
	}
	
	public void PlayDelegate_Failed(int errorId, ErrorExtraInfo extraInfo) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		// Methods with several arguments box them into an Object array for proxyMoreArgs, while
		// single-argument methods use proxyOneArg and argument-less ones pass null.
		if (switches1 != null && (switches1[1610] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{errorId, extraInfo}, this, 12882).isSupported) {
			return;
		}
		// Only the error id is logged; the extra info object is passed to reportError unchanged
		// and is not inspected here.
		KwLogManager.infoPlain(TAG,"PlayDelegate_Failed: "+errorId);
		playDelegate.reportError(type, errorId, extraInfo);
	}
	
	public void PlayDelegate_OnRestart() throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1614] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12919).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_OnRestart");
		// A restart event is forwarded as stopPlayback for this type.
		playDelegate.stopPlayback(type);
	}
	
	public void PlayDelegate_Pause() throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1609] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12877).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_Pause");
		// The pause event is forwarded as clearQueue for this type.
		playDelegate.clearQueue(type);
	}
	
	/**
	 * Unlike most methods here it writes no log; the three values reach setPlayRange in the order
	 * progress, total, buffer.
	 */
	public void PlayDelegate_PlayProgress(int progress, int totalProgress, int bufferProgress) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1611] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{progress, totalProgress, bufferProgress}, this, 12890).isSupported) {
			return;
		}
		playDelegate.setPlayRange(type, progress, totalProgress, bufferProgress);
	}

	/**
	 * The seamless flag is forwarded as setTrackEnabled for this type.
	 */
	public void PlayDelegate_PreStart(boolean seamless) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1608] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(seamless, this, 12869).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_PreStart: "+seamless);
		playDelegate.setTrackEnabled(type, seamless);
	}

	/**
	 * The long seek time is boxed to Long for proxyOneArg and otherwise passed to seekTo as is.
	 */
	public void PlayDelegate_RealStart(long seekTimeMSEC) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1609] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(seekTimeMSEC, this, 12874).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_RealStart: "+seekTimeMSEC);
		playDelegate.seekTo(type, seekTimeMSEC);
	}
	
	/**
	 * The channel mode integer is forwarded unchanged to setChannelMode with this type.
	 */
	public void PlayDelegate_Seek(int channelMode) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1615] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(channelMode, this, 12923).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_Seek: "+channelMode);
		playDelegate.setChannelMode(type, channelMode);
	}
	
	/**
	 * Unlike the type-bound calls, the mute flag is sent to the delegate without the content type.
	 */
	public void PlayDelegate_SetMute(boolean slient) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1613] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(slient, this, 12912).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_SetMute: "+slient);
		playDelegate.setMute(slient);
	}
	
	/**
	 * The volume integer is the only argument to removeTrack; no type is passed and no range check
	 * is made.
	 */
	public void PlayDelegate_SetVolume(int volume) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1612] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(volume, this, 12900).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_SetVolume: "+volume);
		playDelegate.removeTrack(volume);
	}
	
	/**
	 * The save flag and path go to setOutput together; a null path is logged as the text "null" by
	 * string concatenation.
	 */
	public void PlayDelegate_Stop(boolean save, String savePath) throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1610] >> 7 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{save, savePath}, this, 12888).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_Stop: "+save+" savePath: "+savePath);
		playDelegate.setOutput(type, save, savePath);
	}
	
	/**
	 * Start of buffering is forwarded as skipTo for this type.
	 */
	public void PlayDelegate_WaitForBuffering() throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1611] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12893).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_WaitForBuffering");
		playDelegate.skipTo(type);
	}
	
	/**
	 * End of buffering is forwarded as setStreamType for this type.
	 */
	public void PlayDelegate_WaitForBufferingFinish() throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1611] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12895).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"PlayDelegate_WaitForBufferingFinish");
		playDelegate.setStreamType(type);
	}
	
	/**
	 * Both arrays are passed on as they are, with no copy or length check, and like the progress
	 * callback this writes no log.
	 */
	public void PlayDelegate_onFFTDataReceive (double[] leftData, double[] rightData) throws RemoteException{
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1615] >> 1 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{leftData, rightData}, this, 12922).isSupported) {
			return;
		}
		playDelegate.setBandGains(type, leftData, rightData);
	}

	/**
	 * The end of the second buffer is forwarded as prepareTrack for this type.
	 */
	public void notifySecondBufferEnd() throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1615] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12927).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"notifySecondBufferEnd ");
		playDelegate.prepareTrack(type);
	}

	/**
	 * The start of the second buffer is forwarded as resumePlayback for this type.
	 */
	public void notifySecondBufferStart() throws RemoteException {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1615] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12926).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"notifySecondBufferStart");
		playDelegate.resumePlayback(type);
	}

	/**
	 * Replaces the receiver for all later events; passing null makes each later event that reaches
	 * its delegate call throw NullPointerException.
	 */
	public void setPlayDelegate(ContentPlayDelegate2 playDelegate) {
		this.playDelegate = playDelegate;
	}

}
