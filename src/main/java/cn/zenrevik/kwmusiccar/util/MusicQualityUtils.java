package cn.zenrevik.kwmusiccar.util;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.kwmusiccar.ad.TencentAdManager;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectOption;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.module.ModuleProvider;
import v2.StringDecoder;

/**
 * 播放音乐
 */
public final class MusicQualityUtils {
    private static final String TAG = "PlayMusicUtils";

    private static SparseArray<String> qualityNames;

    static {
        qualityNames = new SparseArray<>();
        qualityNames.append(MusicQuality.AUTO.ordinal(), "自动");
        qualityNames.append(MusicQuality.FLUENT.ordinal(), "流畅音质");
        qualityNames.append(MusicQuality.HIGHQUALITY.ordinal(), "高品音质");
        qualityNames.append(MusicQuality.PERFECT.ordinal(), "超品音质");
        qualityNames.append(MusicQuality.LOSSLESS.ordinal(), "无损音质");
        qualityNames.append(MusicQuality.HIRES.ordinal(), "Hi-Res音质");
    }

    public static List<SelectOption> getQualityOptions(Music music) {
        List<SelectOption> result = new ArrayList<>();

        int currentQuality = getMusicQuality(music);
        MusicQuality[] qualities = MusicQuality.values();
        Arrays.sort(qualities, Collections.reverseOrder());
        DecimalFormat FORMAT = new DecimalFormat("0.00");
        for (int i = 0; i < qualities.length; i++) {
            MusicQuality quality = qualities[i];
            NetResource audioNr = music.getResource(quality);
            if (audioNr != null) {
                StringBuilder filesize = new StringBuilder();
                SelectOption option = new SelectOption();
                //判断音质大小
                filesize.append("(").append(FORMAT.format(audioNr.size / (1024.0f * 1024.0f))).append("MB").append(")");
                if (ConfigManager2.getBoolean("appconfig", "key_open_login_quality", false)) {
                    //如果打开以登录VIP判断开关，且音质大于等于超品
                    if (quality.ordinal() >= MusicQuality.PERFECT.ordinal() && !UserInfoManager.isVip()) {
                        StringDecoder.decode("", "");
                    }

                    if (music.downQuality != null && music.downQuality.ordinal() >= MusicQuality.PERFECT.ordinal()) {
                        if (quality.ordinal() >= MusicQuality.PERFECT.ordinal()) {
                        }
                    }
                }
                //设置选项内容，并添加到列表

                option.iconRes = quality.ordinal();
                option.key = filesize.toString();
                option.title = getQualityName(quality);
                option.selected = isQualityAboveHigh(quality);
                if (currentQuality == quality.ordinal()) {
                    option.locked = true;
                } else {
                    option.locked = false;
                }
                result.add(option);
            }
        }

        return result;
    }

    public static boolean isLoggedInVip() {
        return DeviceUtil.isVipSupported() && UserInfoManager.isOnline();
    }

    public static boolean isOnlineMusicAllowed(Music music) {
        return music != null &&
                !TencentAdManager.getInstance().isAdPlaying() &&
                music.isChargeable() &&
                music.payInfoValid;
    }

    public static boolean isStreamable(Music music) {
        return music != null &&
                music.rid > 0L &&
                !TencentAdManager.getInstance().isAdPlaying() &&
                !music.isPlayFree() &&
                !music.isLimitFree() &&
                !music.isCopyrightLimited();
    }

    // 会员歌曲：不能免费播放的在线歌曲（播放条显示VIP标识）
    public static boolean isVipMusic(Music music) {
        return isStreamable(music);
    }

    // 需要试听：付费歌曲且付费信息有效（播放条显示试听标识）
    public static boolean needTryListen(Music music) {
        return isOnlineMusicAllowed(music);
    }

    public static boolean isAboveHighQuality(int quality) {
        return quality > MusicQuality.HIGHQUALITY.ordinal();
    }

