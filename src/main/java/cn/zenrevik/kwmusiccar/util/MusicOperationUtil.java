/*
 * Static helpers that carry out user actions on songs and song lists, and answer yes/no questions
 * about a single song. The actions work through the managers from ModuleProvider: recording recent
 * plays, deleting songs after a confirm dialog, queuing a download at a chosen quality, toggling
 * membership of the 我喜欢听 list, and writing source paths onto lists. Results reach the user as
 * toasts and dialogs. Most predicates branch on musicType, where types 1 and 3 are set apart from
 * ordinary songs, and some of them gate the actions; for example, toggleFavorite first calls
 * isDownloadable and then isFavorited. Most methods first test one bit of a SwordSwitches byte.
 * The only shared state is the timestamp that throttles cloud syncs.
 */
package cn.zenrevik.kwmusiccar.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import feature.DownloadSwitch;
import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectOption;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.mod.Vinyl.VinylCollectManager;
import cn.zenrevik.mod.Vinyl.VinylResultCallback;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsEvents;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.mod.list.ListTypeUtils;
import cn.zenrevik.unkeep.mod.list.cloud.v2.CloudManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 音乐操作工具类
 * 各方法开头的 SwordSwitches 判断为热修复开关：开关命中时由 SwordProxy 代理执行
 */
public class MusicOperationUtil {

    /**
     * Wall-clock time in milliseconds of the last sync that syncCloudListThrottled let through. It
     * is shared by every caller in the process and starts at 0, so the first call goes through.
     */
    private static long lastCloudSyncTime = 0;
    /**
     * Minimum gap between two triggered syncs, in milliseconds.
     */
    private static final long CLOUD_SYNC_MIN_INTERVAL = 2000L;

    /**
     * 删除音乐确认回调接口
     */
    public interface OperationCallback {
        /**
         * Called by the confirmDeleteMusic dialog only after the positive button has deleted the
         * selected songs.
         */
        void onSuccess();
        /**
         * Called for any button other than the positive one; no songs are deleted in that case.
         */
        void onCancel();
    }

    // ==================== 历史记录操作 ====================

    /**
     * 记录播放历史
     * @param music 音乐对象
     */
    public static void recordRecentPlay(Music music) {
        // The proxy is consulted only when the tested bit is set. The normal body below runs
        // whenever the bit is clear or the proxy reports isSupported as false.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[678] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(music, null, 5431).isSupported) {
            return;
        }
        // A null song is ignored, so nothing is recorded.
        if (music == null) return;
        
