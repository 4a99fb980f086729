/*
 * Runs the app's main screen. It keeps a static reference to itself, sets up the navigation host,
 * bottom tip bar, side play controller and pendant ad, and turns player, download and audiobook
 * events into toasts, dialogs and jumps to pay pages. onCreate does this setup in a fixed order,
 * marks the activity initialized, and only then handles the starting intent; later intents arrive
 * through onNewIntent. The play error handlers share currentDialog, and each new dialog dismisses
 * the previous one first. onDestroy removes the listeners and pending tasks, closes the dialogs
 * and clears the static reference.
 */
package cn.zenrevik.kwmusiccar.ui;

import ad.AdInfo;
import ad.AdApi;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.navigation.PageOperationHelper;
import app.book.BookApi;
import app.book.ErrorInfo;
import app.book.ResultCallback;
import app.book.model.SessionTime;
import app.callback2.ResponseHandler;
import app.flags2.MonitorResult;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.metrics.FpsLogger;
import app.module.ModuleProvider;
import observer.DownloadObserver;
import app.observer.OnPlayerEventListener;
import app.player.listener.EmptyPlayDelegateListener;
import app.settings.SettingStore;
import app.valrolio.ActionBroadcaster;
import app.valrolio.ActionResult;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.permission.PermissionManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.commercialization.AdPendantCtrl;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.mod.playcontrol.VerticalPlayController;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;