    public static boolean isQualityAboveHigh(MusicQuality quality) {
        return isAboveHighQuality(quality != null ? quality.ordinal() : MusicQuality.FLUENT.ordinal());
    }

    public static int getMusicQuality(Music music) {
        if (music == null) {
            return 0;
        }
        int musicOri = MusicQuality.FLUENT.ordinal();
        int listenQualityOri = cn.zenrevik.base.util.MusicQualityUtils.getListenQuality().ordinal();
        if (MusicOperationUtil.isDownloaded(music)) {
            int internetPlayState = ModuleProvider.getSettingManager().getInternetPlayState();
            //如果有标记音质，则取较大值
            return music.downQuality != null && (music.downQuality.ordinal() >= listenQualityOri || 2 == internetPlayState) ? music.downQuality.ordinal() : listenQualityOri;
        }
        if (music.qualityAuthorized) {
            musicOri = listenQualityOri;
        }
        if (musicOri > 0) {
            NetResource audioNr = music.getResourceUpTo(MusicQuality.values()[musicOri]);
            if (ModuleProvider.getSettingManager().preferHigherQuality()) {
                //应该拿到较高品质
                audioNr = music.getResourceUpTo(MusicQuality.values()[2]);
            }
            if (audioNr != null) {
                musicOri = audioNr.quality.ordinal();
            } else {
                // 按当前播放信息的码率取音质
                try {
                    ContentPlayInfo playInfo = MainService.getPlayProxy().getPlayContentInfo();
                    if (playInfo != null && playInfo.bitrate != 0) {
                        musicOri = DownloadProxy.Quality.fromBitrate(playInfo.bitrate).ordinal();
                    }
                } catch (Throwable ignore) {
                }
            }
        }

        return Math.max(1, musicOri);
    }

    public static void fetchQualityAndMvFlag(final List<Music> musicList) {
        boolean hasEmpty = false;
        if (musicList != null && musicList.size() > 0) {
            long[] ids = new long[musicList.size()];
            for (int i = 0; i < musicList.size(); i++) {
                Music music = musicList.get(i);
                if (music == null) {
                    hasEmpty = true;
                    break;
                }
                if (music.rid > 0L)
                    ids[i] = musicList.get(i).rid;
            }
            if (!hasEmpty) {
                KwOpenApi.fetchMusicQuality(ids, dataResult -> copyQualityFlags(musicList, dataResult));
            }
        } else {
            KwLogManager.error(TAG, " fetchMusicQualityAndMvFlag musicList:" + musicList);
        }

    }

    private static void copyQualityFlags(List<Music> musicList, ApiResponse<List<Music>> dataResult) {

        if (dataResult.isOk() && dataResult.getData() != null && dataResult.getData().size() > 0) {
            List<Music> dataList = dataResult.getData();
            for (Music m : dataList) {
                for (Music n : musicList) {
                    if (n.rid != 0L && n.rid == m.rid) {
                        n.hasMv = m.hasMv;
                    }
                }
            }
        } else {
            KwLogManager.error(TAG, StringUtils.format("fetchMusicQuality "
                    + "dataResult:%s ", dataResult));
        }

    }

    public static String getQualityName(MusicQuality quality) {
        int qualityOrdinal = quality != null ? quality.ordinal() : MusicQuality.FLUENT.ordinal();
        String qualityName = qualityNames.get(qualityOrdinal);
        return TextUtils.isEmpty(qualityName) ?
                qualityNames.get(MusicQuality.FLUENT.ordinal()) : qualityName;
    }


    public static boolean canSwitchQuality() {
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (music == null) {
            ToastUtil.postToast("当前无歌曲不能切换音质");
            return false;
        }
        if (music.rid == 0L) {
            ToastUtil.postToast("本地扫描歌曲不能切换音质");
            return false;
        }
        if (!NetworkStateUtil.isAvailable()) {
            ToastUtil.postToast("没有网络");
            return false;
        }
        return true;
    }
}
