/*
 * Decides whether a chapter may be played or downloaded, either locally from the download list and
 * pay type or by handing a TaskHolder to a ChargeVerifier run on KwThreadPool. A false result from
 * a public check means the answer comes later through the ChapterTask callbacks or a toast. The
 * entrance stored with setChargeEntrance before startChargeJob is what sChargeListener switches on
 * when the verifier fails or skips, so it must be set first. Each method first checks a bit in
 * SwordSwitches.switches1 and returns the SwordProxy result instead when that call is supported.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.changtingkit.verify.ChapterTask;
import cn.zenrevik.changtingkit.verify.ChargeVerifier;
import cn.zenrevik.changtingkit.verify.TaskHolder;
import cn.zenrevik.changtingkit.verify.VerifyListener;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import app.download.db.DownloadTask;
import app.log2.AppLogger;
import manager.Managers;
import app.toast.ToastHelper;
import app.user.UserProfile;
import app.user.UserVipManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ChargeUtil {

	/**
	 * Scans every download task for one whose chapterId equals chapter.mRid; when several match,
	 * the last one wins. The chapter counts only if that task is in the Failed state and its pay
	 * type is -1, 1 or 2, or 3 with the VIP switch on and VIP available; anything else, including
	 * no match, gives false.
	 */
	private static boolean hasPurchasedDownload(ChapterBean chapter) {
		byte[] switches1 = SwordSwitches.switches1;
		DownloadTask downloadTask = null;
		if (switches1 != null && (switches1[1203] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(chapter, null, 9629);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// A null or empty task list leaves downloadTask null, which falls through to false.
		List<DownloadTask> downloadTasks = Managers.getDownloadManager().getAllTasks();
		if (downloadTasks != null && downloadTasks.size() > 0) {
			for (int i = 0; i < downloadTasks.size(); i++) {
				if (downloadTasks.get(i).chapterId == chapter.mRid) {
					downloadTask = downloadTasks.get(i);
				}
			}
		}
		// 是否下载过
		if (downloadTask != null && downloadTask.state == DownloadState.Failed)  {
			// 根据付费类型判断是否可播放
			int payType = chapter.mPayType;
			if (payType == -1 || payType == 1 || payType == 2 ) {
				// 免费，赠送，版权购买
				return true;
			}
			// Reached only for pay types other than -1, 1 and 2; with the VIP switch off, payType
			// 3 returns false here before VIP availability is checked.
			if (!UserVipManager.isVipSwitchOn()) {
				// 版本为非VIP版，不能播放
				return false;
			}
			if (payType == 3) { // 会员专属
				return UserVipManager.isVipAvailable();
			}
		}
		return false;
	}

	/**
	 * Only the first chapter is checked, through findTask, and its task must be Finished. Unlike
	 * hasPurchasedDownload, the VIP switch is not consulted, and pay type 3 also passes on a valid
	 * cached user info.
	 */
	private static boolean canPlayDownloaded(ChapterTask chapterTask) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1203] >> 0 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(chapterTask, null, 9625);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		List<ChapterBean> chapterBeans = chapterTask.getChapters();
		if (chapterBeans == null || chapterBeans.isEmpty()) {
			return false;
		}
		ChapterBean chapter = chapterBeans.get(0);
		DownloadTask downloadTask = Managers.getDownloadManager().findTask(chapter.mRid);
		// 是否下载过
		if (downloadTask != null && downloadTask.state == DownloadState.Finished)  {
			// 根据付费类型判断是否可播放
			int payType = chapter.mPayType;
			if (payType == -1 || payType == 1 || payType == 2 ) {
				// 免费，赠送，版权购买
				return true;
			}
			if (payType == 3) { // 会员专属
				// Example: a finished download with payType 3 and VIP unavailable still plays when
				// UserInfoManager.isCacheValid() is true.
				return UserVipManager.isVipAvailable() || UserInfoManager.isCacheValid();
			}
		}
		return false;
	}

	/**
	 * Offline it returns true so the caller proceeds unverified; online it tags the task
	 * SINGLE_DOWNLOAD, starts verification and returns false, leaving the outcome to
	 * chargeSingleDownload.
	 */
	public static boolean checkSingleDownload(ChapterTask chapterTask) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1199] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(chapterTask, null, 9600);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (!NetworkStateUtil.isAvailable()) {
			return true;
		}
		chapterTask.setChargeEntrance(TsChargeEntrance.SINGLE_DOWNLOAD);
		startChargeJob(new TaskHolder("download", chapterTask));
		return false;
	}


	/**
	 * Returns true offline when a finished, allowed download exists, or online when any download
	 * record exists, in both cases unless a strong login is required. Otherwise it either shows a
	 * toast (offline) or starts verification as SINGLE_PLAY, and returns false.
	 */
	public static boolean checkSinglePlay(ChapterTask chapterTask) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1201] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(chapterTask, null, 9614);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Built up front because the local paths need it for requireLogin and the verifier path
		// needs it for startChargeJob.
		TaskHolder taskHolder = new TaskHolder("play", chapterTask);
		if (!NetworkStateUtil.isAvailable()) {
			// 离线情况下检验下载列表
			if (canPlayDownloaded(chapterTask)) {
				// When requireLogin returns true it has already reported USER_NOT_LOGIN on the
				// task, so the caller only has to stop.
				return !requireLogin(taskHolder, true);
			}
			ToastHelper.showText("播放该节目需要联网验证用户信息，请联网后重试");
			return false;
		}
		// Online, any download record for the first chapter, whatever its state, lets playback
		// start without a charge check.
		if (isInLocalDb(chapterTask)) {
			return !requireLogin(taskHolder, true);
		}
		chapterTask.setChargeEntrance(TsChargeEntrance.SINGLE_PLAY);
		startChargeJob(taskHolder);
		return false;
	}

	/**
	 * Always returns false. Offline it calls onStart directly; online, syncFromDownload only
	 * selects which of the two query entrances is stored, and sChargeListener routes both the same
	 * way.
	 */
	public static boolean checkQueryDownload(ChapterTask chapterTask, boolean syncFromDownload) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1201] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{chapterTask, syncFromDownload}, null, 9610);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (!NetworkStateUtil.isAvailable()) {
			chapterTask.onStart();
			return false;
		}
		if (syncFromDownload) {
			chapterTask.setChargeEntrance(TsChargeEntrance.QUERY_DOWNLOAD_BY_BOOKID);
		}
		else {
			chapterTask.setChargeEntrance(TsChargeEntrance.QUERY_DOWNLOAD);
		}
		startChargeJob(new TaskHolder("download", chapterTask));
		return false;
	}

	/**
	 * Runs when verification fails for a query-download entrance: the task is started anyway, just
	 * as in the offline branch of checkQueryDownload.
	 */
	private static void payDownloadedItem(TaskHolder taskHolder) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1202] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(taskHolder, null, 9622).isSupported) {
			return;
		}
		ChapterTask chapterTask = taskHolder.chapterTask;
		chapterTask.onStart();
	}

	/**
	 * Decides from the first chapter only. canplay delivers every chapter through onPartialLoaded,
	 * a chapter that is not playable only gets a toast, and a playable chapter without canplay
	 * reports ErrorCode.VIP.
	 */
	private static void chargeSinglePlay(TaskHolder taskHolder) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1205] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(taskHolder, null, 9641).isSupported) {
			return;
		}
		ChapterTask chapterTask = taskHolder.chapterTask;
		ChapterBean media = chapterTask.chapters.get(0);
		if (media.canplay) {
			chapterTask.onPartialLoaded(chapterTask.chapters);
		}
		else if (!media.playable) {
			ToastHelper.showText("因合作方要求，该资源暂时无法收听");
		}
		else {
			chapterTask.onError(PlayDelegate.ErrorCode.VIP);
		}
	}

	private static void chargeQueryDownload(TaskHolder taskHolder) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1204] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(taskHolder, null, 9639).isSupported) {
			return;
		}
		ChapterTask chapterTask = taskHolder.chapterTask;
		// With chapters and book both present, the verified chapters are delivered; otherwise the
		// task is started as if unverified.
		if (chapterTask != null && chapterTask.chapters != null && chapterTask.book != null) {
			chapterTask.onPartialLoaded(chapterTask.chapters);
			return;
		}
        chapterTask.onStart();
	}

	/**
	 * Same three-way choice as chargeSinglePlay, using candownload and downloadable on the first
	 * chapter; when chapters or book is missing, nothing is reported to the task.
	 */
	private static void chargeSingleDownload(TaskHolder taskHolder) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1206] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(taskHolder, null, 9652).isSupported) {
			return;
		}
		ChapterTask chapterTask = taskHolder.chapterTask;
		if (chapterTask != null && chapterTask.chapters != null && chapterTask.book != null) {
			ChapterBean hiddenMedia = chapterTask.chapters.get(0);
			if (hiddenMedia.candownload) {
				chapterTask.onPartialLoaded(chapterTask.chapters);
			}
			else if(!hiddenMedia.downloadable) {
				ToastHelper.showText("因合作方要求，该资源暂时无法下载");
			}
			else {
				taskHolder.chapterTask.onError(PlayDelegate.ErrorCode.VIP);
			}
		}
	}

	/**
	 * If every chapter has candownload, the list goes through onPartialLoaded; one without it
	 * sends the whole list through onChaptersLoaded instead. Example: flags true, true, false stop
	 * the loop at the third chapter and call onChaptersLoaded. An empty list keeps limit true and
	 * calls onPartialLoaded.
	 */
	private static void chargeBatchDownload(TaskHolder taskHolder) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1207] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(taskHolder, null, 9657).isSupported) {
			return;
		}
		ChapterTask chapterTask = taskHolder.chapterTask;
		if (chapterTask == null || chapterTask.chapters == null || chapterTask.book == null) {
			return;
		}
		boolean limit = true;
		for (int i = 0; i < chapterTask.chapters.size(); i++) {
			ChapterBean media = chapterTask.chapters.get(i);
			if (!media.candownload) {
				limit = false;
				break;
			}
		}
		if (limit) {
			chapterTask.onPartialLoaded(chapterTask.chapters);
		}
		else {
			chapterTask.onChaptersLoaded(chapterTask.chapters);
		}
	}
	
	/**
	 * Null is never playable; a chapter's own canplay flag is checked before the download list is
	 * scanned by hasPurchasedDownload.
	 */
	public static boolean canPlayChapter(ChapterBean chapter) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1208] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(chapter, null, 9667);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (chapter == null) {
			return false;
		}
		if (chapter.canplay) {
			return true;
		}
		if (hasPurchasedDownload(chapter)) {
			return true;
		}
		return false;
	}

	/**
	 * With the VIP switch on, a stored profile is required and its user id and session id go to
	 * the verifier; without one the task gets USER_NOT_LOGIN and no job runs. With the switch off
	 * the verifier gets an empty uid and a null token. The verifier runs as an IMMEDIATELY job and
	 * reports to the shared sChargeListener.
	 */
	private static void startChargeJob(TaskHolder taskHolder) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1204] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(taskHolder, null, 9633).isSupported) {
			return;
		}
		String uid = "";
		String token = null;

		if (UserVipManager.isVipSwitchOn()) {
			UserProfile userProfile = UserVipManager.loadUserProfile();
			if (userProfile == null) {
				taskHolder.chapterTask.onError(PlayDelegate.ErrorCode.USER_NOT_LOGIN);
				return;
			}
			uid = userProfile.getUserId();
			token = userProfile.getSessionId();
		}
		ChargeVerifier verifier = new ChargeVerifier(uid, token, taskHolder, sChargeListener);
		KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, verifier);
	}

	/**
	 * True when the first chapter has any download task record, regardless of its state; a null or
	 * empty chapter list gives false.
	 */
	private static boolean isInLocalDb(ChapterTask chapterTask) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1205] >> 6 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(chapterTask, null, 9647);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		List<ChapterBean> chapterBeans = chapterTask.getChapters();
		if (chapterBeans == null || chapterBeans.isEmpty()) {
			return false;
		}
		ChapterBean chapterBean = chapterBeans.get(0);
		DownloadTask task = Managers.getDownloadManager().findTask(chapterBean.mRid);
		return task != null;
	}

	/**
	 * Returns true when StrongLoginManager demands a login for the given secondaryLogin flag. It
	 * then resets the secondary login state and reports USER_NOT_LOGIN to the task, so callers
	 * only need to stop.
	 */
	private static boolean requireLogin(TaskHolder taskHolder, boolean secondaryLogin) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1202] >> 2 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{taskHolder, secondaryLogin}, null, 9619);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (StrongLoginManager.getInstance().needStrongLogin(secondaryLogin)) {
			StrongLoginManager.getInstance().resetSecondaryLogin();
			taskHolder.chapterTask.onError(PlayDelegate.ErrorCode.USER_NOT_LOGIN);
			return true;
		}
		return false;
	}

	/**
	 * A single static listener shared by every verifier from startChargeJob; it keeps no
	 * per-request state and routes each result by the entrance stored on the task. onVerified does
	 * nothing.
	 */
	private static VerifyListener sChargeListener = new VerifyListener() {
		@Override
		public void onVerified(TaskHolder taskHolder, ChargeVerifier verifier) {
		}

		@Override
		public void onFailed(TaskHolder taskHolder) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1106] >> 6 & 1) > 0
					&& SwordProxy.proxyOneArg(taskHolder, this, 8855).isSupported) {
				return;
			}
			// A switch on a null enum throws, so the entrance must already be set; every check
			// method sets one before calling startChargeJob.
			TsChargeEntrance chargeEntrance = taskHolder.chapterTask.getChargeEntrance();
			switch (chargeEntrance) {
				case SINGLE_PLAY:
					// A failed check for single play still falls back to a finished, allowed
					// download; only without one does the user see a message chosen by the current
					// network state.
					if (canPlayDownloaded(taskHolder.chapterTask)) {
						taskHolder.chapterTask.onPartialLoaded(taskHolder.chapterTask.chapters);
						break;
					}
					ToastHelper.showText(NetworkStateUtil.isAvailable() ? "权限信息验证失败,请稍后再试" : "网络异常，请检查网络状态");
					break;

				case QUERY_DOWNLOAD_BY_BOOKID:
				case QUERY_DOWNLOAD:
					// A failed check does not block a query download: the task is started anyway.
					payDownloadedItem(taskHolder);
					break;
				default:
					ToastHelper.showText(NetworkStateUtil.isAvailable() ? "权限信息验证失败,请稍后再试" : "网络异常，请检查网络状态");
					break;
			}
		}

		@Override
		public void onSkipped(TaskHolder taskHolder) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1105] >> 7 & 1) > 0
					&& SwordProxy.proxyOneArg(taskHolder, this, 8848).isSupported) {
				return;
			}
			AppLogger.warn("MusicChargeTask", "onMusicChargeSuccess");
			TsChargeEntrance chargeEntrance = taskHolder.chapterTask.getChargeEntrance();
			switch (chargeEntrance) {
				case SINGLE_PLAY:
				case BATCH_PLAY:
					// The first chapter's canplay is passed as the secondaryLogin flag, so whether
					// a strong login is demanded depends on whether that chapter is already
					// playable.
					if (requireLogin(taskHolder, taskHolder.chapterTask.chapters.get(0).canplay)) {
						return;
					}
					chargeSinglePlay(taskHolder);
					break;

				case QUERY_DOWNLOAD:
				case QUERY_DOWNLOAD_BY_BOOKID:
					chargeQueryDownload(taskHolder);
					break;

				case SINGLE_DOWNLOAD:
					chargeSingleDownload(taskHolder);
					break;

				case BATCH_DOWNLOAD:
					chargeBatchDownload(taskHolder);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Records which check started verification. It is set on the ChapterTask before startChargeJob
	 * and read back by sChargeListener to pick the handler for a failed or skipped result.
	 */
	public enum TsChargeEntrance {
		SINGLE_DOWNLOAD,
		SINGLE_PLAY,
		BATCH_PLAY,
		BATCH_DOWNLOAD,
		QUERY_DOWNLOAD,
		QUERY_DOWNLOAD_BY_BOOKID
	}
}
