/*
 * Decides whether a song may be played, prefetched or charged, and reports the outcome through a
 * PlaybackListener as onStart or onError. The public entry points first run local checks such as
 * index range, limit-free play, region, song type, login and cached files. They then hand the song
 * or list to a ChargeController, whose ChargeListener callbacks send the server result through
 * resolveQuality and then into dealResult, dispatchTsResult or fetchSourceThenCharge. Quality is
 * matched to what the song actually offers before the auth result for that quality is read. The
 * only shared static state is the in-flight play check and the points balance used when doKouDian
 * buys a try-listen token.
 */
package cn.zenrevik.unkeep.vip.charge;

import app.module.ModuleProvider;
import app.play.PlaybackListener;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.log.DebugLog;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ExpiryUtil;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.JsonHelper;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ObfuscatedSwordGate;
import cn.zenrevik.mod.limitfreeplay.LimitFreePlay;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.mod.userinfo.PartnerTypeManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.unkeep.base.utils.OverseaCopyrightChecker;
import cn.zenrevik.unkeep.base.utils.UnkeepTaskManager;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;
import cn.zenrevik.unkeep.mod.userinfo.vip.VipMgrHolder;
import cn.zenrevik.unkeep.vip.bean.MusicAuthResult;
import pay2.PayWrapper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 计费模块Manager。
 */
public class MusicChargeManager {


	private static final String TAG = "MusicChargeManager";


	/**
	 * 当前是否有进入 {@link MusicChargeManager#checkMusicBeforePlay(List, int, PlaybackListener)}
	 * 但是还没有成功或失败的反馈
	 */
	private static ChargeChecker currentCharger;
	/**
	 * Sets the balance that doKouDian subtracts the token cost from; nothing else in this class
	 * reads it.
	 */
	public static void setPoints(int points1) {
		points = points1;
	}
	/**
	 * With the default of 0, any positive cost gives a negative remainder, which doKouDian stores
	 * as 0.
	 */
	private static int points = 0;