import com.alhs.dex2c.EntryPoint;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import eventbus.EventBus;
import eventbus.EventType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the activity being
     * destroyed, so an older instance's destroy never clears a newer one. Readers should go
     * through getInstance, which also filters out finishing or destroyed activities.
     */
    private static MainActivity instance;
    private static final short[] TAG_CODES;
    /**
     * The log tag used by onDestinationChanged, initNavigation, openDeepLink and jumpToVipPage.
     */
    private static final String TAG;
    /**
     * True only between the end of onCreate's setup and onDestroy. getActiveInstance requires it,
     * and onNewIntent handles an intent at once only when it is set.
     */
    private static volatile boolean sInitialized;
    public static volatile boolean sRunning;

    /**
     * Created in initViews and released and nulled in onDestroy. Every use null-checks it, so
     * calls made outside that window do nothing.
     */
    private VerticalPlayController playController;
    /**
     * Per radio list id, the number of distinct songs that hit NEED_VIP. The NEED_VIP radio branch
     * clears it whenever the radio id changes and shows the radio quality dialog once a stored
     * count reaches 5.
     */
    private final Map<Integer, Integer> retryCountMap = new HashMap<>();
    private int currentRetryCount = 0;
    /**
     * Holds the radio id of the last radio list that hit NEED_VIP, so a change of list resets the
     * counters.
     */
    private int lastListType;
    /**
     * The last song counted in the NEED_VIP radio branch. Repeated errors for the same song are
     * counted once.
     */
    private Music previousMusic;
    /**
     * Null when the layout has no nav_host_fragment; the methods that navigate return early in
     * that case.
     */
    public KwNavHostFragment navHostFragment;
    private TextView bottomBarText;
    private ImageView bottomBarIcon;
    LinearLayout bottomBarLayout;
    /**
     * The dialog most recently shown by the play error handlers or by VipStatusTask. Each handler
     * dismisses it before showing a new one, so older dialogs don't stack.
     */
    private Dialog currentDialog;
    /**
     * The general NEED_VIP dialog. It is also stored in currentDialog, so a later SUCCESS can
     * close it through dismissVipTipDialog.
     */
    private Dialog vipTipDialog;
    /**
     * Written by the navigation callback and read by getCurrentDestinationId. Volatile makes the
     * latest value visible to a caller on another thread.
     */
    private volatile int currentNavDestinationId;
    private MessageForwarder messageForwarder;
    private PendantAdCallback pendantAdCallback;
    /**
     * An intent from onNewIntent that waits for handleIntent. handleIntent prefers it over
     * getIntent and nulls it, so each one is handled once.
     */
    private Intent deferredIntent = null;
    private boolean shouldPlay = true;
    /**
     * The pending hide of the bottom tip bar. showBottomTip cancels it before scheduling a new
     * one, and onDestroy cancels it so it can't touch a destroyed view.
     */
    private TipHideTask tipHideTask;
    /**
     * Read by updatePlayController to show or hide the side play controller.
     */
    private boolean playBarVisible = true;
    /**
     * When true, setPendantVisible keeps the pendant ad hidden whatever switch it is given.
     */
    private boolean mainTabHidden = false;
    /**
     * The pending temporary-account check scheduled by w; at most one is queued at a time.
     */
    private VipStatusTask vipStatusTask;

    static {
        EntryPoint.stub(23);
        TAG_CODES = new short[]{};
        TAG = StringCodec.decode(TAG_CODES, 0, CodecUtil.KEY ^ 2, 963);
        sInitialized = false;
        sRunning = false;
    }

    /**
     * Held in a field so that onDestroy can remove the same instance it added in initNavigation.
     */
    private final NavController.OnDestinationChangedListener navCallback =
            (controller, destination, arguments) -> {
                onDestinationChanged(controller, destination, arguments);
                if (StringDecryptor.check() >= 0) {
                    Integer value = Integer.valueOf(StringDecryptor.decrypt(""));
                    System.out.println(value);
                }
            };
    /**
     * A player listener with empty callbacks, registered under MessageType.PLAYER and removed with
     * the others.
     */
    private OnPlayerEventListener observer = new OnPlayerEventListener() {
        @Override
        public void onPlayerReady() {
        }

        @Override
        public void onPlayingChanged(boolean playing) {
        }
    };
    private NoOpMusicListListener playListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged() {
            // As in the other handlers with this guard: when this bit of switches1 is set and
            // SwordProxy reports the call as supported, the handler returns without running its
            // own body.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[528] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4231).isSupported) {
                return;
            }
            // A change of the play list asks LocalMusicScanUtils to update all its data.
            LocalMusicScanUtils.getInstance().updateAll();
        }
    };
    /**
     * Turns each PlayDelegate.ErrorCode from playback into a toast, a dialog or a jump to a pay
     * page. Codes not listed fall to default and are ignored.
     */
    private NoOpPlaybackListener playbackListener = new NoOpPlaybackListener() {
        @Override
        public void onMuteChanged(boolean isMute) {
        }

        @Override
        public void onPlayTimeChanged(int nowSeconds, int totalSeconds) {
        }

        @Override
        public void onMusicStart(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[533] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 4272).isSupported) {
                return;
            }
            super.onMusicStart(music);
        }

        @Override
        public void onPlayError(PlayDelegate.ErrorCode error) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[534] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(error, this, 4275).isSupported) {
                return;
            }
            switch (error) {
                case SUCCESS:
                    // Playback worked again, so a VIP tip left by an earlier NEED_VIP error is
                    // closed.
                    MainActivity.this.dismissVipTipDialog();
                    break;
                case NO_POINT:
                    // Quality drops to FLUENT before continuePlay, so the song restarts at a
                    // quality that needs no trial points.
                    ModuleProvider.getQualityControl().setQuality(MusicQuality.FLUENT.ordinal());
                    ModuleProvider.getPlayQueue().continuePlay();
                    ToastUtil.postToast("试听点数已经用完，已为您切换回流畅音质播放");
                    break;
                case NETWORK_ERROR:
                    ToastUtil.postToast("");
                    break;
                case NETWORK_ERROR_OOT_START:
                    if (!NetworkStateUtil.isAvailable()) {
                        ToastUtil.postToast("");
                    } else {
                        ToastUtil.postToast("");
                    }
                    break;
                case NETWORK_ERROR_OOT_BUFFER:
                    // Status 1 together with a large file shows the patience message; any other
                    // state shows the buffer timeout message.
                    if (PlayerStateManager.getInstance().getPlayerState().getStatus() == 1
                            && MusicOperationUtil.isLargeFile(ModuleProvider.getPlayControl().getNowPlayingMusic())) {
                        ToastUtil.postToast("歌曲文件较大，请耐心等待");
                        break;
                    }
                    ToastUtil.postToast("播放缓存超时 playing buffer timeout");
                    break;
                case NETWORK_ERROR_ANTISTEALING:
                    ToastUtil.postToast("");
                    break;
                case NETWORK_ERROR_DOWNERR:
                    ToastUtil.postToast("下载网络错误，请稍后重试");
                    break;
                case FILENOTEXIST:
                    ToastUtil.postToast("本地文件不存在");
                    break;
                case DECODE_FAILE:
                    ToastUtil.postToast("");
                    break;
                case NO_DECODER:
                    ToastUtil.postToast("播放器错误，无法解码，请稍后重试");
                    break;
                case NO_HTTP_URL:
                    ToastUtil.postToast("");
                    break;
                case NO_SDCARD:
                    ToastUtil.postToast("");
                    break;
                case LIMIT_SPACE_DOWNERR:
                    // The limit comes in MB from the isLimitDownload setting, with 0 if it is
                    // unset. For example, 500 gives a toast naming a 500M limit.
                    int limit = SettingStore.getInstance().getInt("isLimitDownload", 0);
                    ToastUtil.postToast("您的内存卡下载目录限制为" + limit + "M，请清理下载目录后再试");
                    break;
                case NO_SPACE:
                    ToastUtil.postToast(MainActivity.this.getString(R.string.no_space_tip));
                    break;
                case IO_ERROR:
                    ToastUtil.postToast("资源无法缓冲至本地，请检查本地读写权限设置");
                    break;
                case OTHERDOWNERR:
                    ToastUtil.postToast("未知下载错误");
                    break;
                case NO_NETWORK:
                    ToastUtil.postToast("没有网络，请检查网络或wifi设置");
                    break;
                case UNKNOWN:
                    ToastUtil.postToast("");
                    break;
                case ONLYWIFI:
                    ToastUtil.postToast("");
                    break;
                case DOWNWHENPLAY:
                    ToastUtil.postToast("没有网络，且没有播放缓存");
                    break;
                case NEED_VIP: {
                    // Reports the pay info with type 1 before any dialog. NEED_ALBUM uses 3 and
                    // NEED_SING_SONG uses 2.
                    Music music = ModuleProvider.getPlayControl().getNowPlayingMusic();
                    KwCarPlay.reportPayInfo(music, 1);
                    // Radio lists are counted per radio id; every other list type goes to the
                    // general VIP dialog below.
                    if (ModuleProvider.getPlayControl().getCurrentList().getType() == ListType.LIST_RADIO) {
                        int radioListId = ModuleProvider.getPlayControl().getCurrentList().getRadioId();
                        // A different radio id starts counting afresh: the current count and the
                        // whole map are reset.
                        if (radioListId != MainActivity.this.lastListType) {
                            MainActivity.this.lastListType = radioListId;
                            MainActivity.this.currentRetryCount = 0;
                            MainActivity.this.retryCountMap.clear();
                        }
                        // The first NEED_VIP error on a radio list stores 0, so the check below
                        // sees a number.
                        if (MainActivity.this.retryCountMap.get(radioListId) == null) {
                            MainActivity.this.retryCountMap.put(radioListId, 0);
                        }
                        Integer retries = MainActivity.this.retryCountMap.get(radioListId);
                        // Once the count is 5 or more, or is negative, the radio quality dialog
                        // replaces the download tip and the error isn't counted again. For
                        // example, counts 0 to 4 fall through, and 5 stops here.
                        if (retries == null || retries < 0 || retries >= 5) {
                            DialogUtils.dismissDialog(MainActivity.this.currentDialog);
                            MainActivity.this.currentDialog = DialogUtils.showTwoButtonDialog(MainActivity.this, MainActivity.this.getString(R.string.dialog_title), MainActivity.this.getString(R.string.dialog_vip_radio_quality_tips), "", "", new DialogInterface.OnClickListener() {
                                @Override // android.content.DialogInterface.OnClickListener
                                public void onClick(DialogInterface dialog, int id) {
                                    byte[] switches1 = SwordSwitches.switches1;
                                    if (switches1 != null && (switches1[530] >> 2 & 1) > 0
                                            && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4243).isSupported) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    // -1 is the positive button. The activity is looked up again
                                    // because it may have finished while the dialog was open.
                                    if (id == -1) {
                                        MainActivity main = MainActivity.getInstance();
                                        if (main != null) {
                                            main.jumpToVipPage("vipcontent_vipsong_play", false);
                                        } else {
                                            KwLogManager.error("KwMainActivity", "mainActivity is null");
                                        }
                                    }
                                }
                            });
                            return;
                        }
                        // Only a song that differs from the last counted one raises the count,
                        // which incrementRetryCount updates before it is stored under this radio
                        // id.
                        if (!music.equals(MainActivity.this.previousMusic)) {
                            MainActivity.this.previousMusic = music;
                            MainActivity.incrementRetryCount(MainActivity.this);
                            MainActivity.this.retryCountMap.put(radioListId, MainActivity.this.currentRetryCount);
                        }
                        DialogUtils.dismissDialog(MainActivity.this.currentDialog);
                        MainActivity.this.currentDialog = DialogUtils.showTwoButtonDialog(MainActivity.this, MainActivity.this.getString(R.string.dialog_title), MainActivity.this.getString(R.string.dialog_vip_open_down_music_tips), "", "", new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialog, int id) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[530] >> 3 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4244).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                if (id == -1) {
                                    MainActivity main = MainActivity.getInstance();
                                    if (main != null) {
                                        main.jumpToVipPage("vipcontent_vipsong_download", false);
                                    } else {
                                        KwLogManager.error("KwMainActivity", "mainActivity is null");
                                    }
                                }
                            }
                        });
                        return;
                    }
                    // A vinyl song (vinyl type 1) gets its own tip text; every other song gets the
                    // download VIP tip.
                    String content = MainActivity.this.getString(R.string.dialog_vip_open_down_music_tips);
                    if (music.getVinylType() == 1) {
                        content = MainActivity.this.getString(R.string.dialog_vip_vinyl_music_tips);
                    }
                    DialogUtils.dismissDialog(MainActivity.this.currentDialog);
                    MainActivity main = MainActivity.this;
                    // Stored in both fields: currentDialog for the next error, and vipTipDialog so
                    // that a later SUCCESS can close it.
                    main.vipTipDialog = main.currentDialog = DialogUtils.showTwoButtonDialog(main, main.getString(R.string.dialog_title), content, "", "", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            String fromId;
                            byte[] switches1 = SwordSwitches.switches1;
                            if (switches1 != null && (switches1[530] >> 5 & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4246).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                            if (id == -1) {
                                // The source id sent to the VIP page is picked in this order: a
                                // vinyl song first, then a song without an audition, else a plain
                                // VIP song.
                                if (music.getVinylType() == 1) {
                                    fromId = "vipcontent_vinylsection_play";
                                } else if (!music.canAudition()) {
                                    fromId = "vipcontent_vipsong_noaudition";
                                } else {
                                    fromId = "vipcontent_vipsong_play";
                                }
                                MainActivity.this.jumpToVipPage(fromId, false);
                            }
                        }
                    });
                    return;
                }
                case NO_COPYRIGHT_LOCATION:
                case NOCOPYRIGHT:
                    ToastUtil.postToast(MainActivity.this.getString(R.string.nocopyright));
                    break;
                case NEED_TS_VIP:
                    JumpUtils.jumpToBookPay(ModuleProvider.getPlayControl().getNowPlayingMusic());
                    break;
                case NEED_ALBUM:
                    KwCarPlay.reportPayInfo(ModuleProvider.getPlayControl().getNowPlayingMusic(), 3);
                    // Pay scene 2 goes with the album purchase, and NEED_SING_SONG below uses 3.
                    KwCarPlay.setPayScene(2);
                    JumpUtils.jumpToPlayingAlbumPay(true);
                    break;
                case NEED_SING_SONG:
                    KwCarPlay.reportPayInfo(ModuleProvider.getPlayControl().getNowPlayingMusic(), 2);
                    KwCarPlay.setPayScene(3);
                    ToastUtil.postToast(MainActivity.this.getString(R.string.tips_need_buy_song));
                    break;
                case VINYL_NEED_LOGIN:
                    // Unlike NEED_LOGIN, this case closes the current dialog before showing the
                    // login dialog.
                    DialogUtils.dismissDialog(MainActivity.this.currentDialog);
                    DialogUtils.showLoginDialog(MainActivity.this, MainActivity.this.getResources().getString(R.string.login_tip_dialog));
                    break;
                case NEED_LOGIN:
                    DialogUtils.showNoticeDialog(MainActivity.this);
                    break;
                case PLAYER_ERROR:
                    ToastUtil.postToast(MainActivity.this.getString(R.string.tips_player_error));
                    break;
                case PLAYER_NOT_CONNECTED:
                    ToastUtil.postToast(MainActivity.this.getString(R.string.tips_player_not_connected));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Turns download result codes into messages. -6 gives the audiobook download tip; -5 gives a
     * VIP dialog; -4 and 105 show the downloader's own msg; -2, -1 and 0 give fixed toasts; and
     * 104 gives a limit dialog. Any other code is ignored.
     */
    private DownloadObserver downloadListener = new PlayerEventAdapter() {
        @Override
        public void onNotifyResult(final Music music, int error, String msg) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[532] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{music, error, msg}, this, 4263).isSupported) {
                return;
            }
            // The nested checks route -4 straight to the msg toast below. For example, error -4
            // skips every inner test and reaches that toast, while error 7 returns at the 105
            // check.
            if (error != -6) {
                if (error != -5) {
                    if (error != -4) {
                        if (error == -2) {
                            ToastUtil.postToast(KwApp.getInstance().getString(R.string.music_exits));
                            return;
                        }
                        if (error == -1) {
                            ToastUtil.postToast(KwApp.getInstance().getString(R.string.downloading_task_exits));
                            return;
                        }
                        if (error == 0) {
                            ToastUtil.postToast(music.name + " " + KwApp.getInstance().getString(R.string.start_downloading));
                            return;
                        }
                        if (error == 104) {
                            // No live activity means no dialog; the result is then dropped.
                            final MainActivity main = MainActivity.getInstance();
                            if (main != null) {
                                DialogUtils.showConfirmDialog(main, KwApp.getInstance().getString(R.string.dialog_title), KwApp.getInstance().getString(R.string.download_limit_tips), KwApp.getInstance().getString(R.string.i_know), new DialogInterface.OnClickListener() {
                                    @Override // android.content.DialogInterface.OnClickListener
                                    public void onClick(DialogInterface dialog, int id) {
                                        byte[] switches1 = SwordSwitches.switches1;
                                        if (switches1 != null && (switches1[531] >> 7 & 1) > 0
                                                && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4256).isSupported) {
                                            return;
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            }
                            return;
                        }
                        // Of the remaining codes, only 105 reaches the msg toast.
                        if (error != 105) {
                            return;
                        }
                    }
                    ToastUtil.postToast(msg);
                } else {
                    // The -5 branch shows the download VIP dialog, and its positive button opens
                    // the VIP page from the download source.
                    final MainActivity main = MainActivity.getInstance();
                    if (main != null) {
                        String content = KwApp.getInstance().getString(R.string.dialog_vip_open_down_music_tips);
                        DialogUtils.showTwoButtonDialog(main, KwApp.getInstance().getString(R.string.dialog_title), content, "", "", new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialog, int id) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[531] >> 4 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4253).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                if (id == -1) {
                                    main.jumpToVipPage("vipcontent_vipsong_download", false);
                                }
                            }
                        });
                    }
                }
            } else {
                ToastUtil.postToast(KwApp.getInstance().getString(R.string.yousheng_download_tips));
            }
        }
    };
    /**
     * Follows the audiobook player. A pause reports how the current chapter was unlocked in the
     * bottom tip bar, and a failure decides between a login dialog, a buy or VIP prompt, and a
     * plain toast.
     */
    private EmptyPlayDelegateListener payObserver = new EmptyPlayDelegateListener() {
        @Override
        public void onPause() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[535] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4282).isSupported) {
                return;
            }
            super.onPause();
            ChapterBean bean = TingShuPlayHelper.getInstance().getCurrentChapter();
            KwLogManager.error("", "IPlayControlObserver_RealPlay:,chapterBean:" + bean.toString() + ",canplay" + bean.canplay + ",candowbload" + bean.candownload + "mPayType" + bean.mPayType);
            // Pay type 2 shows the paid-play tip and keeps the icon; pay type 3 hides the icon and
            // shows the super VIP tip. Any other type shows nothing.
            switch (bean.mPayType) {
                case 2:
                    // The tip shows only while the bar is hidden, so an open tip isn't replaced.
                    // TipHideTask hides it again after 5000 ms.
                    if (MainActivity.this.bottomBarLayout.getVisibility() == View.GONE) {
                        MainActivity.this.bottomBarText.setText(MainActivity.this.getResources().getString(R.string.play_book_success_bypay));
                        MainActivity.this.bottomBarLayout.setVisibility(View.VISIBLE);
                        MainActivity.this.tipHideTask = new TipHideTask();
                        MessageDispatcher.getInstance().sendMessage(5000, MainActivity.this.tipHideTask);
                        break;
                    }
                    break;
                case 3:
                    if (MainActivity.this.bottomBarLayout.getVisibility() == View.GONE) {
                        MainActivity.this.bottomBarLayout.setVisibility(View.VISIBLE);
                        MainActivity.this.bottomBarIcon.setVisibility(View.GONE);
                        MainActivity.this.bottomBarText.setText(MainActivity.this.getResources().getString(R.string.play_book_success_bysvip));
                        MainActivity.this.tipHideTask = new TipHideTask();
                        MessageDispatcher.getInstance().sendMessage(5000, MainActivity.this.tipHideTask);
                        break;
                    }
                    break;
            }
        }

        @Override
        public void onError(ErrorCode error, long bookId, long nodeId) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[537] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{error, bookId, nodeId}, this, 4297).isSupported) {
                return;
            }
            ChapterBean bean = TingShuPlayHelper.getInstance().getCurrentChapter();
            KwLogManager.error("", "IPlayControlObserver_PlayFailed:" + error + ",chapterBean:" + bean.toString() + ",canplay" + bean.canplay + ",candowbload" + bean.candownload + "mPayType" + bean.mPayType);
            // A missing login outranks the pay type and opens the notice dialog.
            if (error == ErrorCode.USER_NOT_LOGIN) {
                DialogUtils.showNoticeDialog(MainActivity.this);
                return;
            }
            // Pay type 0 asks the server for the book's charge info; any other pay type just
            // toasts the error's name.
            if (bean.mPayType == 0) {
                BookBean book = TingShuPlayHelper.getInstance().getBook();
                SessionTime time = new SessionTime();
                // The charge request carries the book id of the book TingShuPlayHelper is playing.
                time.setTime(book.mBookId);
                BookApi.getBookCharge(time, new ResultCallback<BookChargeInfo>() {
                    @Override // app.book.ResultCallback
                    public void onResult(ErrorInfo error, BookChargeInfo bookChargeInfo) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[533] >> 1 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{error, bookChargeInfo}, this, 4266).isSupported) {
                            return;
                        }
                        // A null result is ignored. A VIP book opens the audiobook VIP page only
                        // while paying is enabled; otherwise the user is told to buy the book.
                        if (bookChargeInfo != null) {
                            if (bookChargeInfo.isVIP && PaySwitchUtil.getInstance().isPayEnabled()) {
                                JumpUtils.jumpToAudioBookVip(MainActivity.getInstance(), true);
                                return;
                            }
                            ToastUtil.postToast(MainActivity.this.getResources().getString(R.string.tips_need_buy_book));
                        }
                    }
                });
            } else {
                ToastUtil.postToast(error.name());
            }
        }
    };

    public MainActivity() {
        if (FlowHelper.probe() >= 0) {
            Float value = Float.valueOf(CodecUtil.decodeText(""));
            System.out.println(value);
        }
    }

    /**
     * Finds the views of the content: the bottom tip bar of the audiobook pay state, the vertical
     * play controller and the pendant ad.
     */
    private void initViews() {
        bottomBarLayout = findViewById(R.id.layout_tip);
        bottomBarText = findViewById(R.id.tv_tip);
        bottomBarIcon = findViewById(R.id.iv_free_tip_icon);
        // The bar starts hidden, since payObserver shows a tip only while the bar is GONE.
        if (bottomBarLayout != null) {
            bottomBarLayout.setVisibility(View.GONE);
        }
        // The controller is built only here, so refreshPlayState does nothing until initViews has
        // run.
        playController = new VerticalPlayController(this);
        AdPendantCtrl.getInstance().initViews(this);
    }

    /**
     * Registers the listeners for play errors, list changes, downloads and the audiobook player.
     */
    private void registerListeners() {
        // Each listener is removed in unregisterListeners with the same type and the same
        // instance, which is why they are fields and not built in place.
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAYBACK, playbackListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, playListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD, downloadListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAYER, observer);
        EventBus.getInstance().post(EventType.IDLE, payObserver);
    }

    private void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[574] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{controller, destination, arguments}, this,
                TextUtil.OFFSET ^ 0xffffee0e).isSupported) {
            return;
        }
        // Kept for getCurrentDestinationId; R.id.mainFragment is the home page.
        currentNavDestinationId = destination.getId();
        KwLogManager.infoPlain(TAG, "destination=" + destination.toString());
    }

    private void refreshPlayState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[575] >> (CodecUtil.KEY ^ 0xc) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, StringDecryptor.MASK ^ 0xffffee5d).isSupported) {
            if (StringDecryptor.check() >= 0) {
                Double value = Double.valueOf(CodecUtil.decodeText(""));
                System.out.println(value);
            }
            return;
        }
        // Reapplies the play controller's visibility for the current screen size. It runs on
        // attach, configuration and multi-window changes, resume, and every play bar change.
        updatePlayController(DeviceUtil.isLargeScreen());
    }

    /**
     * Back goes up the navigation stack; on the home page it sends the app to the background, so
     * playback goes on.
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) {
        // Repeats of a held key are ignored, so holding back pops at most one page.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) {
            return false;
        }
        if (navHostFragment != null) {
            NavController controller = navHostFragment.getNavController();
            NavDestination current = controller.getCurrentDestination();
            // A page above home is popped. On the home page, or when nothing could be popped, the
            // app goes to the background instead of finishing. For example, back on the search
            // page returns to the previous page, and back on mainFragment hides the app.
            if (current != null && current.getId() != R.id.mainFragment && controller.popBackStack()) {
                return true;
            }
        }
        moveTaskToBack(true);
        return true;
    }

    /**
     * Undoes registerListeners().
     */
    private void unregisterListeners() {
        MessageDispatcher.getInstance().removeListener(MessageType.PLAYBACK, playbackListener);
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, playListener);
        MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD, downloadListener);
        MessageDispatcher.getInstance().removeListener(MessageType.PLAYER, observer);
        EventBus.getInstance().postAsync(EventType.IDLE, payObserver);
    }

    /**
     * Takes the navigation host of the layout and follows its destinations.
     */
    private void initNavigation() {
        // Must run before handleIntent, which returns when navHostFragment is null.
        navHostFragment = (KwNavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (navHostFragment == null) {
            KwLogManager.error(TAG, "no navigation host");
            return;
        }
        NavController controller = navHostFragment.getNavController();
        controller.addOnDestinationChangedListener(navCallback);
        // PageOperationHelper gets the same controller, so page operations from intents move the
        // same back stack.
        PageOperationHelper.setNavController(controller);
    }

    /**
     * The main page's look (dark while playing or on the curated tab) carries over to the play
     * controller at the side of the window.
     */
    public void setDeepMode(boolean deep) {
        if (playController != null) {
            playController.setDeepStyle(deep);
        }
    }

    /**
     * Shows or hides the play controller; the sound effect button fits only a large screen.
     */
    private void updatePlayController(boolean largeScreen) {
        if (playController == null) {
            return;
        }
        playController.setRootVisibility(playBarVisible ? View.VISIBLE : View.GONE);
        playController.setSoundEffectVisibility(largeScreen ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the intent that started the app, or one that arrived before the navigation was
     * ready: a page operation, a search, a play action, a link into a page, or the landing page of
     * a splash ad.
     */
    private void handleIntent() {
        // Called from onCreate, deferredIntent is normally null, so the launch intent from
        // getIntent is used with arrived false. From onNewIntent, the new intent is used with
        // arrived true.
        boolean arrived = deferredIntent != null;
        Intent intent = arrived ? deferredIntent : getIntent();
        deferredIntent = null;
        if (intent == null || navHostFragment == null) {
            return;
        }
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (PageOperationHelper.isPageOperationAction(action)) {
            PageOperationHelper.handleOperation(extras);
        } else if ("cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC".equals(action)) {
            // the search page searches the keyword it is opened with
            openDeepLink(Uri.parse(KwCarPlay.buildUri(SearchFragment.SEARCH_URI, extras == null ? null : extras.getString("keyword"))));
        } else if ("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC".equals(action)) {
            // the saved queue plays on, as the car's play command (the auto SDK's playByVoice) does
            KwCarPlay.prepare();
            // The broadcast answers the sender: success when the saved state could continue
            // playing, otherwise noData.
            ActionBroadcaster.broadcast(action, KwPlayController.getInstance().continuePlayFromState()
                    ? ActionResult.success() : ActionResult.noData());
        } else if ("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC".equals(action)) {
            // the VIP zone's page opens and plays its first song list as that list's play button does
            navigateToHome();
            Bundle args = BaseFragment.createArguments(getString(R.string.home_songlist_title), SourceType.makeSourceTypeWithRoot(null));
            // This argument asks the VIP song list page to start playing once opened.
            args.putBoolean("key_autoS_play", true);
            NavControllerUtils.navigateByIdWithArgs(navHostFragment.getNavController(),
                    R.id.action_mainFragment_to_vipSongListFragment, args, R.id.mainFragment);
            // the answer is the list's play button's VIP gate (LazyLoadFragment.showVipDialog without
            // a cancel button): signed in, and car VIP or VIP
            ActionBroadcaster.broadcast(action, UserInfoManager.isVip() && (UserInfoManager.isOnline()
                    || UserInfoManager.isAvailable()) ? ActionResult.success() : ActionResult.needVip());
        } else if (arrived && intent.getData() != null) {
            // the link of the intent that started the activity is opened by the navigation host itself
            openDeepLink(intent.getData());
        }
        // web_url is removed from the intent before the page opens, so handling the same intent
        // again doesn't open it twice.
        if (extras != null) {
            String webUrl = extras.getString("web_url");
            if (webUrl != null && webUrl.length() > 0) {
                intent.removeExtra("web_url");
                openWebPage(webUrl);
            }
        }
    }

    /**
     * Asks for the pendant ads of the home page.
     */
    private void fetchPendantAdInfo() {
        // One callback is made on first use and reused for later fetches.
        if (pendantAdCallback == null) {
            pendantAdCallback = new PendantAdCallback();
        }
        AdApi.fetchPendantAd(pendantAdCallback);
    }

    /**
     * Lets other classes trigger refreshPlayState without reaching the private method.
     */
    public static void refreshPlayStateOf(MainActivity activity) {
        activity.refreshPlayState();
    }

    // Control-flow flattened; each step is chosen by FlowHelper.stateOf.
    static int incrementRetryCount(MainActivity activity) {
        // Its only write is activity.currentRetryCount = next, which the NEED_VIP radio branch
        // then stores in retryCountMap. The order of the steps comes from FlowHelper.stateOf, and
        // the method returns previous, which is read from currentRetryCount.
        String state = "";
        int step = 0;
        int previous = 0;
        int next = 0;
        while (true) {
            switch (FlowHelper.stateOf(state)) {
                case 1746972:
                    next = FlowHelper.STEP;
                    state = "\u06e1\u06e1";
                    continue;
                case 1747932:
                    return previous;
                case 1748734:
                    state = "";
                    next = previous + step;
                    continue;
                case 1752707:
                    activity.currentRetryCount = next;
                    state = "";
                    continue;
                case 1753606:
                    previous = activity.currentRetryCount;
                    state = "";
                    continue;
                default:
                    step = next ^ 0x1b;
                    state = "";
                    continue;
            }
        }
    }

    /**
     * Checks the temporary pay account binding after time ms.
     */
    private void w(long time) {
        // Any earlier check still queued is cancelled, so only the latest delay counts.
        if (vipStatusTask != null) {
            MessageDispatcher.getInstance().cancelMessage(vipStatusTask);
        }
        vipStatusTask = new VipStatusTask();
        // The delay is cast to int for the dispatcher. onResume calls this with 1000 ms.
        MessageDispatcher.getInstance().sendMessage((int) time, vipStatusTask);
    }

    /**
     * The main activity while it is alive (not finishing or destroyed), else null.
     */
    public static MainActivity getInstance() {
        MainActivity activity = instance;
        // A finishing or destroyed activity counts as absent, so callers must handle null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public static MainActivity getActivity() {
        return getInstance();
    }

    /**
     * The main activity once its content and navigation are set up.
     */
    public static MainActivity getActiveInstance() {
        MainActivity activity = getInstance();
        // Adds the setup flag to getInstance's check, so callers don't reach an activity whose
        // onCreate hasn't finished.
        return activity != null && sInitialized ? activity : null;
    }

    /**
     * Closes the dialogs the activity shows.
     */
    public void dismissDialogs() {
        DialogUtils.dismissDialog(currentDialog);
        DialogUtils.dismissDialog(vipTipDialog);
        // Both references are cleared, so a later dismissVipTipDialog does nothing.
        currentDialog = null;
        vipTipDialog = null;
    }

    /**
     * Goes back to the home page.
     */
    public void navigateToHome() {
        if (navHostFragment == null) {
            return;
        }
        NavController controller = navHostFragment.getNavController();
        NavDestination current = controller.getCurrentDestination();
        if (current != null && current.getId() != R.id.mainFragment) {
            // popBackStack with inclusive false keeps the home page and removes every page above
            // it. On home, or when there is no current page, nothing changes.
            controller.popBackStack(R.id.mainFragment, false);
        }
    }

    /**
     * Opens the page a deep link names (content://cn.zenrevik.kwmusiccar.page...).
     */
    public void openDeepLink(Uri uri) {
        if (uri == null || navHostFragment == null) {
            return;
        }
        try {
            // The navigation library throws IllegalArgumentException when no destination matches
            // the link; it is logged here instead of crashing the activity.
            navHostFragment.getNavController().navigate(uri);
        } catch (IllegalArgumentException e) {
            KwLogManager.error(TAG, "no page for " + uri);
        }
    }

    /**
     * Playing went well again: the VIP tip shown for the last error goes.
     */
    public void dismissVipTipDialog() {
        if (vipTipDialog != null) {
            DialogUtils.dismissDialog(vipTipDialog);
            // currentDialog is cleared only if it still is the VIP tip, so a newer dialog shown
            // after it stays tracked.
            if (currentDialog == vipTipDialog) {
                currentDialog = null;
            }
            vipTipDialog = null;
        }
    }

    /**
     * Whether playback may start by itself when the activity resumes.
     */
    public void setShouldPlay(boolean isPendingPlay) {
        shouldPlay = isPendingPlay;
    }

    /**
     * Shows or hides the pendant ad.
     */
    public void setPendantVisible(boolean isSwitchOn) {
        // mainTabHidden overrides the switch. For example, setPendantVisible(true) while another
        // page covers the home tabs still hides the ad.
        AdPendantCtrl.getInstance().setAdVisible(isSwitchOn && !mainTabHidden);
    }

    /**
     * Shows a message in the bottom tip bar for 5 s.
     */
    public void showBottomTip(String message) {
        if (bottomBarLayout == null || bottomBarText == null) {
            // Without the tip bar views, the message falls back to a toast.
            ToastUtil.postToast(message);
            return;
        }
        bottomBarText.setText(message);
        if (bottomBarIcon != null) {
            bottomBarIcon.setVisibility(View.GONE);
        }
        bottomBarLayout.setVisibility(View.VISIBLE);
        // The previous hide is cancelled, so each new tip gets a full 5 s. For example, tips at 0
        // s and 3 s keep the bar up until 8 s.
        if (tipHideTask != null) {
            MessageDispatcher.getInstance().cancelMessage(tipHideTask);
        }
        tipHideTask = new TipHideTask();
        MessageDispatcher.getInstance().sendMessage(5000, tipHideTask);
    }

    /**
     * Opens the super VIP pay popup; seconds is how long it shows, message the source of the
     * request.
     */
    public void showVipPayDialog(int seconds, String message, boolean isHidden) {
        JumpUtils.jumpToSuperVip(this, seconds, message, isHidden);
    }

    /**
     * Opens the VIP pay page; fromId tells the page where the request came from.
     */
    public void jumpToVipPage(String fromId, boolean isDownload) {
        KwLogManager.infoPlain(TAG, "open vip page from:" + fromId + " download:" + isDownload);
        // isDownload only goes into the log; the pay page gets fromId and 0.
        JumpUtils.jumpToWebPay(this, fromId, 0);
    }

    /**
     * The background follows the play state, as the pages do.
     */
    public void updateBackground(boolean isPlaying) {
        View root = findViewById(R.id.root_view);
        if (root == null) {
            return;
        }
        // The deep background goes with playing, and the main background color otherwise; both
        // come from SkinManager, so the current skin applies.
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(isPlaying ? R.color.deep_background
                : R.color.main_background_color), root);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that PermissionManager can finish requests that went through
        // settings screens started by this activity.
        PermissionManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshPlayState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshPlayState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so code run while the layout and its fragments are created
        // can already find the activity through getInstance.
        instance = this;
        setContentView(R.layout.activity_main);
        // The order matters: navigation and views first, since the listeners and handleIntent use
        // navHostFragment and the tip bar views.
        initNavigation();
        initViews();
        registerListeners();
        // makes the music and radio players, which load their saved lists, and continues play if the setting asks
        PlayerStateManager.getInstance().setAutoPlay(SettingStore.getInstance().getFlag("isAutoPlay", false));
        messageForwarder = new MessageForwarder();
        fetchPendantAdInfo();
        // Set just before handleIntent, so onNewIntent handles later intents at once instead of
        // leaving them to wait.
        sInitialized = true;
        handleIntent();
        KwCarPlay.onAppStart();
    }

    @Override
    public void onDestroy() {
        // Listeners go first so that no event reaches the views being torn down. The pending tasks
        // are cancelled for the same reason before the controller is released.
        unregisterListeners();
        if (navHostFragment != null) {
            navHostFragment.getNavController().removeOnDestinationChangedListener(navCallback);
        }
        if (tipHideTask != null) {
            MessageDispatcher.getInstance().cancelMessage(tipHideTask);
        }
        if (vipStatusTask != null) {
            MessageDispatcher.getInstance().cancelMessage(vipStatusTask);
        }
        dismissDialogs();
        if (playController != null) {
            playController.release();
            playController = null;
        }
        PermissionManager.releaseActivity(this);
        // Only the current instance clears the static state; an older activity destroyed after a
        // newer one was created leaves it alone.
        if (instance == this) {
            instance = null;
            sInitialized = false;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        refreshPlayState();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. deferredIntent also keeps it for
        // handleIntent, which treats it as arrived.
        setIntent(intent);
        deferredIntent = intent;
        // Before setup has finished, the intent stays in deferredIntent until handleIntent runs at
        // the end of onCreate.
        if (sInitialized) {
            handleIntent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Car mode is on only while this activity is in the foreground: off in onPause, on in
        // onResume.
        KwApp.setCarMode(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        KwApp.setCarMode(true);
        refreshPlayState();
        // Each resume checks the temporary pay account binding one second later.
        w(1000);
    }

    /**
     * The selected tab of the home page, -1 when the home page is not shown.
     */
    public int getCurrentTabIndex() {
        if (navHostFragment == null) {
            return -1;
        }
        // The home page is found among the nav host's child fragments. Without a MainFragment
        // there, the result is -1.
        for (Fragment fragment : navHostFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) {
                return ((MainFragment) fragment).getCurrentPage();
            }
        }
        return -1;
    }

    /**
     * The id of the page shown.
     */
    public int getCurrentDestinationId() {
        return currentNavDestinationId;
    }

    public void openWebPage(String url) {
        JumpUtils.jumpToWebUrl(url);
    }

    public void refreshPlayView() {
        refreshPlayState();
    }

    public void setPlayBarVisible(boolean visible) {
        // The flag is stored first, since refreshPlayState reads it through updatePlayController.
        playBarVisible = visible;
        refreshPlayState();
    }

    public void showPlayController(boolean visible) {
        setPlayBarVisible(visible);
    }

    /**
     * Shows or hides the bars over the pages: the play controller and the pendant ad.
     */
    public void setBarVisible(boolean visible) {
        // The play bar flag and the pendant switch both take the same value; the pendant still
        // stays hidden while mainTabHidden is true.
        setPlayBarVisible(visible);
        setPendantVisible(visible);
    }

    /**
     * The home tabs are covered by another page or shown again; the pendant ad shows only over the
     * home tabs.
     */
    public void setMainTabHidden(boolean hidden) {
        mainTabHidden = hidden;
        // Covering the home tabs hides the pendant ad, and showing them again shows it.
        AdPendantCtrl.getInstance().setAdVisible(!hidden);
    }

    /**
     * A static class, so a pending ad request holds no reference to the activity. Only a
     * successful, non-empty list reaches AdPendantCtrl; anything else logs the response's reason.
     */
    private static class PendantAdCallback implements DataCallback<List<AdInfo>> {
        @Override
        public void onResult(ApiResponse<List<AdInfo>> response) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[533] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(response, this, 4269).isSupported) {
                return;
            }
            if (response.isOk() && response.getData() != null && response.getData().size() > 0) {
                KwLogManager.infoPlain("KwMainActivity", " fetchPendantAdInfo success");
                AdPendantCtrl.getInstance().setAds(response.getData());
            } else {
                KwLogManager.infoPlain("KwMainActivity", " fetchPendantAdInfo failed error:" + response.getReason());
            }
        }
    }

    /**
     * Passes each MonitorResult to FpsLogger to log frame rate statistics.
     */
    private static class MessageForwarder implements ResponseHandler {
        @Override
        public void handleResponse(@NonNull MonitorResult result) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[534] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(result, this, 4278).isSupported) {
                return;
            }
            FpsLogger.logFpsStats(result);
        }
    }

    private class VipStatusTask extends MessageDispatcher.MessageTask {
        @Override
        public void call() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[534] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4279).isSupported) {
                return;
            }
            // Only a temporary account binding triggers a dialog: the bind dialog for a VIP user,
            // the login bind dialog otherwise. It first replaces any dialog in currentDialog.
            if (TempPayAccount.isTempBinding()) {
                DialogUtils.dismissDialog(MainActivity.this.currentDialog);
                if (UserInfoManager.isVip()) {
                    DialogUtils.showBindAccountDialog(0);
                } else {
                    DialogUtils.showLoginBindDialog(0);
                }
            }
        }
    }

    private class TipHideTask extends MessageDispatcher.MessageTask {
        @Override
        public void call() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[533] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4271).isSupported) {
                return;
            }
            // Hides the tip bar shown by showBottomTip or by payObserver once its delay has
            // passed.
            MainActivity.this.bottomBarLayout.setVisibility(View.GONE);
        }
    }
}
