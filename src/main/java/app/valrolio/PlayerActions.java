/*
 * Implements each action that ActionDispatcher routes, working on the current track from
 * ModuleProvider's play queue, the settings, list and download managers, KwPlayController and
 * SoundEffectManager. Actions with checks run them in a fixed order and return the first failing
 * ActionResult, so the earliest check decides the error code a caller sees; playback, effects or
 * downloads change only after all checks pass. getStringParam reads string parameters from the
 * untyped map. Every method first offers the call to SwordProxy when its SwordSwitches.switches1
 * bit is set.
 */
package app.valrolio;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.kwmusiccar.ui.adapter.SelectOption;
import cn.zenrevik.kwmusiccar.util.DownloadQualityHelper;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.mod.audioeffect.SoundEffectManager;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

import app.module.ModuleProvider;

/**
 * 对应 action 的具体实现
 */
public class PlayerActions {


    /**
     * Reads "soundQuality" as an option title, maps it to a quality level and applies it; a null
     * or empty name gives code 26, as does a title not offered for the current track.
     */
    public static ActionResult switchSoundQuality(Map<?,?> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 11);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        String soundQualityName = getStringParam(data, "soundQuality");
        if (TextUtils.isEmpty(soundQualityName)) {
            return ActionResult.illegalArgument("no soundQuality");
        }

        SelectOption selectOption = findQualityByName(soundQualityName);
        if (selectOption == null) {
            return ActionResult
                    .illegalArgument("no sound found, quality name : " + soundQualityName);
        }

        // The matched option's iconRes holds the level that is compared against MusicQuality
        // ordinals and stored in the settings.
        int quality = selectOption.iconRes;