	/**
	 * 对单曲进行计费鉴权
	 */
	public static void chargeMusic(Music music, boolean forceCharge,
			int maxCount, PlaybackListener listener) {
		// If the switch array exists and bit 3 of its entry 1842 is set, the arguments are boxed
		// and passed to SwordProxy. When the proxy reports isSupported, the method returns without
		// running its own body. The methods and callbacks below that start with this guard each
		// use their own index, bit and id, and the ones with a return value hand back
		// proxyResult.result instead.
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1842]>>3&1)>0){
			Object[] values = new Object[4];
			values[0]= music;
			values[1]=forceCharge;
			values[2]=maxCount;
			values[3]= listener;
			if(SwordProxy.proxyMoreArgs(values,null,14740).isSupported) {
				return;
			}
		}
		// Limit-free songs are refused as NOCOPYRIGHT before any controller is built. A null
		// listener just gets no callback.
		if (music.isLimitFree()) {
			if (listener != null) {
				listener.onError(PlayDelegate.ErrorCode.NOCOPYRIGHT);
			}
			return;
		}

		// The single-song check uses the song's own downQuality, not the global listen setting
		// used by checkMusicBeforePlay.
		DownloadProxy.Quality quality = MusicQualityUtils
				.toDownloadQuality(music.downQuality);

		// This controller is local and is not stored in currentCharger, so a charge started here
		// does not cancel an in-flight play check.
		ChargeController music_charge = new ChargeController(new ChargeListener() {
			@Override
			public void onQueried(ChargeRequest request, ChargeAuthTask task) {

			}

			@Override
			public void onAuthorized(ChargeRequest request, List<VipUserInfo> list, boolean isOk) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1821]>>5&1)>0){
					Object[] values = new Object[3];
					values[0]= request;
					values[1]= list;
					values[2]=isOk;
					if(SwordProxy.proxyMoreArgs(values,this,14574).isSupported) {
						return;
					}
				}
				// On success the VIP list is saved first, so it is recorded even when the request
				// or its song list turns out to be null.
				if (isOk) {
					// 记录vip信息
					VipMgrHolder.getInstance().setVipUserInfos(list);
					// 成功
					if (request == null || request.getMusics() == null) {
						return;
					}

					if (request instanceof MusicChargeRequest) {
						MusicChargeRequest musicRequest = ((MusicChargeRequest) request);
						if (request.getMusics().size() > 0) {
							Music music = musicRequest.getMusics().get(0);
							// The song's downQuality is rewritten to the quality resolveQuality
							// settles on. For example, a request above the song's best resource
							// becomes that best quality before the source fetch.
							music.downQuality = MusicQualityUtils.toMusicQuality(resolveQuality(music, MusicQualityUtils.toDownloadQuality(music.downQuality)));
							// The request is passed on so dealQualityResult can later read
							// request.getQuality() when it looks up the download result.
							fetchSourceThenCharge(music, musicRequest.forceCharge,
									musicRequest.maxCount, request, listener);
						}
					}
				} else {
					// The failure path does the same quality reconciliation on the first song and
					// then routes it by entrance through dispatchTsResult.
					List<Music> musics = ((MusicChargeRequest) request).getMusics();
					Music music = musics.get(0);
					DownloadProxy.Quality q = MusicQualityUtils
							.toDownloadQuality(music.downQuality);
					q = resolveQuality(music, q);
					music.downQuality = MusicQualityUtils.toMusicQuality(q);
					dispatchTsResult(MusicQualityUtils.toDownloadQuality(music.downQuality), request, listener, true);
				}

			}

			@Override
			public void onFailed(ChargeRequest request, PlayDelegate.ErrorCode errorCode) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1822]>>7&1)>0){
					Object[] values = new Object[2];
					values[0]= request;
					values[1]=errorCode;
					if(SwordProxy.proxyMoreArgs(values,this,14584).isSupported) {
						return;
					}
				}
				DebugLog.log("musicCharge", "charge faild");
				if (listener != null) {
					listener.onError(errorCode);
				}
			}

			@Override
			public void onResult(ChargeRequest request, ChargeTask task) {

			}
		});


		// If canChargeSingle returns true, the source is fetched at once with a null request.
		// Otherwise the result arrives later through the callbacks above.
		if (music_charge.canChargeSingle(music, forceCharge, maxCount, quality)) {
			fetchSourceThenCharge(music, forceCharge, maxCount, null, listener);
		}
	}

	/**
	 * 检查当前的音乐是否可以播放，有缓存检查缓存，无缓存根据flag，分别检测批量播放与不批量播放。
	 *
	 * @param list
	 *            歌曲列表
	 * @param position
	 *            想要获取的歌曲的position
	 * @param listener
	 *            检查回调
	 */
	public static void checkMusicBeforePlay(List<Music> list, int position,
			PlaybackListener listener) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1835]>>0&1)>0){
			Object[] values = new Object[3];
			values[0]= list;
			values[1]=position;
			values[2]= listener;
			if(SwordProxy.proxyMoreArgs(values,null,14681).isSupported) {
				return;
			}
		}
		// One combined guard covers null, empty and out-of-range input. For example, with a size
		// of 3, a position of 3 or -1 gives ERROR_INVALID.
		if (list == null || list.isEmpty() || position < 0 || position >= list.size()) {
			if (listener != null) {
				LogMgr.i(TAG,
						"playProcess -> checkMusicBeforePlay -> ERROR_INVALID");
				listener.onError(ErrorCode.ERROR_INVALID);

			}
			return;
		}
		DownloadProxy.Quality quality = MusicQualityUtils.getListenDownloadQuality();
		// 在这里要使用符合要求的音质，而不单纯是vip中配置的音质
		if (list.get(position).getQuality() != MusicQuality.AUTO) {
			// The quality goes through MusicQuality so getLimitedQuality can cap it to what this
			// song allows. Songs set to AUTO keep the configured listen quality.
			MusicQuality musicQuality = MusicQualityUtils.toMusicQuality(quality);
			musicQuality = MusicQualityUtils.getLimitedQuality(musicQuality, list.get(position));
			quality = MusicQualityUtils.toDownloadQuality(musicQuality);
		}
		boolean isTest = ModuleProvider.getSettingManager().isTempQualityEnabled();
		// The temporary-quality setting overrides both the configured and the per-song capped
		// value with Q_HIGH.
		if (isTest) {
			quality = DownloadProxy.Quality.Q_HIGH;
			LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> 使用临时quality  = " + quality);
		}
		LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> quality = " + quality);
		Music music = list.get(position);

		// Limit-free songs skip every later check. Download state is reset and playback starts at
		// once.
		if (LimitFreePlay.isFreeMusic(music)) {
			DebugLog.log("freePlay", "测试播放 限免歌曲【不走】鉴权 - " + music.name);
			DebugLog.log("freePlay", "测试播放 限免歌曲【不走】鉴权 - token" + music.extraInfo);
			LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay 测试播放 限免歌曲不走鉴权");
			music.resetDownloadState();
			listener.onStart();
			return;
		}
		DebugLog.log("freePlay", "测试播放 限免歌曲【走】鉴权 - " + music.name);

		if (!UnkeepTaskManager.getInstance().isCopyrightArea()) {
			LogMgr.i(TAG, "location " + UnkeepTaskManager.getInstance().getLocation() + " ip: " + UnkeepTaskManager.getInstance().getIp()
					+ " has no copyright");
			if (listener != null) {
				LogMgr.e(TAG, "playProcess -> checkMusicBeforePlay NO_COPYRIGHT_LOCATION");
				listener.onError(ErrorCode.NO_COPYRIGHT_LOCATION);
				return;
			}
		}

		// 类型为3的歌曲需登录且为车载vip
		if (music.getMusicType() == 3) {
			// A type-3 song passes only when isVip and isOnline are both true. A VIP who is not
			// online and a non-VIP both get NEED_VIP; only the log text differs.
			if (UserInfoManager.isVip()) {
				if (UserInfoManager.isOnline()) {
					if (listener != null) {
						LogMgr.e(TAG, "playProcess -> checkMusicBeforePlay TYPE_51VOICE pass");
						listener.onStart();
						return;
					}
				} else {
					if (listener != null) {
						LogMgr.e(TAG, "playProcess -> checkMusicBeforePlay TYPE_51VOICE NEED_VIP");
						listener.onError(ErrorCode.NEED_VIP);
						return;
					}
				}
			} else {
				if (listener != null) {
					LogMgr.e(TAG, "playProcess -> checkMusicBeforePlay TYPE_51VOICE NOT_LOGIN");
					listener.onError(ErrorCode.NEED_VIP);
					return;
				}
			}
		}

		if (music.isLimitFree()) {
			if (listener != null) {
				LogMgr.e(TAG, "playProcess -> checkMusicBeforePlay NOCOPYRIGHT");
				listener.onError(ErrorCode.NOCOPYRIGHT);
				return;
			}
		}

		String filePath = music.filePath;
		// A local file with no network plays without charging. payInfoValid records whether the
		// file is a try-listen cache path rather than a full file.
		if (FileUtils.pathExists(filePath) && !NetworkStateUtil.isAvailable()
				&& listener != null) {

			// 要播放此文件，可能是缓存试听文件或正式文件
			if(FileUtils.isTryCachePath(filePath)){
				music.payInfoValid = true;
			} else {
				music.payInfoValid = false;
			}

			// 如果是在线歌曲之前需要弹起登录界面
			if (music.rid > 0 && checkNeedLogin(listener, music.isPlayFree())) {
				return;
			}

			// 已经有文件

			LogMgr.i(TAG,
					"playProcess -> checkMusicBeforePlay -> has path no net");
			listener.onStart();

			return;
		}

		// Songs without a positive rid cannot be charged, so the outcome depends only on whether
		// filePath exists.
		if (music.rid <= 0) {
			if (FileUtils.pathExists(music.filePath)) {
				LogMgr.i(TAG,
						"playProcess -> checkMusicBeforePlay -> has path no rid");
				if (listener != null) {
					listener.onStart();
				}
			} else {
				LogMgr.e(TAG,
						"playProcess -> checkMusicBeforePlay -> FILENOTEXIST");
				if (listener != null) {
					listener.onError(ErrorCode.FILENOTEXIST);
				}
			}
			return;
		}
		// A new play check cancels the previous controller before replacing it, so currentCharger
		// tracks only the latest check.
		if (currentCharger != null) {
			currentCharger.cancel();
		}
		currentCharger = new ChargeController(new ChargeListener() {
			@Override
			public void onQueried(ChargeRequest request, ChargeAuthTask task) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1821]>>7&1)>0){
					Object[] values = new Object[2];
					values[0]= request;
					values[1]= task;
					if(SwordProxy.proxyMoreArgs(values,this,14576).isSupported) {
						return;
					}
				}
				LogMgr.i(TAG,
						"playProcess -> checkMusicBeforePlay -> music onMusicChargeStart");

			}

			@Override
			public void onAuthorized(ChargeRequest request, List<VipUserInfo> vipInfos,
									 boolean fromVip) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1822]>>4&1)>0){
					Object[] values = new Object[3];
					values[0]= request;
					values[1]= vipInfos;
					values[2]=fromVip;
					if(SwordProxy.proxyMoreArgs(values,this,14581).isSupported) {
						return;
					}
				}
				LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> onMusicChargeSuccess");
				// A request flagged as from VIP starts playback without any quality or auth-result
				// lookup.
				if (request.isFromVip()) {
					if (listener != null) {
						listener.onStart();
						return;
					}
					return;
				}
				List<Music> chargedMusics = request.getMusics();
				if (chargedMusics == null || chargedMusics.size() == 0) {
					if (listener != null) {
						listener.onError(ErrorCode.ERROR_INVALID);
					}
					LogMgr.e(TAG,
							"playProcess -> onMusicChargeSuccess musics.size() == 0");
					return;
				}
				Music music = chargedMusics.get(0);
				// The quality the request was charged at is matched to the song's resources.
				// resolveQuality may change the song's quality and limit mode as a side effect.
				DownloadProxy.Quality resolvedQuality = resolveQuality(music, request.getQuality());

				LogMgr.i(TAG, "playProcess -> onMusicChargeSuccess quality " + resolvedQuality);

				// VIP results read the listen result for the resolved quality. A missing entry is
				// a data error, and a present one goes to dealResult as a listen check. Non-VIP
				// results are routed by entrance instead.
				if (fromVip) {
					MusicAuthResult info = music.authInfo
							.getListenResult(resolvedQuality);
					if (info == null) {
						// 不正常分支，有认证的结果，但是却没有我们想要的结果，出现数据错误了。
						if (listener != null) {
							listener.onError(ErrorCode.CHARGE_DATA_ERROR);
						}
					} else {
						MusicChargeManager.dealResult(music, resolvedQuality, info, listener, false);
					}
				} else {
					MusicChargeManager.dispatchTsResult(resolvedQuality, request, listener, false);
				}

			}

			@Override
			public void onFailed(ChargeRequest request, ErrorCode errorCode) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1823]>>6&1)>0){
					Object[] values = new Object[2];
					values[0]= request;
					values[1]=errorCode;
					if(SwordProxy.proxyMoreArgs(values,this,14591).isSupported) {
						return;
					}
				}
				LogMgr.i(TAG,
						"playProcess -> checkMusicBeforePlay -> onMusicChargeFail： "
								+ errorCode);
				// The fallback needs four things together: the VIP-info fetch failed, the user is
				// VIP and available, and LimitFreePlay allows this song. It uses the song picked
				// at position, not the request's copy.
				if (ErrorCode.FETCH_VIPINFO_FAILED == errorCode
						&& UserInfoManager.isVip() && UserInfoManager.isAvailable()
						&& LimitFreePlay.canPlay(music, true)) {
					// 走到这里，说明是VIP用户
					// VIP用户请求VIP权益失败时，尝试限免播放
					if (listener != null) {
						music.resetDownloadState();
						listener.onStart();
						LogMgr.e(TAG, "VIP用户歌曲鉴权失败，此时尝试进行限免播放");
					}
					return;
				}

				// 有本地文件，可播放缓存文件的情况下，尝试去播放本地文件。
				boolean canTryLocal = errorCode == ErrorCode.NETWORK_ERROR
						|| errorCode == ErrorCode.NO_NETWORK
						|| errorCode == ErrorCode.CHARGE_TIMEOUT;

				// 非免费歌曲需要vip有效才可播放本地文件
				boolean canCheckLocal = !music.isPlayFree()
						&& UserInfoManager.isVip() && UserInfoManager
						.isAvailable();
				// Example: the error is NO_NETWORK, the file exists and the song is play-free, so
				// the local file plays. A non-free song also needs a valid VIP.
				if (canTryLocal && FileUtils.pathExists(music.filePath) && (music.isPlayFree() || canCheckLocal)) {
					if (listener != null) {
						music.resetDownloadState();
						listener.onStart();
						LogMgr.i(TAG,
								" music charge network error, check local file pass");
						return;
					}
				}

				// Every other failure, including a network error with no usable local file, passes
				// the original code through.
				if (listener != null) {
					listener.onError(errorCode);
				}
			}

			@Override
			public void onResult(ChargeRequest request, ChargeTask task) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1822]>>1&1)>0){
					Object[] values = new Object[2];
					values[0]= request;
					values[1]= task;
					if(SwordProxy.proxyMoreArgs(values,this,14578).isSupported) {
						return;
					}
				}
				LogMgr.i(TAG,
						"playProcess -> checkMusicBeforePlay -> Ts onMusicChargeStart");
			}
		});
		// 根据音乐类型处理音频播放
		if ((music.getMusicType() == 1)) {
			if (UserInfoManager.isVip()) {
				//是vip
				if (UserInfoManager.isOnline()) {
					if (listener != null) {
						LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> 2496 pass");
						listener.onStart();
						return;
					}
				} else {
					if (music.getPayFlag() == 0) {
						// payFlag=0时需要二次校验
						LogMgr.i(TAG,
								"playProcess -> checkMusicBeforePlay -> 2496 二次校验");
						// The boolean from canChargeBatch is ignored here, so even a synchronous
						// pass produces no onStart from this line.
						currentCharger.canChargeBatch(list, position, quality);
						return;
					} else {
						if (listener != null) {
							LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> 2496 NEED_VIP");
							listener.onError(ErrorCode.NEED_VIP);
							return;
						}
					}
				}
			} else {
				if (listener != null) {
					LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> 2496 VINYL_NEED_LOGIN");
					listener.onError(ErrorCode.VINYL_NEED_LOGIN);
					return;
				}
			}
		}

		// 如果是强制登录且未登录，直接返回
		if (checkNeedLogin(listener, music.isPlayFree())) {
			LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> isNeedLogin");
			return;
		}

		// A true result means the batch passed without a pending request, so playback starts here.
		// Otherwise the callbacks above report the outcome.
		if (currentCharger.canChargeBatch(list, position, quality)) {//播放时校验

			if (listener != null) {
				LogMgr.i(TAG, "playProcess -> checkMusicBeforePlay -> onCheckPassed");
				listener.onStart();
			}

		}
	}

	/**
	 * 预取前检查歌曲是否可以播放
	 */
	public static void checkMusicBeforePrefetch(List<Music> list, int position,
			PlaybackListener listener) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1843]>>0&1)>0){
			Object[] values = new Object[3];
			values[0]= list;
			values[1]=position;
			values[2]= listener;
			if(SwordProxy.proxyMoreArgs(values,null,14745).isSupported) {
				return;
			}
		}
		// Unlike checkMusicBeforePlay, the listener here is called without a null check.
		if (list == null || list.isEmpty()) {
			LogMgr.e(TAG, "checkMusicBeforePrefetch list is null or empty");
			listener.onError(ErrorCode.ERROR_INVALID);
			return;
		}
		if (position < 0 || position >= list.size()) {
			LogMgr.e(TAG, "checkMusicBeforePrefetch pos invalid " + position
					+ ",size:" + list.size());
			listener.onError(ErrorCode.ERROR_INVALID);
			return;
		}

		Music music = list.get(position);

		// 限免播放歌曲不走鉴权
		if (music != null && LimitFreePlay.isFreeMusic(music)) {
			// 结束鉴权
			if (listener != null) {
				listener.onStart();
				return;
			}
		}

		// Prefetch uses the configured listen quality as is, without the per-song cap or the
		// temporary-quality override applied in checkMusicBeforePlay.
		DownloadProxy.Quality quality = MusicQualityUtils.getListenDownloadQuality();

		// The controller is not kept in currentCharger, so prefetch checks and play checks do not
		// cancel each other.
		ChargeController music_charge = new ChargeController(new ChargeListener() {
			@Override
			public void onQueried(ChargeRequest request, ChargeAuthTask task) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1822]>>6&1)>0){
					Object[] values = new Object[2];
					values[0]= request;
					values[1]= task;
					if(SwordProxy.proxyMoreArgs(values,this,14583).isSupported) {
						return;
					}
				}
				DebugLog.trace(TAG, "checkMusicBeforePrefetch  onMusicChargeStart");

			}

			@Override
			public void onAuthorized(ChargeRequest request, List<VipUserInfo> vipInfos,
									 boolean fromVip) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1823]>>1&1)>0){
					Object[] values = new Object[3];
					values[0]= request;
					values[1]= vipInfos;
					values[2]=fromVip;
					if(SwordProxy.proxyMoreArgs(values,this,14586).isSupported) {
						return;
					}
				}
				DebugLog.trace(TAG, "checkMusicBeforePrefetch  onMusicChargeSuccess");
				DownloadProxy.Quality quality = request.getQuality();
				List<Music> chargedMusics = request.getMusics();
				if (chargedMusics == null || chargedMusics.size() == 0) {
					DebugLog.trace(TAG,
							"checkMusicBeforePrefetch  onMusicChargeSuccess musics.size() == 0");
					if (listener != null) {
						listener.onError(ErrorCode.ERROR_INVALID);
					}
					return;

				}
				Music music = chargedMusics.get(0);
				DownloadProxy.Quality resolvedQuality = resolveQuality(music, quality);
				// VIP results go to dealResult as a listen check. Others are routed by entrance,
				// as on the play path.
				if (fromVip) {
					MusicAuthResult info = music.authInfo
							.getListenResult(resolvedQuality);
					MusicChargeManager.dealResult(music, resolvedQuality, info, listener, false);
				} else {
					MusicChargeManager.dispatchTsResult(resolvedQuality, request, listener, false);
				}
			}

			@Override
			public void onFailed(ChargeRequest request, ErrorCode errorCode) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1824]>>4&1)>0){
					Object[] values = new Object[2];
					values[0]= request;
					values[1]= errorCode;
					if(SwordProxy.proxyMoreArgs(values,this,14597).isSupported) {
						return;
					}
				}
				DebugLog.log("checkMusicBeforePrefetch", "charge faild");
				if (listener != null) {
					listener.onError(errorCode);
				}
			}

			@Override
			public void onResult(ChargeRequest request, ChargeTask task) {

			}
		});

		// onStart is sent here only when the batch check passes at once and a listener exists.
		if (music_charge.canChargeBatch(list, position, quality) && listener != null) {

			listener.onStart();
		}
	}

	/**
	 * 处理playmusic返回的音质校验结果
	 */
	private static void dealQualityResult(final Music music, MusicChargeRequest request,
			final PlaybackListener listener) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1844]>>1&1)>0){
			Object[] values = new Object[3];
			values[0]= music;
			values[1]=request;
			values[2]= listener;
			if(SwordProxy.proxyMoreArgs(values,null,14754).isSupported) {
				return;
			}
		}
		// 已消费过的歌曲直接通过
		if (VipConsumptionCache.getInstance().isSongConsumed(music.rid)) {
			if (listener != null) {
				music.resetDownloadState();
				listener.onStart();
			}
			return;
		}
		boolean isLogin = UserInfoManager.isAvailable();
		// If reading the best resource throws, including when getBestResource() returns null, q
		// stays FLUENT. The perfect-or-above checks below then treat the song as lacking high
		// quality.
		MusicQuality q = MusicQuality.FLUENT;
		try {
			q = music.getBestResource().quality;
		} catch (Exception e) {
			LogMgr.e(TAG, " m:dealQualityResult ", e);
		}

		// Without auth info, NEED_VIP is given only when the chosen and best qualities are both
		// perfect or above, and the user is either not available, or available but neither
		// ExpiryUtil nor UserInfoManager reports online. Everything else starts.
		if (music.authInfo == null) {
			//失败
			if (isLogin == false
					&& music.downQuality.isPerfectOrAbove() && q.isPerfectOrAbove()) {
				// 没有登录,且选择的音质是超品以上
				if (listener != null) {
					listener.onError(ErrorCode.NEED_VIP);
				}

			} else {
				if (listener != null) {

					// 网络请求返回音质与试听音质的逻辑处理
					if (music.downQuality.isPerfectOrAbove() && q.isPerfectOrAbove()) {
						if (!ExpiryUtil.isOnline() && !UserInfoManager.isOnline()){
							listener.onError(ErrorCode.NEED_VIP);
						} else {
							listener.onStart();
						}
					} else {
						listener.onStart();
					}
				}
			}
			return;
		}
		// The download result is looked up at the request's quality. A missing entry is handled
		// with the same table as missing auth info.
		MusicAuthResult info = music.authInfo
				.getDownloadResult(request.getQuality());
		if (info == null) {
			if (isLogin == false
					&& music.downQuality.isPerfectOrAbove() && q.isPerfectOrAbove()) {
				// 没有登录,且选择的音质是超品以上
				if (listener != null) {
					listener.onError(ErrorCode.NEED_VIP);
				}
			} else {
				if (listener != null) {
					// 网络请求返回音质与试听音质的逻辑处理
					if (music.downQuality.isPerfectOrAbove() && q.isPerfectOrAbove()) {
						if (!ExpiryUtil.isOnline() && !UserInfoManager.isOnline()){

							listener.onError(ErrorCode.NEED_VIP);
						} else {
							listener.onStart();
						}
					} else {
						listener.onStart();
					}
				}
			}
			return;
		}
		// The result is judged at the song's downQuality as a download check, which changes the
		// code handling in the VIP and SONG/ALBUM cases of dealResult.
		dealResult(music, MusicQualityUtils.toDownloadQuality(music.downQuality), info,
				listener, true);
	}

	/**
	 * 处理音质返回后的鉴权信息
	 *
	 * @param isDownload 是否为下载鉴权
	 */
	private static void dealResult(Music music, DownloadProxy.Quality targetQuality,
			MusicAuthResult info, PlaybackListener listener,
			boolean isDownload) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1840]>>4&1)>0){
			Object[] values = new Object[5];
			values[0]= music;
			values[1]= targetQuality;
			values[2]=info;
			values[3]= listener;
			values[4]=isDownload;
			if(SwordProxy.proxyMoreArgs(values,null,14725).isSupported) {
				return;
			}
		}
		// In debug builds this flag decides the outcome below; in other builds it is only logged.
		boolean isAtHome = OverseaCopyrightChecker.isInChina();
		DebugLog.trace(TAG, "isAtHome：" + isAtHome + ",quality " + targetQuality);

		// Debug builds return before the chargeType switch. Inside China, and for songs where
		// isExternalPlayable is true, the result is NO_COPYRIGHT_LOCATION. Otherwise a partner
		// type of -1 is refused, and the song starts if it is free at the target quality or the
		// partner type is 1.
		if (DeviceUtils.isDebugBuild()) {
			if (isAtHome == false) {
				if (music.isExternalPlayable()) {
					listener.onError(ErrorCode.NO_COPYRIGHT_LOCATION);
					DebugLog.trace(TAG, "music has no copyright");
				} else {
					int type = PartnerTypeManager.getInstance().getPartnerType();
					if (type == -1) {
						DebugLog.trace(TAG, "type ：" + type + " user invalid");
						listener.onError(ErrorCode.NO_COPYRIGHT_LOCATION);
						return;
					}

					MusicQuality q = MusicQualityUtils.toMusicQuality(targetQuality);
					boolean free = false;
					if (isDownload)
						free = music.isFreeAtQuality(q);
					else
						free = music.isPlayFreeAtQuality(q);
					DebugLog.trace(TAG, "isFree:" + free + " " + type);
					if (free || type == 1) {
						listener.onStart();
					} else {
						listener.onError(ErrorCode.NEED_VIP);
					}
				}
			} else {
				DebugLog.trace(TAG, "now you are in china");
				listener.onError(ErrorCode.NO_COPYRIGHT_LOCATION);
			}
			return;
		}

		// A user counts as online if UserInfoManager.isOnline is true, or if the account is
		// available and ExpiryUtil.isOnline is true.
		boolean isOnline = false;
		if (UserInfoManager.isOnline()) {
			isOnline = true;
			DebugLog.trace(TAG, "用户是车载vip: " + info.chargeType);
		} else {
			if (UserInfoManager.isAvailable()) {
				if (ExpiryUtil.isOnline()) {
					isOnline = true;
					DebugLog.trace(TAG, "用户是vip并且支持手机vip " + info.chargeType);
				} else {
					isOnline = false;
					DebugLog.trace(TAG, "用户不是vip或者不支持手机vip " + info.chargeType);
				}
			} else {
				isOnline = false;
				DebugLog.trace(TAG, "用户不是vip或者不支持手机vip " + info.chargeType);
			}
		}

		// Set before the shortcuts. Only the FREE downgrade branch clears it again.
		music.qualityAuthorized = true;

		// A pre-authorized song that is play-free even at LOSSLESS skips the chargeType switch.
		if (music.isPlayFreeAtQuality(MusicQuality.LOSSLESS) && music.preAuthorized) {
			if (listener != null) {
				listener.onStart();
			}
			return;
		}

		// A pre-authorized song also skips it when its pay description equals the quality label
		// derived from its payFlag.
		if (music.preAuthorized
				&& music.getPayDesc().equals(ObfuscatedSwordGate.getQualityLabel(music.getPayFlag()))) {
			if (listener != null) {
				listener.onStart();
			}
			return;

		}

		// Cleared here so that only a successful doKouDian can mark the song as try-listen
		// authorized.
		music.tryListenAuthorized = false;

		LogMgr.e(TAG, "charge ResultchargeType:" + info.chargeType + " st:" + info.errorCode);
		switch (info.chargeType) {
			case FREE:
				// 免费
				MusicQuality q = MusicQuality.FLUENT;
				try {
					q = music.getBestResource().quality;
				} catch (Exception e) {
					LogMgr.e(TAG, " m:dealResult ", e);
				}
				DebugLog.trace(TAG, music.name + " " + music.rid + " 的最好音质: " + q
						+ " 要播放的音质: " + targetQuality);
				// FREE: online users start. Otherwise a target below PERFECT (compared by ordinal)
				// starts. A higher target starts in a downgrade if the song's best is below
				// PERFECT; if the best is PERFECT or above, a points purchase is tried and
				// NEED_VIP is sent only when none was started.
				if (isOnline) {
					listener.onStart();
				} else {
					if (targetQuality.ordinal() < MusicQuality.PERFECT.ordinal()) {
						listener.onStart();
					} else {
						if (q.ordinal() >= MusicQuality.PERFECT.ordinal()) {
							DebugLog.trace(TAG, "要播放的最高音质高于收费音质提示付费");
							if (!isDoKouDian(music, listener, info)) {
								if (listener != null) {
									listener.onError(ErrorCode.NEED_VIP);
								}
							}

						} else {
							DebugLog.trace(TAG, "要播放的最高音质低于收费音质，降级播放");
							music.qualityAuthorized = false;
							listener.onStart();
						}
					}
				}
				break;
			case VIP:
			case SONG_VIP:
			case ALBUM_VIP:
				// Download checks map the code directly: 502 gives NEED_SUPER_VIP, 201 gives
				// NOT_ENOUGH, 0 resets state and starts, and anything else gives NEED_VIP.
				if (isDownload) {
					if (info.errorCode == 502) {
						if (listener != null) {
							listener.onError(ErrorCode.NEED_SUPER_VIP);
						}
					} else if (info.errorCode == 201 || info.errorCode == 0) {
						if (info.errorCode == 201) {
							if (listener != null) {
								listener.onError(ErrorCode.NOT_ENOUGH);
							}
						} else {
							if (listener != null) {
								music.resetDownloadState();
								listener.onStart();
							}
						}

					} else {
						if (listener != null) {
							listener.onError(ErrorCode.NEED_VIP);
						}
					}
					break;
				}
				// Listen code 0 starts for online users. Other users start only if the song is
				// song-pay, and get NEED_VIP otherwise.
				if (info.errorCode == 0) {
					if (ExpiryUtil.isOnline() || UserInfoManager.isOnline()) {
						// 支持手机vip或是车载vip
						music.resetDownloadState();
						listener.onStart();
					} else {
						LogMgr.i(TAG, "");
						DebugLog.trace(TAG, "用户是vip但是不是车载vip");
						if (music.isSongPay()) {
							listener.onStart();
						} else {

							listener.onError(ErrorCode.NEED_VIP);
						}
					}
					return;
				} else if (info.errorCode == 502) {
					if (!isDoKouDian(music, listener, info)) {
						listener.onError(ErrorCode.NEED_SUPER_VIP);
					}
					return;

				} else {
					// For any other code, song-pay songs start after filePath is cleared, unless
					// it points to a try-listen cache file.
					if (music.isSongPay()) {
						if (!FileUtils.isTryCachePath(music.filePath)){
							music.filePath = "";
						}
						listener.onStart();

					} else if (!isDoKouDian(music, listener, info)) {
						listener.onError(ErrorCode.NEED_VIP);
					}
				}

				break;
			case VIP_BUY:
				// VIP_BUY starts when either online flag is set, or when isQualityAllowed rejects
				// the current listen quality for the song's payFlag. Otherwise only song-pay
				// listening starts, and downloads get NEED_VIP.
				if (ExpiryUtil.isOnline() || UserInfoManager.isOnline()
						|| !isQualityAllowed(music, music.getPayFlag(),
						MusicQualityUtils.getListenQuality())) {
					music.resetDownloadState();
					listener.onStart();
				} else {
					DebugLog.trace(TAG, "用户是vip但是不是车载vip");
					if (!isDownload && music.isSongPay()) {
						listener.onStart();
					} else {
						listener.onError(ErrorCode.NEED_VIP);
					}
				}
				break;
			case SONG_BUY:
			case ALBUM_BUY:
				// 数字专辑
				LogMgr.i(TAG, "已经购买过数字专辑歌曲: " + music.rid + "-" + music.name);
				// Bought songs are marked purchased even when the listener is null.
				music.purchased = true;
				if (listener != null) {

					music.resetDownloadState();
					listener.onStart();
				}
				break;
			case SONG:
				if (listener != null) {
					// Songs charged per song can never be downloaded through this path. Listening
					// starts only for songs that are song-pay only.
					if (isDownload) {
						listener.onError(ErrorCode.NEED_SING_SONG);

					} else {
						if (music.isSongPayOnly()) {
							listener.onStart();
						} else {
							listener.onError(ErrorCode.NEED_SING_SONG);
						}
					}

				}
				break;
			case ALBUM:
				if (listener != null) {
					// Same rule for albums: downloads get NEED_ALBUM, and listening starts only
					// when the song is album-pay.
					if (isDownload) {
						listener.onError(ErrorCode.NEED_ALBUM);
					} else {
						if (music.isAlbumPay()) {
							listener.onStart();
						} else {
							listener.onError(ErrorCode.NEED_ALBUM);
						}
					}

				}
				break;
			// Unlisted charge types send no callback, so the caller gets neither onStart nor
			// onError.
			default:
				break;

		}
	}

	private static void dispatchTsResult(DownloadProxy.Quality quality,
			ChargeRequest request, PlaybackListener listener, boolean isNeedQuality) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1838]>>6&1)>0){
			Object[] values = new Object[4];
			values[0]= quality;
			values[1]= request;
			values[2]=listener;
			values[3]=isNeedQuality;
			if(SwordProxy.proxyMoreArgs(values,null,14711).isSupported) {
				return;
			}
		}
		if (request == null || request.getMusics() == null
				|| request.getMusics().size() <= 0) {
			return;
		}

		// Only the three download entrances and SINGLE_LISTEN are handled. Other entrances, like
		// an empty request, produce no callback.
		switch (request.getEntrance()) {
			case SINGLE_DOWNLOAD:
			case MUSIC_CLICK_DOWNLOAD:
			case MUSIC_AUTO_DOWNLOAD:
				dealTsSingleDownload(quality, request, listener);
				break;
			case SINGLE_LISTEN:
				dealTsSingleListen(quality, request, listener);
				break;
			default:
				break;
		}
	}

	/**
	 * 下载鉴权的结果
	 */
	private static void dealTsSingleDownload(DownloadProxy.Quality quality,
			ChargeRequest request, PlaybackListener listener) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1840]>>0&1)>0){
			Object[] values = new Object[3];
			values[0]= quality;
			values[1]=request;
			values[2]= listener;
			if(SwordProxy.proxyMoreArgs(values,null,14721).isSupported) {
				return;
			}
		}
		// Empty or missing song lists, and auth info that is present but disabled, give
		// ERROR_INVALID.
		List<Music> originalMusics = request.getMusics();
		if (originalMusics == null || originalMusics.isEmpty()) {
			LogMgr.e(TAG, "dealTsSingleDownload originalMusics is empty");
			listener.onError(ErrorCode.ERROR_INVALID);
			return;
		}

		Music chargedMusic = originalMusics.get(0);
		if (chargedMusic != null) {
			if (chargedMusic.authInfo != null && !chargedMusic.authInfo.isEnabled()) {
				listener.onError(ErrorCode.ERROR_INVALID);
				return;
			}
		}

		if (chargedMusic == null) {
			listener.onError(ErrorCode.ERROR_INVALID);
		} else {
			// 判断歌曲是否可以播放
			if (chargedMusic.authInfo == null) {
				listener.onStart();
				return;
			}
			MusicAuthResult result = chargedMusic.authInfo.getDownloadResult(request
					.getQuality());
			if (result == null) {
				listener.onStart();
				return;
			}
			// Free and bought results start. Every VIP, SONG or ALBUM type gives NEED_TS_VIP, and
			// other types send no callback.
			switch (result.chargeType) {
				case FREE:
					listener.onStart();
					break;
				case VIP:
				case SONG_VIP:
				case ALBUM_VIP:
				case SONG:
				case ALBUM:
					listener.onError(ErrorCode.NEED_TS_VIP);
					break;
				case VIP_BUY:
				case SONG_BUY:
				case ALBUM_BUY:
					listener.onStart();
					break;
				default:
					break;
			}

		}
	}

	/**
	 * 播放鉴权的结果
	 */
	private static void dealTsSingleListen(DownloadProxy.Quality quality, ChargeRequest request,
			PlaybackListener listener) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1839]>>2&1)>0){
			Object[] values = new Object[3];
			values[0]= quality;
			values[1]=request;
			values[2]= listener;
			if(SwordProxy.proxyMoreArgs(values,null,14715).isSupported) {
				return;
			}
		}
		// Empty lists and a null first song return with no callback to the listener.
		List<Music> originalMusics = request.getMusics();
		if (originalMusics == null || originalMusics.isEmpty()) {
			LogMgr.e(TAG, "dealTsSingleListenSuccess musics is null or empty");
			return;
		}

		Music odlMusic = originalMusics.get(0);
		if (odlMusic == null) {
			LogMgr.e(TAG, "dealTsSingleListenSuccess first music is null");
			return;
		}
		MusicAuthResult info = odlMusic.authInfo.getListenResult(quality);

		LogMgr.i(TAG, "dealTsSingleListenSuccess music" + odlMusic.name + "  chargeType:" + info.chargeType);
		// VIP gives NEED_TS_VIP. FREE also gives it when the auth info reports VIP, and otherwise
		// resets state and starts. VIP_BUY and SONG_BUY start. Other types send no callback.
		switch (info.chargeType) {
			case VIP: {
				listener.onError(ErrorCode.NEED_TS_VIP);
				break;
			}
			case FREE: {
				if (odlMusic.authInfo.isVip()) {
					listener.onError(ErrorCode.NEED_TS_VIP);
				} else {
					odlMusic.resetDownloadState();
					listener.onStart();
				}
				break;
			}
			case VIP_BUY:
			case SONG_BUY: { // 收费
				odlMusic.resetDownloadState();
				listener.onStart();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Fits a requested quality to the song's resources using enum ordinals, where a higher ordinal
	 * means a higher quality. A null request gives Q_LOW, and a song lacking best or lowest
	 * resources keeps the request unchanged. Example: request ordinal 5 with best ordinal 3
	 * becomes the best quality with DOWN_COMPATIBLE; request ordinal 1 with lowest ordinal 2
	 * becomes the lowest with UP_COMPATIBLE.
	 */
	private static DownloadProxy.Quality resolveQuality(Music music,
			DownloadProxy.Quality quality) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1833]>>3&1)>0){
			Object[] values = new Object[2];
			values[0]= music;
			values[1]=quality;
			SwordProxyResult proxyResult=SwordProxy.proxyMoreArgs(values,null,14668);
			if(proxyResult.isSupported) {
				return (DownloadProxy.Quality) proxyResult.result;
			}
		}
		LogMgr.i(TAG, "playProcess -> dealWithMusicQualityDown: quality " + quality + " music: " + music.name);
		if (quality == null) {
			LogMgr.e(TAG, "playProcess -> dealWithMusicQualityDown: quality null");
			return DownloadProxy.Quality.Q_LOW;
		}
		NetResource bestResource = music.getBestResource();
		NetResource worstResource = music.getLowestResource();
		MusicQuality bestQuality = null;
		MusicQuality worstQuality = null;
		if (bestResource == null || worstResource == null) {
			return quality;
		}
		bestQuality = bestResource.quality;
		worstQuality = worstResource.quality;

		DownloadProxy.Quality bestDownloadQuality = MusicQualityUtils.toDownloadQuality(bestQuality);
		DownloadProxy.Quality worstDownloadQuality = MusicQualityUtils.toDownloadQuality(worstQuality);
		DownloadProxy.Quality resultQuality = quality;

		if (bestDownloadQuality != null && bestDownloadQuality.ordinal() < quality.ordinal()) {
			LogMgr.i(TAG, "playProcess -> 设置的音质比最高音质高:" + quality + " 降级为:" + bestDownloadQuality);
			music.setLimitQualityMode(Music.LimitQualityMode.DOWN_COMPATIBLE);
			music.setQuality(bestQuality);
			resultQuality = bestDownloadQuality;
		} else if (worstDownloadQuality != null && worstDownloadQuality.ordinal() > quality.ordinal()) {
			LogMgr.i(TAG, "playProcess -> 设置的音质比最低音质低:" + quality + " 升级为:" + worstDownloadQuality);
			music.setLimitQualityMode(Music.LimitQualityMode.UP_COMPATIBLE);
			music.setQuality(worstQuality);
			resultQuality = worstDownloadQuality;
		} else {
			// Within range, an exact resource returns its quality without touching the song's mode
			// or quality. Otherwise the resource getResourceUpTo finds is used, or failing that
			// the lowest, and the song is marked DOWN_COMPATIBLE.
			NetResource tmpResource = music.getResource(MusicQualityUtils.toMusicQuality(quality));
			NetResource ut = music.getResourceUpTo(MusicQualityUtils.toMusicQuality(quality));
			if (tmpResource != null) {
				return MusicQualityUtils.toDownloadQuality(tmpResource.quality);
			}
			if (ut != null) {
				resultQuality = MusicQualityUtils.toDownloadQuality(ut.quality);
			} else {
				if (worstDownloadQuality != null)
					resultQuality = worstDownloadQuality;
			}
			LogMgr.i(TAG, "playProcess -> 没有设定的音质:" + quality + " 降级为:" + resultQuality);
			music.setLimitQualityMode(Music.LimitQualityMode.DOWN_COMPATIBLE);
			music.setQuality(MusicQualityUtils.toMusicQuality(resultQuality));
		}
		return resultQuality;
	}

	private static void doKouDian(String tryListenQuality,
			final PlaybackListener listener, final Music music) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1845]>>1&1)>0){
			Object[] values = new Object[3];
			values[0]= tryListenQuality;
			values[1]=listener;
			values[2]= music;
			if(SwordProxy.proxyMoreArgs(values,null,14762).isSupported) {
				return;
			}
		}
		// The result arrives asynchronously, so the caller's isDoKouDian returns true before the
		// listener is told anything.
		KwOpenApi.fetchTryToken(tryListenQuality,music.rid,new DataCallback<PayWrapper>() {
			@Override
			public void onResult(ApiResponse<PayWrapper> response) {
				if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1825]>>3&1)>0){
					if(SwordProxy.proxyOneArg(response,this,14604).isSupported) {
						return;
					}
				}
				LogMgr.i(TAG, "扣点操作 doKouDian:" + response.getCode() + " " + response.getReason() + "  " + response.getMessage()+" music:"+music.name);
				if (response.isOk()) {
					if (response.getData() != null) {
						PayWrapper tryTokenInfo = response.getData();
						// Example: points 10 with a returned code of 3 stores 7, while points 2
						// with a code of 3 stores 0 because negatives are clamped.
						int remainingPoints = points - tryTokenInfo.getCode();
						LogMgr.i(TAG,"扣点操作 remainingPoints:"+remainingPoints);
						ModuleProvider.getSettingManager().setRemainingPoints(remainingPoints < 0 ? 0 : remainingPoints);

						if (tryTokenInfo.getInfo() != null) {
							LogMgr.i(TAG,
									"扣点操作 tryTokenInfo.getTryTokenInfoChild():" + tryTokenInfo.getInfo().toString());
							//设置到extraInfo
							String token = JsonHelper.toJson(tryTokenInfo.getInfo());
							music.extraInfo = token;
							music.coverUrl = token;
							music.tryListenAuthorized = true;
							LogMgr.i(TAG,"扣点操作 扣点成功 music:"+music.name);
							if (listener != null) {
								listener.onStart();
							}
						} else {
							if (listener != null) {
								listener.onError(ErrorCode.NEED_VIP);
							}
						}
					} else {
						if (listener != null) {
							listener.onError(ErrorCode.NEED_VIP);
						}
					}
				} else {
					// A failure message of "-105" maps to NO_POINT. Every other failure, and a
					// success without data or info, gives NEED_VIP.
					if ("-105".equals(response.getMessage())) {
						if (listener != null) {
							listener.onError(ErrorCode.NO_POINT);
						}
					} else {
						if (listener != null) {
							listener.onError(ErrorCode.NEED_VIP);
						}
					}
				}
			}
		});
	}

	/**
	 * Returns true only after starting doKouDian, which then owns the listener callback. Callers
	 * must send their own error only on false. Songs that are not play-free and non-VIP users
	 * always return false.
	 */
	private static boolean isDoKouDian(Music music, PlaybackListener listener,
			MusicAuthResult info) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1846]>>4&1)>0){
			Object[] values = new Object[3];
			values[0]= music;
			values[1]=listener;
			values[2]=info;
			SwordProxyResult proxyResult=SwordProxy.proxyMoreArgs(values,null,14773);
			if(proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		if (!music.isPlayFree()) {
			return false;
		}
		// The try-listen setting picks the tier. The song's resource up to that tier must match
		// the tier's check, such as isLossless for "TYR_FLAC". If the lookup throws, musicQuality
		// stays FLUENT and the check fails.
		String tryListenQuality = ModuleProvider.getSettingManager().getTryListenQuality();
		MusicQuality musicQuality = MusicQuality.FLUENT;
		LogMgr.i(TAG,"扣点操作 isDoKouDian tryListenQuality "+tryListenQuality+"  musicQuality:"+musicQuality+"  isLogin:"+UserInfoManager.isVip()
				+"  isPlayFree:"+music.isPlayFree() +" chargeType:"+info.chargeType+" music:"+music.name);
		if (UserInfoManager.isVip() && music.isPlayFree()) {
			switch (tryListenQuality) {
				case "TYR_FLAC":
					try {
						musicQuality = music.getResourceUpTo(MusicQuality.LOSSLESS).quality;
					} catch (Exception e) {
						LogMgr.e(TAG, " m:isDoKouDian1 ", e);
					}
					if (musicQuality.isLossless()) {
						doKouDian("TYR_FLAC", listener, music);
						return true;
					}
					break;
				case "TYR_SUPER_QUALITY":
					try {
						musicQuality = music.getResourceUpTo(MusicQuality.PERFECT).quality;
					} catch (Exception e) {
						LogMgr.e(TAG, " m:isDoKouDian2 " + e.getMessage());
					}
					if (musicQuality.isPerfect()) {
						doKouDian("TYR_SUPER_QUALITY", listener, music);
						return true;
					}
					break;
				case "TYR_HR":
					try {
						musicQuality = music.getResourceUpTo(MusicQuality.HIRES).quality;
					} catch (Exception e) {
						LogMgr.e(TAG, " m:isDoKouDian3  " + e.getMessage());
					}
					if (musicQuality.isHiRes()) {
						doKouDian("TYR_HR", listener, music);
						return true;
					}
					break;
				case "TYR_REALLY_QUALITY":
					try {
						musicQuality = music.getResourceUpTo(MusicQuality.ZPLY).quality;
					} catch (Exception e) {
						LogMgr.e(TAG, " m:isDoKouDian5  " + e.getMessage());
					}
					// This tier accepts either a ZPLY resource or one matching isZpga501.
					if (musicQuality.isZply() || musicQuality.isZpga501()) {
						doKouDian("TYR_REALLY_QUALITY", listener, music);
						return true;
					}
					break;
				case "TYR_DOLBY":
					try {
						musicQuality = music.getResourceUpTo(MusicQuality.DB).quality;
					} catch (Exception e) {
						LogMgr.e(TAG, " m:isDoKouDian4 " + e.getMessage());
					}
					if (musicQuality.isDolby()) {
						doKouDian("TYR_DOLBY", listener, music);
						return true;
					}
					break;
			}
		}
		return false;
	}

	private static boolean checkNeedLogin(
			PlaybackListener listener, boolean isFree) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1838]>>2&1)>0){
			Object[] values = new Object[2];
			values[0]= listener;
			values[1]=isFree;
			SwordProxyResult proxyResult=SwordProxy.proxyMoreArgs(values,null,14707);
			if(proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		// Returns true only when strong login is needed and a listener exists to receive
		// NEED_LOGIN. With a null listener the caller carries on as if no login were needed.
		if (StrongLoginManager.getInstance().needStrongLogin(isFree)) {
			LogMgr.i(TAG, "checkMusicBeforePlay play need login ");
			if (listener != null) {
				listener.onError(ErrorCode.NEED_LOGIN);
				return true;
			}
		}
		return false;
	}

	/**
	 * 鉴定当前音质是否符合
	 *
	 * @param payFlag
	 *            付费标志
	 * @param targetQuality
	 *            目标音质
	 */
	public static boolean isQualityAllowed(Music music, int payFlag, MusicQuality targetQuality) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1845]>>6&1)>0){
			Object[] values = new Object[3];
			values[0]= music;
			values[1]=payFlag;
			values[2]= targetQuality;
			SwordProxyResult proxyResult=SwordProxy.proxyMoreArgs(values,null,14767);
			if(proxyResult.isSupported) {
				return (boolean) proxyResult.result;
			}
		}
		// payFlag holds two bit rows per quality. The bit at ordinal - 1 must be set, and the bit
		// at ordinal + 15 decides the result. For example, ordinal 3 checks bits 2 and 18, and a
		// payFlag of 0 is rejected before any bit is read.
		if (payFlag == 0)
			return false;
		if (TempPayAccount.getBit(payFlag, targetQuality.ordinal() - 1) == 0)
			return false;
		if (TempPayAccount.getBit(payFlag, targetQuality.ordinal() + 16 - 1) == 1)
			return true;
		return false;
	}

	/**
	 * 请求音源地址鉴权信息
	 */
	private static void fetchSourceThenCharge(final Music music,
			final boolean forceCharge, final int maxCount, final ChargeRequest request,
			final PlaybackListener listener) {
		if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1843]>>5&1)>0){
			Object[] values = new Object[5];
			values[0]= music;
			values[1]= forceCharge;
			values[2]=maxCount;
			values[3]=request;
			values[4]=listener;
			if(SwordProxy.proxyMoreArgs(values,null,14750).isSupported) {
				return;
			}
		}
		// 已有多个音源时直接处理音质结果，否则先请求音源
		if (music.getBestResource() != null && music.getResources().size() > 1 && music.getBestResource().size != 0) {
			dealQualityResult(music, (MusicChargeRequest) request, listener);

		} else {
			// A successful fetch continues in dealQualityResult. A failure reports
			// FETCH_SOURCE_FAILD, and no charge result is read.
			QualityChecker qualityChecker = new QualityChecker();
			qualityChecker.requestAuth(music, new QualityChecker.QualityCallback() {

				@Override
				public void onSuccess() {
					if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1823]>>7&1)>0){
						if(SwordProxy.proxyOneArg(null,this,14592).isSupported) {
							return;
						}
					}
					dealQualityResult(music, (MusicChargeRequest) request, listener);
				}

				@Override
				public void onFailed() {
					if(SwordSwitches.switches1!=null&&(SwordSwitches.switches1[1824]>>3&1)>0){
						if(SwordProxy.proxyOneArg(null,this,14596).isSupported) {
							return;
						}
					}
					if (listener != null) {
						listener.onError(ErrorCode.FETCH_SOURCE_FAILD);
					}
				}
			});

		}
	}

}