        // Each musicType goes to its own recent list: 0 to 最近播放, 1 to 黑胶最近播放 and 3 to 51最近播放. Any
        // other type, for example 2, is not recorded anywhere.
        if (music.musicType == 0) {
            ModuleProvider.getListManager().insertMusic("最近播放", music, 0);
        } else if (music.musicType == 1) {
            ModuleProvider.getListManager().insertMusic("黑胶最近播放", music, 0);
        } else if (music.musicType == 3) {
            ModuleProvider.getListManager().insertMusic("51最近播放", music, 0);
        }
    }

    /**
     * 恢复上次播放列表
     */
    public static void restorePreviousPlayList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[681] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 5454).isSupported) {
            return;
        }
        // When there is no previous list, the method does nothing; this includes leaving the
        // config entry untouched.
        MusicList preMusicList = ModuleProvider.getPlayQueue().getPreMusicList();
        if (preMusicList != null) {
            String listName = preMusicList.getName();
            List<Music> prevListData = preMusicList.toList();
            // Removes the songs the previous list holds from the manager's list with the same
            // name. It uses the list's own name and contents, so only those songs are affected.
            ModuleProvider.getListManager().deleteMusic(listName, prevListData);
            // Clears the lyrics download status to NONE after the list is removed.
            LyricsEvents.notifyStatus(null, LyricsDefine.DownloadStatus.NONE);
            // Resets the key_pre_play_list_from entry in the appconfig section to "-1", passing
            // true as the final argument.
            ConfigManager2.setString("appconfig", "key_pre_play_list_from", "-1", true);
        }
    }

    // ==================== 云端同步 ====================

    /**
     * 限流的云端列表同步
     * 两次同步之间至少间隔 2 秒
     */
    public static void syncCloudListThrottled() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[690] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 5525).isSupported) {
            return;
        }
        // Example: if the last sync ran at 10000 and now is 11500, the gap of 1500 is below 2000
        // and nothing happens; at 12000 the sync runs and the timestamp moves to 12000.
        long now = System.currentTimeMillis();
        // Math.abs also lets a sync through when the clock has moved back by at least 2 seconds,
        // because the negative difference becomes positive.
        if (Math.abs(now - lastCloudSyncTime) >= CLOUD_SYNC_MIN_INTERVAL) {
            lastCloudSyncTime = now;
            CloudManager.getInstance().trySynchronize();
            // Logs only when a sync was actually triggered, so throttled calls leave no log line.
            KwLogManager.infoPlain("cloudSyc", "cloudSyc");
        }
    }

    // ==================== 音乐删除操作 ====================

    /**
     * 确认删除音乐
     * @param context 上下文
     * @param musicList 当前音乐列表
     * @param select 要删除的音乐
     * @param callback 操作结果回调
     */
    public static void confirmDeleteMusic(Context context, MusicList musicList, List<Music> select, OperationCallback callback) {
        // All four arguments are handed to the proxy in one array, in parameter order.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[683] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, musicList, select, callback}, null, 5465).isSupported) {
            return;
        }
        // A null context ends the call after an error log, and the callback gets neither onSuccess
        // nor onCancel.
        if (context == null) {
            KwLogManager.error("KwLog", "delete music fail, context is null");
            return;
        }
        
        // The dialog shows a title, a message, a delete button and a cancel button. All work
        // happens later, in the click listener, not in this method.
        DialogUtils.showTwoButtonDialog(context, context.getString(R.string.dialog_title), 
                context.getString(R.string.del_music_msg), 
                context.getString(R.string.delete_music), 
                context.getString(R.string.cancle), 
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int v) {
                // The listener has its own switch bit and passes itself to the proxy as the
                // target.
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[667] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{dialog, v}, this, 5339).isSupported) {
                    return;
                }
                // musicList is first read here, when a button is clicked, so it must be non-null
                // by that time. The dialog is dismissed before any deletion runs.
                String listName = musicList.getName();
                ListType listType = musicList.getType();
                dialog.dismiss();
                
                // Only BUTTON_POSITIVE deletes; the negative button and any other value lead to
                // onCancel.
                if (v == DialogInterface.BUTTON_POSITIVE) {
                    // Songs in local list types are removed through the session manager (with
                    // true) and through MainService. Songs in any other list are removed only from
                    // the list with this name.
                    if (ListTypeUtils.isLocalType(listType)) {
                        ModuleProvider.getSessionManager().deleteMusics(select, true);
                        MainService.getInstance().deleteMusics(select);
                    } else {
                        ModuleProvider.getListManager().deleteMusic(listName, select);
                    }
                    // The callback is optional; a null callback skips the notification but not the
                    // deletion.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            }
        });
    }

    // ==================== 下载相关操作 ====================

    /**
     * 显示下载音质选择对话框
     * @param context 上下文
     * @param music 音乐对象
     */
    public static void showDownloadQualityDialog(Context context, Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[671] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, music}, null, 5369).isSupported) {
            return;
        }
        // The checks run in order: network, free space, then context. The toasts use the
        // application context, so they still appear when the passed context is null.
        if (!NetworkStateUtil.isAvailable()) {
            ToastUtil.postToast(App.getAppContext().getString(
                    R.string.network_no_available));
            return;
        }
        if (!FileUtils.hasEnoughSpace()) {
            ToastUtil.postToast(App.getAppContext().getString(
                    R.string.no_space_tip));
            return;
        }

        // Reached only when network and space are fine; a null context then returns silently, with
        // no toast.
        if (context == null)
            return;

        DialogUtils.showChooseQualityDialog(context, music, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[666] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 5332).isSupported) {
                    return;
                }
                SelectOption option = (SelectOption) adapter.getItem(position);
                // The option's iconRes is used as an index into MusicQuality.values(). It must
                // therefore lie between 0 and values().length - 1, or the lookup throws.
                MusicQuality musicQuality = MusicQuality.values()[option.iconRes];
                Log.d("kuwolog", "down quality:" + musicQuality.toString());
                // Queues the song in the download manager at the chosen quality, with true as the
                // third argument.
                ModuleProvider.getDownloadManager().addMusic(music, musicQuality, true);
            }
        });
    }

    // ==================== 收藏操作 ====================

    /**
     * 切换音乐收藏状态
     * @param music 音乐对象
     * @param sourceType 来源类型（用于日志）
     * @return 0=操作成功，负数=失败或未执行
     */
    public static int toggleFavorite(Music music, int sourceType) {
        // When the proxy handles the call, its result is unboxed as the Integer return value.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[674] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, sourceType}, null, 5394);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A song that fails isDownloadable returns -1 without any toast. Such a song is, for
        // example, type 3, has rid 0, is restricted, or comes from a VIP pay song list.
        if (!isDownloadable(music)) {
            return -1;
        }

        // For non-VIP users, a task is handed to MessageDispatcher.cancelMessage that shows the
        // notice dialog on MainActivity when an instance exists. The method returns right away
        // without waiting for that task.
        if (!UserInfoManager.isVip()) {
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[666] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5331).isSupported) {
                        return;
                    }
                    MainActivity activity = MainActivity.getInstance();
                    if (activity != null) {
                        DialogUtils.showNoticeDialog(activity);
                    }
                }
            });
            // -100 marks the non-VIP case, separately from the -1 and -2 failures.
            return -100;
        }

        // 黑胶音乐特殊处理
        if (music.musicType == 1) {
            // For type 1 songs, the result is the vinyl path's return value: 0 once the request
            // starts, -101 for null.
            return toggleVinylFavorite(music);
        }

        // Whether to add or remove depends on whether the song is currently in the 我喜欢听 list.
        if (!isFavorited(music)) {
            // 收藏
            int status = ModuleProvider.getListManager().insertMusic("我喜欢听", music, 0);
            // Status -1 shows the failure toast and falls through to the final return -1. Status
            // -2 means the list is full and is returned as -2. Any other status counts as success
            // and returns 0.
            if (-1 == status) {
                ToastUtil.postToast(App.getInstance().getString(R.string.favorite_fail_tips));
            } else if (-2 == status) {
                ToastUtil.postToast("收藏失败，列表已达到上限");
                return status;
            } else {
                ToastUtil.postToast(App.getInstance().getString(R.string.favorite_success_tips));
                // A successful add is reported twice: once to LogReporter as Like, and once to
                // logFavoriteAction with isFavorite set to true.
                LogReporter.logMusicOperation(MusicOperationLog.OperationType.Like, music, null, -1);
                logFavoriteAction(music, sourceType, true);
                return 0;
            }
        } else {
            // 取消收藏
            int status = ModuleProvider.getListManager().removeMusic("我喜欢听", music);
            // Only status 1 from removeMusic counts as removed; every other value shows the
            // failure toast and returns -1.
            if (1 == status) {
                ToastUtil.postToast(App.getInstance().getString(R.string.unfavorite_success_tips));
                LogReporter.logMusicOperation(MusicOperationLog.OperationType.UnLike, music, null, -1);
                logFavoriteAction(music, sourceType, false);
                return 0;
            } else {
                ToastUtil.postToast(App.getInstance().getString(R.string.unfavorite_fail_tips));
                return -1;
            }
        }
        // Reached only when insertMusic returned -1.
        return -1;
    }

    /**
     * 切换黑胶音乐收藏状态
     */
    private static int toggleVinylFavorite(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[674] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 5397);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null song returns -101 before any request is built.
        if (music == null) return -101;
        
        // The album info combines the current user's id with the song's artist, album and album
        // id. The flag is "0" when getFlag() is 0 and "1" for any other value.
        VinylAlbumInfo vinylAlbumInfo = new VinylAlbumInfo();
        vinylAlbumInfo.setUserId(UserInfoManager.getUserInfo().getUserId());
        vinylAlbumInfo.setArtist(music.artist);
        vinylAlbumInfo.setAlbum(music.album);
        vinylAlbumInfo.setAlbumId(music.albumId);
        vinylAlbumInfo.setFlag(music.getFlag() == 0 ? "0" : "1");
        // The method returns 0 regardless of the result code that later reaches this callback, so
        // callers learn the outcome only from the toast.
        VinylCollectManager.getInstance().toggleCollect(vinylAlbumInfo, new VinylResultCallback() {
            @Override
            public void onResult(int result) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[666] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(result, this, 5336).isSupported) {
                    return;
                }
                // Codes 1 and 2 show the login and network tips, codes 3 and 5 show the collected
                // toast, codes 4 and 6 show the uncollected toast, and code 7 shows the failure
                // toast. Code 0 and any code above 7 show nothing.
                switch (result) {
                    case 1:
                        ToastUtil.postToast(App.getAppContext().getString(
                                R.string.login_tip_dialog1));
                        break;
                    case 2:
                        ToastUtil.postToast(App.getAppContext().getString(
                                R.string.network_no_available));
                        break;
                    case 3:
                    case 5:
                        ToastUtil.postToast(App.getAppContext().getString(
                                R.string.collect_vinyl_success));
                        break;
                    case 4:
                    case 6:
                        ToastUtil.postToast(App.getAppContext().getString(
                                R.string.uncollect_vinyl_success));
                        break;
                    case 7:
                        ToastUtil.postToast(App.getAppContext().getString(
                                R.string.vinyl_fav_fail));
                        break;
                    default:
                        break;
                }
            }
        });
        return 0;
    }

    // ==================== 音效操作 ====================

    /**
     * 显示音效不可用提示
     * 当播放器音效状态为 1 且正在播放黑胶/51音乐时显示
     * @param activity 当前Activity
     * @return true-已显示提示，false-不需要显示提示
     */
    public static boolean showEffectBlockedTip(Activity activity) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[688] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(activity, null, 5508);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An absent, finishing or destroyed activity returns false without showing a dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        // True only when the player's effect state equals 1 and the current song is type 1 or 3.
        // If there is no current song, isSpecialTypeMusic returns false.
        boolean is51Music = PlayerStateManager.getInstance().getPlayerState().getEffectState() == 1 && isSpecialTypeMusic(ModuleProvider.getPlayQueue().getCurrentMusic());
        if (is51Music) {
            // The confirm dialog has a single acknowledge button and no listener. After it is
            // shown, the method returns true.
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.dialog_title), activity.getString(R.string.dialog_5_1_cannot_effect_tip), activity.getString(R.string.i_know), null);
            return true;
        }
        return false;
    }

    // ==================== 状态判断方法 ====================

    /**
     * 判断音乐是否已下载
     * @param music 音乐对象
     * @return true=已下载
     */
    public static boolean isDownloaded(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[680] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 5447);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Local files count as downloaded without checking any list. Other songs must be in the
        // list named by LIST_DOWNLOAD_FINISHED, and a missing list gives false.
        if (music != null) {
            if (music.isLocalFile()) {
                return true;
            } else {
                MusicList musicList = ModuleProvider.getListManager().getList(ListType.LIST_DOWNLOAD_FINISHED.getListName());
                return musicList != null && musicList.contains(music);
            }
        }
        return false;
    }

    /**
     * 判断歌曲文件是否较大：播放音质为无损及以上
     */
    public static boolean isLargeFile(Music music) {
        if (music == null) {
            return false;
        }
        // Compares the int quality with the ordinal of LOSSLESS, so LOSSLESS and any quality after
        // it in enum order count as large.
        return MusicQualityUtils.getMusicQuality(music) >= MusicQuality.LOSSLESS.ordinal();
    }

    /**
     * 判断音乐是否已收藏
     * @param music 音乐对象
     * @return true=已收藏
     */
    public static boolean isFavorited(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[675] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 5404);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (music == null) return false;
        
        // A missing 我喜欢听 list means the song is not favourited.
        MusicList musicList = ModuleProvider.getListManager().getList("我喜欢听");
        if (musicList == null) {
            return false;
        }

        // Membership is decided by indexOf, so it follows MusicList's own matching of songs; -1
        // means the song is absent.
        return -1 != musicList.indexOf(music);
    }

    /**
     * 判断是否为特殊类型音乐（黑胶/51音乐）
     */
    public static boolean isSpecialTypeMusic(Music music) {
        if (music == null) return false;
        // Types 3 and 1 are special; a null song is not.
        return music.musicType == 3 || music.musicType == 1;
    }

    /**
     * 判断特殊类型功能是否被禁用，始终返回false
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * 判断音乐是否可在线播放
     * @param music 音乐对象
     * @return true=可以播放
     */
    public static boolean isPlayableOnline(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[677] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 5420);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike isPaidMusic, a null song is treated here as playable.
        if (music == null) return true;
        if (isFeatureDisabled()) return false;
        // Type 1 and type 3 songs and restricted songs cannot be played online; every other song
        // can.
        return music.musicType != 1 && music.musicType != 3 && !music.isRestricted();
    }

    /**
     * 判断是否为普通音乐
     */
    public static boolean isRegularMusic(Music music) {
        // isRegularMusic, isRegularMusicType and isRegularMusicKind apply the same test, and each
        // treats null as regular.
        if (music == null) return true;
        return music.musicType != 1 && music.musicType != 3;
    }

    /**
     * 判断是否为付费音乐
     */
    public static boolean isPaidMusic(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[680] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 5445);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (music == null) return false;
        // Only pay types 1 and 3 count as paid; 0, 2 and any other value do not.
        return music.getPayType() == 1 || music.getPayType() == 3;
    }

    /**
     * 判断是否为普通音乐类型（排除黑胶和51音乐）
     * @param music 当前音乐
     * @return true-普通音乐（可操作），false-黑胶或51音乐
     */
    public static boolean isRegularMusicType(Music music) {
        if (music == null) return true;
        return music.musicType != 1 && music.musicType != 3;
    }

    /**
     * 判断是否可以下载音乐
     * @return true=可以下载
     */
    public static boolean canDownloadMusic(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[676] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 5414);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The global DownloadSwitch is checked first. When it is off, the result is false for
        // every song, null included. When it is on, a null song gives true, and types 1 and 3 and
        // restricted songs give false.
        return DownloadSwitch.isEnabled() && (music == null || (music.musicType != 3 && music.musicType != 1 && !music.isRestricted()));
    }

    /**
     * 判断是否为普通音乐类型（不包含黑胶和51音乐）
     * @param music 音乐对象
     * @return true=普通音乐
     */
    public static boolean isRegularMusicKind(Music music) {
        if (music == null) return true;
        return music.musicType != 1 && music.musicType != 3;
    }

    /**
     * 判断音乐是否可收藏（黑胶和51音乐不可收藏）
     */
    public static boolean canFavoriteMusic(Music music) {
        // The result equals isRegularMusicKind, so a null song counts as favoritable.
        return isRegularMusicKind(music);
    }

    /**
     * 判断音乐是否支持切换音质（黑胶和51音乐不支持）
     */
    public static boolean supportsQuality(Music music) {
        return isRegularMusicKind(music);
    }

    /**
     * 判断音乐是否可下载
     * @param music 音乐对象
     * @return true=可下载
     */
    public static boolean isDownloadable(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[676] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 5410);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (music == null) return true;
        // Unlike canDownloadMusic, type 1 is not excluded here, the rid must be positive, and
        // songs whose psrc marks a VIP pay song list are excluded. Example: a type 1 song with rid
        // 42, no restriction and an ordinary psrc returns true.
        return music.musicType != 3 && music.rid > 0L && !music.isRestricted() && !SourceType.isVIPPaySongList(music.psrc);
    }

    // ==================== 日志相关 ====================

    /**
     * 记录收藏/取消收藏行为的日志埋点
     */
    public static void logFavoriteAction(Music music, int sourceType, boolean isFavorite) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[689] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, sourceType, isFavorite}, null, 5516).isSupported) {
            return;
        }
        // The appconfig flag isIndividualLogShow defaults to true. When it is false, or the song
        // is null, nothing is logged.
        if (!ConfigManager2.getBoolean("appconfig", "isIndividualLogShow", true) || music == null) {
            return;
        }

        StringBuilder selectContent = new StringBuilder();
        // Produces text such as RID:123|NA:name|AR:artist|AL:album|SOURCE_TYPE:5. When psrc is
        // set, |PSRC: and its value are appended.
        selectContent.append("RID:").append(music.rid).append("|NA:").append(music.name)
                .append("|AR:").append(music.artist).append("|AL:").append(music.album)
                .append("|SOURCE_TYPE:").append(sourceType);
        if (music.psrc != null) {
            selectContent.append("|PSRC:").append(music.psrc);
            music.getPsrcInfo();
        }

        if (isFavorite) {
            // A favourite with a positive rid logs RD_FAVOR_MUSIC; a rid of 0 or below logs the
            // local variant. Removing a favourite always logs RD_UNFAVOR_MUSIC, whatever the rid.
            if (music.rid > 0L) {
                LogGuard.filterLogEvent(LogDef.LogType.RD_FAVOR_MUSIC.name(), selectContent.toString(), 0);
            } else {
                LogGuard.filterLogEvent(LogDef.LogType.RD_FAVOR_MUSIC_LOCAL.name(), selectContent.toString(), 0);
            }
        } else {
            LogGuard.filterLogEvent(LogDef.LogType.RD_UNFAVOR_MUSIC.name(), selectContent.toString(), 0);
        }
    }

    // ==================== 播放源设置 ====================

    /**
     * 为音乐列表设置来源路径（直接更新音乐对象）
     * @param musicList 音乐列表
     * @param sourceType 来源类型
     */
    public static void applySourceToList(MusicList musicList, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[687] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicList, sourceType}, null, 5498).isSupported) {
            return;
        }
        // Builds the path from a root-based source type, then writes only originPsrc and leaves
        // psrc unchanged. The null check on the list is done in setListSourcePath.
        String sourcePath = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        setListSourcePath(musicList, sourcePath);
    }

    /**
     * 设置列表来源路径
     * @param musicList 音乐列表
     * @param sourcePath 来源路径
     */
    public static void setListSourcePath(MusicList musicList, String sourcePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[687] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicList, sourcePath}, null, 5501).isSupported) {
            return;
        }
        if (musicList == null) {
            return;
        }
        // Walks the list by index and skips null entries.
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (music != null) {
                music.originPsrc = sourcePath;
            }
        }
    }

    /**
     * 为音乐列表设置来源（只设置 psrc）
     * @param musicList 音乐列表
     * @param sourceType 来源类型
     */
    public static void applyListSourceNoSync(MusicList musicList, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[685] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicList, sourceType}, null, 5483).isSupported) {
            return;
        }
        // Passing false means only psrc is written, and originPsrc keeps its old value.
        applyListSource(musicList, sourceType, false);
    }

    /**
     * 为音乐列表设置来源（带可选的同步选项）
     * @param musicList 音乐列表
     * @param sourceType 来源类型
     * @param syncToList 是否同时设置 originPsrc
     */
    public static void applyListSource(MusicList musicList, SourceType sourceType, boolean syncToList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[685] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicList, sourceType, syncToList}, null, 5485).isSupported) {
            return;
        }
        if (musicList == null) {
            return;
        }
        // The path is generated once and the same string is assigned to every song.
        String sourcePath = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();

        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (music != null) {
                music.psrc = sourcePath;
                // With syncToList true, originPsrc receives the same path as psrc.
                if (syncToList) {
                    music.originPsrc = sourcePath;
                }
            }
        }
    }

    /**
     * 为音乐列表设置来源（操作 List<Music>）
     */
    public static void applyMusicSource(List<Music> musicList, SourceType sourceType, boolean syncList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[684] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicList, sourceType, syncList}, null, 5474).isSupported) {
            return;
        }
        if (musicList == null) {
            return;
        }
        // Works like applyListSource, but on a plain List, with the path generated only after the
        // null check.
        String sourcePath = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        setMusicSourcePath(musicList, sourcePath, syncList);
    }

    /**
     * 设置音乐列表的来源路径（操作 List<Music>）
     */
    public static void setMusicSourcePath(List<Music> musicList, String sourcePath, boolean syncList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[684] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musicList, sourcePath, syncList}, null, 5479).isSupported) {
            return;
        }
        if (musicList == null) {
            return;
        }
        // Null entries are skipped. psrc is always set, and originPsrc is set only when syncList
        // is true.
        for (Music music : musicList) {
            if (music != null) {
                music.psrc = sourcePath;
                if (syncList) {
                    music.originPsrc = sourcePath;
                }
            }
        }
    }
}
