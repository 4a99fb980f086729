package cn.zenrevik.kwmusiccar.ui;

import app.ad.AdInfo;
import app.base2.MessageDispatcher;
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
import app.observer.DownloadObserver;
import app.observer.OnPlayerEventListener;
import app.player.listener.EmptyPlayDelegateListener;
import app.settings.SettingStore;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.service.PlayDelegate$ErrorCode;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.commercialization.AdPendantCtrl;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.mod.playcontrol.VerticalPlayController;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;

import com.alhs.dex2c.EntryPoint;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private static MainActivity instance;
    private static final short[] TAG_CODES;
    private static final String TAG;
    private static volatile boolean sInitialized;
    public static volatile boolean sRunning;

    private VerticalPlayController playerStateListener;
    private final Map<Integer, Integer> retryCountMap = new HashMap<>();
    private int currentRetryCount = 0;
    private int lastListType;
    private Music previousMusic;
    public KwNavHostFragment navHostFragment;
    private TextView bottomBarText;
    private ImageView bottomBarIcon;
    LinearLayout bottomBarLayout;
    private Dialog currentDialog;
    private Dialog vipTipDialog;
    private volatile int currentNavDestinationId;
    private MessageForwarder messageForwarder;
    private PendantAdCallback pendantAdCallback;
    private Intent deferredIntent = null;
    private boolean shouldPlay = true;
    private TipHideTask tipHideTask;
    private VipStatusTask vipStatusTask;

    static {
        EntryPoint.stub(23);
        TAG_CODES = new short[]{};
        TAG = StringCodec.decode(TAG_CODES, 0, CodecUtil.KEY ^ 2, 963);
        sInitialized = false;
        sRunning = false;
    }

    private final NavController.OnDestinationChangedListener navCallback =
            (controller, destination, arguments) -> {
                onDestinationChanged(controller, destination, arguments);
                if (StringDecryptor.check() >= 0) {
                    Integer value = Integer.valueOf(StringDecryptor.decrypt(""));
                    System.out.println(value);
                }
            };
    private OnPlayerEventListener observer = new OnPlayerEventListener() {
        @Override
        public void onPlayerReady() {
        }

        @Override
        public void onPlayingChanged(boolean z) {
        }
    };
    private NoOpMusicListListener playListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[528] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4231).isSupported) {
                return;
            }
            LocalMusicScanUtils.getInstance().updateAll();
        }
    };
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
                    MainActivity.this.N();
                    break;
                case NO_POINT:
                    ModuleProvider.getQualityControl().setQuality(MusicQuality.FLUENT.ordinal());
                    ModuleProvider.getPlayControl().continuePlay();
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
                    Music music = ModuleProvider.getPlayControl().getNowPlayingMusic();
                    KwCarPlay.reportPayInfo(music, 1);
                    if (ModuleProvider.getPlayControl().getCurrentList().getType() == ListType.LIST_RADIO) {
                        int radioListId = ModuleProvider.getPlayControl().getCurrentList().getId();
                        if (radioListId != MainActivity.this.lastListType) {
                            MainActivity.this.lastListType = radioListId;
                            MainActivity.this.currentRetryCount = 0;
                            MainActivity.this.retryCountMap.clear();
                        }
                        if (MainActivity.this.retryCountMap.get(radioListId) == null) {
                            MainActivity.this.retryCountMap.put(radioListId, 0);
                        }
                        Integer retries = MainActivity.this.retryCountMap.get(radioListId);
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
                                    if (id == -1) {
                                        MainActivity main = MainActivity.y();
                                        if (main != null) {
                                            main.S("vipcontent_vipsong_play", false);
                                        } else {
                                            KwLogManager.error("KwMainActivity", "mainActivity is null");
                                        }
                                    }
                                }
                            });
                            return;
                        }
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
                                    MainActivity main = MainActivity.y();
                                    if (main != null) {
                                        main.S("vipcontent_vipsong_download", false);
                                    } else {
                                        KwLogManager.error("KwMainActivity", "mainActivity is null");
                                    }
                                }
                            }
                        });
                        return;
                    }
                    String content = MainActivity.this.getString(R.string.dialog_vip_open_down_music_tips);
                    if (music.getVinylType() == 1) {
                        content = MainActivity.this.getString(R.string.dialog_vip_vinyl_music_tips);
                    }
                    DialogUtils.dismissDialog(MainActivity.this.currentDialog);
                    MainActivity main = MainActivity.this;
                    main.vipTipDialog = main.currentDialog = DialogUtils.showTwoButtonDialog(main, main.getString(R.string.dialog_title), content, "", "", new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int id) {
                            String k2;
                            byte[] switches1 = SwordSwitches.switches1;
                            if (switches1 != null && (switches1[530] >> 5 & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4246).isSupported) {
                                return;
                            }
                            dialog.dismiss();
                            if (id == -1) {
                                if (music.getVinylType() == 1) {
                                    k2 = "vipcontent_vinylsection_play";
                                } else if (!music.canAudition()) {
                                    k2 = "vipcontent_vipsong_noaudition";
                                } else {
                                    k2 = "vipcontent_vipsong_play";
                                }
                                MainActivity.this.S(k2, false);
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
                    KwCarPlay.setPayScene(2);
                    JumpUtils.jumpToPlayingAlbumPay(true);
                    break;
                case NEED_SING_SONG:
                    KwCarPlay.reportPayInfo(ModuleProvider.getPlayControl().getNowPlayingMusic(), 2);
                    KwCarPlay.setPayScene(3);
                    ToastUtil.postToast(MainActivity.this.getString(R.string.tips_need_buy_song));
                    break;
                case VINYL_NEED_LOGIN:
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
    private DownloadObserver downloadListener = new PlayerEventAdapter() {
        @Override
        public void onDownloadFailed(final Music music, int error, String msg) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[532] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{music, error, msg}, this, 4263).isSupported) {
                return;
            }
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
                            final MainActivity main = MainActivity.y();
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
                        if (error != 105) {
                            return;
                        }
                    }
                    ToastUtil.postToast(msg);
                } else {
                    final MainActivity main2 = MainActivity.y();
                    if (main2 != null) {
                        String content = KwApp.getInstance().getString(R.string.dialog_vip_open_down_music_tips);
                        DialogUtils.showTwoButtonDialog(main2, KwApp.getInstance().getString(R.string.dialog_title), content, "", "", new DialogInterface.OnClickListener() {
                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialog, int id) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[531] >> 4 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{dialog, id}, this, 4253).isSupported) {
                                    return;
                                }
                                dialog.dismiss();
                                if (id == -1) {
                                    main2.S("vipcontent_vipsong_download", false);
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
            switch (bean.mPayType) {
                case 2:
                    if (MainActivity.this.bottomBarLayout.getVisibility() == 8) {
                        MainActivity.this.bottomBarText.setText(MainActivity.this.getResources().getString(R.string.play_book_success_bypay));
                        MainActivity.this.bottomBarLayout.setVisibility(0);
                        MainActivity.this.tipHideTask = new TipHideTask();
                        MessageDispatcher.getInstance().sendMessage(5000, MainActivity.this.tipHideTask);
                        break;
                    }
                    break;
                case 3:
                    if (MainActivity.this.bottomBarLayout.getVisibility() == 8) {
                        MainActivity.this.bottomBarLayout.setVisibility(0);
                        MainActivity.this.bottomBarIcon.setVisibility(8);
                        MainActivity.this.bottomBarText.setText(MainActivity.this.getResources().getString(R.string.play_book_success_bysvip));
                        MainActivity.this.tipHideTask = new TipHideTask();
                        MessageDispatcher.getInstance().sendMessage(5000, MainActivity.this.tipHideTask);
                        break;
                    }
                    break;
            }
        }

        @Override
        public void onError(PlayDelegate$ErrorCode error, long bookId, long nodeId) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[537] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{error, bookId, nodeId}, this, 4297).isSupported) {
                return;
            }
            ChapterBean bean = TingShuPlayHelper.getInstance().getCurrentChapter();
            KwLogManager.error("", "IPlayControlObserver_PlayFailed:" + error + ",chapterBean:" + bean.toString() + ",canplay" + bean.canplay + ",candowbload" + bean.candownload + "mPayType" + bean.mPayType);
            if (error == PlayDelegate$ErrorCode.USER_NOT_LOGIN) {
                DialogUtils.showNoticeDialog(MainActivity.this);
                return;
            }
            if (bean.mPayType == 0) {
                BookBean book = TingShuPlayHelper.getInstance().getBook();
                SessionTime time = new SessionTime();
                time.setTime(book.mBookId);
                BookApi.getBookCharge(time, new ResultCallback<BookChargeInfo>() {
                    @Override // app.book.ResultCallback
                    public void onResult(ErrorInfo error, BookChargeInfo bookChargeInfo) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[533] >> 1 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{error, bookChargeInfo}, this, 4266).isSupported) {
                            return;
                        }
                        if (bookChargeInfo != null) {
                            if (bookChargeInfo.isVIP && PaySwitchUtil.getInstance().isPayEnabled()) {
                                JumpUtils.jumpToAudioBookVip(MainActivity.y(), true);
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
            Float value = Float.decode(CodecUtil.decodeText(""));
            System.out.println(value);
        }
    }

    private native void B();

    private native void C();

    private void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[574] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{controller, destination, arguments}, this,
                TextUtil.OFFSET ^ 0xffffee0e).isSupported) {
            return;
        }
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
        K(DeviceUtil.isLargeScreen());
    }

    private native boolean G(int keyCode, KeyEvent event);

    private native void H();

    private native void J();

    private native void K(boolean largeScreen);

    private native void L();

    private native void M();

    public static void refreshPlayStateOf(MainActivity activity) {
        activity.refreshPlayState();
    }

    // Control-flow flattened; each step is chosen by FlowHelper.stateOf.
    static int incrementRetryCount(MainActivity activity) {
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

    private native void w(long time);

    public static native MainActivity y();

    public native void A();

    public native void D();

    public native void I(Uri uri);

    public native void N();

    public native void O(boolean isPendingPlay);

    public native void P(boolean isSwitchOn);

    public native void Q(String message);

    public native void R(int seconds, String message, boolean isHidden);

    public native void S(String fromId, boolean isDownload);

    public native void T(boolean isPlaying);

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public native void onAttachedToWindow();

    @Override
    public native void onConfigurationChanged(Configuration newConfig);

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onDestroy();

    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    public native void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    @Override
    public native void onNewIntent(Intent intent);

    @Override
    public native void onPause();

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public native void onResume();

    public native int x();

    public native int z();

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
        public void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[534] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4279).isSupported) {
                return;
            }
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
        public void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[533] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 4271).isSupported) {
                return;
            }
            MainActivity.this.bottomBarLayout.setVisibility(8);
        }
    }
}