        // Levels above HIGHQUALITY are gated twice in this order: a non-VIP user with the
        // appconfig flag key_open_login_quality on gets needLogin (21); otherwise a user for whom
        // isAvailable() is false gets needVip (22). E.g. level HIGHQUALITY.ordinal() + 1 for a
        // non-VIP user with the flag set returns 21 before the second test runs.
        if (quality > MusicQuality.HIGHQUALITY.ordinal()&&!UserInfoManager.isVip()&&ConfigManager2.getBoolean("appconfig","key_open_login_quality", false)){
            return ActionResult.needLogin();
        }
        if (quality >MusicQuality.HIGHQUALITY.ordinal()&&!UserInfoManager.isAvailable()){
            return ActionResult.needVip();
        }
        // The new quality is saved first, then the current track is started again through
        // playSingle.
        ModuleProvider.getSettingManager().setPlayQuality(quality);
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        KwPlayController.getInstance().playSingle(music);
        return ActionResult.success();
    }

    /**
     * Returns the first option whose title equals the name exactly (case-sensitive) among those
     * offered for the current track; an empty option list or no match gives null.
     */
    private static SelectOption findQualityByName(String soundQualityName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[10] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(soundQualityName, null, 85);
            if (result.isSupported) {
                return (SelectOption) result.result;
            }
        }
        List<SelectOption> selectOptions = MusicQualityUtils
                .getQualityOptions(ModuleProvider.getPlayQueue().getCurrentMusic());
        if (selectOptions.isEmpty()) {
            return null;
        }


        for (SelectOption so :
                selectOptions) {
            if (soundQualityName.equals(so.title)) {
                return so;
            }
        }

        return null;
    }

    public static ActionResult playDownloadList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[2] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 19);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        // Plays the list named "download.finish" from index 0 via replaceAndPlay, tagged
        // PlayFrom.EXTERNALOPERATIONS; a missing or empty list gives dataError code 27.
        MusicList downloadList = ModuleProvider.getListManager()
                .getListByName("download.finish");
        if (downloadList == null || downloadList.isEmpty()) {
            return ActionResult.dataError("no downloaded song");
        }

        KwPlayController.getInstance()
                .replaceAndPlay(downloadList.toList(), 0, PlayFrom.EXTERNALOPERATIONS.getValue());
        return ActionResult.success();
    }

    public static ActionResult replay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[3] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 31);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        // Hands the queue's current track to playSingle again; the result is success regardless of
        // what playSingle does.
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        KwPlayController.getInstance().playSingle(music);
        return ActionResult.success();
    }

    /**
     * Checks run in this order: non-empty "soundEffect" (26), isOnline (needVip, 22), player state
     * value 1 (33), current track not a special type (33), effect list non-empty (27), then a
     * matching effect (26).
     */
    public static ActionResult openSoundEffect(Map<?, ?> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[6] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 52);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        String soundEffect = getStringParam(data, "soundEffect");
        if (soundEffect == null || soundEffect.isEmpty()) {
            return ActionResult.illegalArgument("soundEffect must not be null or empty");
        }

        if (!UserInfoManager.isOnline()) {
            return ActionResult.needVip();
        }

        if (PlayerStateManager.getInstance().getPlayerState().getStateValue() != 1) {
            return ActionResult.otherError("\u73b0\u5728\u64ad\u653e\u7684\u6b4c\u66f2\u4e0d\u652f\u6301\u4f7f\u7528\u97f3\u6548 02");
        }

        KwSuperSoundItem effect = null;
        if (MusicOperationUtil
                .isSpecialTypeMusic(ModuleProvider.getPlayQueue().getCurrentMusic())) {
            return ActionResult.otherError("\u73b0\u5728\u64ad\u653e\u7684\u6b4c\u66f2\u4e0d\u652f\u6301\u4f7f\u7528\u97f3\u6548 01");
        }

        SoundEffectManager manager = new SoundEffectManager();
        List<KwSuperSoundItem> galaxyEffects = manager.getSuperSoundItems();


        if (galaxyEffects == null || galaxyEffects.isEmpty()) {
            return ActionResult
                    .dataError("\u6ca1\u6709\u94f6\u6cb3\u97f3\u6548\u6570\u636e");
        }

        // Matches by substring and takes the first hit in list order, so a request "Bass" selects
        // the first item whose name contains "Bass", even if a later item's name equals it
        // exactly.
        for (KwSuperSoundItem ses : galaxyEffects) {
            if (ses.name.contains(soundEffect)) {
                effect = ses;
                break;
            }
        }

        if (effect == null) {
            return ActionResult
                    .illegalArgument("\u6ca1\u6709\u8fd9\u4e2a\u97f3\u6548\uff0c" + "soundEffect \uff1a " + soundEffect);
        }

        // Every earlier failure returns before any effect is selected.
        manager.selectGalaxyEffect(effect, true);
        return ActionResult.success();
    }

    public static ActionResult closeSoundEffect() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[8] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 69);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        new SoundEffectManager().setGalaxyEffectEnabled(true);
        return ActionResult.success();
    }

    public static ActionResult queryPlayMode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[9] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 80);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        // The repeat mode integer is returned as decimal text in the data field, e.g. mode 2
        // becomes data "2".
        int mode = ModuleProvider.getPlayQueue().getRepeatMode();
        return ActionResult.successWithData(String.valueOf(mode));
    }

    public static ActionResult downloadCurrentMusic() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[9] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 74);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        // A null current track or a false FileUtils.hasEnoughSpace() gives otherError, code 33.
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        if (music == null) {
            return ActionResult.otherError("\u5f53\u524d\u6ca1\u6709\u64ad\u653e\u7684\u97f3\u4e50");
        }

        if (!FileUtils.hasEnoughSpace()) {
            return ActionResult.otherError("\u5269\u4f59\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3");
        }
        DownloadQualityHelper downloadQualityHelper = new DownloadQualityHelper();

        // The download is queued from the callback once a default quality is supplied; success is
        // returned regardless of whether or when that callback runs, so it does not confirm the
        // download started.
        downloadQualityHelper.getDefaultQuality(music, (quality)->{
            downloadMusic(music,quality);
        });

        return ActionResult.success();
    }
    private static void downloadMusic(Music music, MusicQuality defaultQuality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[14] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, defaultQuality}, null, 114).isSupported) {
            return;
        }
        ModuleProvider.getDownloadManager().addMusic(music,defaultQuality,true);
    }

    /**
     * Returns null for a null map, null key, absent key or null value; any other value goes
     * through toString, so an Integer 3 becomes "3" and an empty string stays empty, which
     * switchSoundQuality and openSoundEffect then reject.
     */
    public static String getStringParam(Map<?, ?> data, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[13] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, key}, null, 107);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (data == null) {
            return null;
        }
        if (key == null) {
            return null;
        }

        Object obj = data.get(key);
        if (obj == null) {
            return null;
        }

        return obj.toString();
    }
}
