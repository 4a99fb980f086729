/*
 * Adapts the AIDL download callbacks into typed callbacks. The final start and finish entry points
 * turn raw int codes into DataSrc and ErrorCode values, then call the abstract onDownloadStart and
 * onDownloadFinish. Progress stays abstract, and result notifications are dropped by default. Each
 * entry point first lets SwordProxy handle the call when its switch bit is set and the proxy
 * reports support.
 */
package cn.zenrevik.mod.download;

import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.service.remote.downloader.AIDLDownloadDelegate;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 客户端下载回调.
 */
public abstract class DownloadDelegate extends AIDLDownloadDelegate.Stub {

	/**
	 * Result notifications are accepted and ignored unless a subclass overrides this.
	 */
	@Override
	public void DownloadDelegate_NotifyResult(int type, ErrorExtraInfo errorInfo) {

	}

	@Override
	public final void DownloadDelegate_Start(int taskId, int downType, String url,
			String tempPath, int fileLen, int fromOffset, int curLen, int dataSrc) {
		// When bit 2 of switches1[1401] is set and the proxy reports support, the subclass
		// callback is skipped entirely.
		if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1401]>>2)&0x01)>0) &&
				SwordProxy.proxyMoreArgs(new Object[]{taskId,downType,url,tempPath,fileLen,fromOffset,curLen,dataSrc},this,11211).isSupported) {
			return;
		}
		// dataSrc is used as a DataSrc ordinal, so 0 to 2 map to NET, LOCAL_PART and LOCAL_FULL,
		// and any other value throws ArrayIndexOutOfBoundsException here.
		onDownloadStart(taskId, downType, url, tempPath, fileLen, fromOffset, curLen, DataSrc.values()[dataSrc]);
	}

	public abstract void onDownloadStart(int taskId, int downType, String url,
			String tempPath, int fileLen, int fromOffset, int curLen, DataSrc dataSrc);

	@Override
	public abstract void DownloadDelegate_Progress(int taskId, int downType, int fileLen,
			int curLen, float speedAvg);

	@Override
	public final void DownloadDelegate_Finish(int taskId, int downType, int err, String savePath,
			ErrorExtraInfo errorInfo) {
		if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1401]>>7)&0x01)>0) {
			SwordProxyResult sproxy = SwordProxy.proxyMoreArgs(new Object[]{taskId,downType,err,savePath,errorInfo},this,11216);
			if (sproxy.isSupported) {
				return;
			}
		}
		// err is used as an ErrorCode ordinal, so 3 becomes NET_ERROR and 10 becomes OTHERS, while
		// a value outside 0 to 10 throws ArrayIndexOutOfBoundsException.
		onDownloadFinish(taskId, downType, ErrorCode.values()[err], savePath, errorInfo);
	}

	public abstract void onDownloadFinish(int taskId, int downType, ErrorCode err, String savePath,
			ErrorExtraInfo extraInfo);

	/**
	 * The declaration order is the mapping from the integer codes given to
	 * DownloadDelegate_Finish, so reordering or inserting constants changes what each code means.
	 */
	public enum ErrorCode {
		SUCCESS, /*0 下载成功*/
		ANTISTEALING_FAILED, /*1 防盗链验证失败*/
		NO_NET, /*2 网络无连接*/
		NET_ERROR, /*3 网络错误，下载失败*/
		IO_ERROR, /*4 io错误*/
		NO_SDCARD, /*5 sdcard被移除*/
		NOSPACE, /*6 磁盘空间不足*/
		LIMIT_SPACE, /*7 设置下载空间已满*/
		ONLYWIFI, /*8 当前onlywifi设置无法下载*/
		FILE_IO_ERROR, /*9 文件操作的IO错误*/
		OTHERS
	}

	public enum DataSrc {
		NET,			//网络
		LOCAL_PART,     //local部分
		LOCAL_FULL    //local全部
	}
}
