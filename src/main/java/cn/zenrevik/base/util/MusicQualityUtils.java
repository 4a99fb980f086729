package cn.zenrevik.base.util;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.QualityMapper;
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicQualityUtils {
    private static final String TAG = "c1";

    /**
     * Mapping from an integer type code is left entirely to QualityMapper.
     */
    public static MusicQuality getMusicQuality(int type) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1172] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(type), null, 9382);
            if (proxyOneArg.isSupported) {
                return (MusicQuality) proxyOneArg.result;
            }
        }
        return QualityMapper.getMusicQuality(type);
    }

    /**
     * Null maps to FLUENT, as does any value without a case here, such as Q_LOW, Q_AUTO or
     * Q_AR501.
     */
    public static MusicQuality toMusicQuality(DownloadProxy.Quality quality) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1173] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(quality, null, 9392);
            if (proxyOneArg.isSupported) {
                return (MusicQuality) proxyOneArg.result;
            }
        }
        MusicQuality musicQuality = MusicQuality.FLUENT;
        if (quality != null) {
            switch (quality) {
                case Q_HIGH:
                    return MusicQuality.HIGHQUALITY;
                case Q_PERFECT:
                    return MusicQuality.PERFECT;
                case Q_LOSSLESS:
                    return MusicQuality.LOSSLESS;
                case Q_HIRES:
                    return MusicQuality.HIRES;
                case Q_ZPGA501:
                    return MusicQuality.ZPGA501;
                case Q_DB:
                    return MusicQuality.DB;
                case Q_ZPLY:
                    return MusicQuality.ZPLY;
                default:
                    return musicQuality;
            }
        }
        return musicQuality;
    }

    /**
     * Takes a DownloadProxy.Quality ordinal, not a MusicQuality one. Q_AUTO picks H unless the
     * network type name is exactly 2g, in which case it picks L. An ordinal with no branch,
     * including Q_AR501's, gives null, so callers must handle null.
     */
    public static MusicChargeConstant.MusicQualityType getChargeQualityType(int ordinal) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1175] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(ordinal), null, 9402);
            if (proxyOneArg.isSupported) {
                return (MusicChargeConstant.MusicQualityType) proxyOneArg.result;
            }
        }
        if (ordinal == DownloadProxy.Quality.Q_ZPLY.ordinal()) {
            return MusicChargeConstant.MusicQualityType.ZPLY;
        }
        if (ordinal == DownloadProxy.Quality.Q_ZPGA501.ordinal()) {
            return MusicChargeConstant.MusicQualityType.ZPGA501;
        }
        if (ordinal == DownloadProxy.Quality.Q_DB.ordinal()) {
            return MusicChargeConstant.MusicQualityType.DB;
        }
        if (ordinal == DownloadProxy.Quality.Q_HIRES.ordinal()) {
            return MusicChargeConstant.MusicQualityType.HR;
        }
        if (ordinal == DownloadProxy.Quality.Q_LOSSLESS.ordinal()) {
            return MusicChargeConstant.MusicQualityType.F;
        }
        if (ordinal == DownloadProxy.Quality.Q_PERFECT.ordinal()) {
            return MusicChargeConstant.MusicQualityType.S;
        }
        if (ordinal == DownloadProxy.Quality.Q_HIGH.ordinal()) {
            return MusicChargeConstant.MusicQualityType.H;
        }
        if (ordinal == DownloadProxy.Quality.Q_LOW.ordinal()) {
            return MusicChargeConstant.MusicQualityType.L;
        }
        if (ordinal == DownloadProxy.Quality.Q_AUTO.ordinal()) {
            return !NetworkStateUtil.getNetworkTypeName().equals("2g") ? MusicChargeConstant.MusicQualityType.H : MusicChargeConstant.MusicQualityType.L;
        }
        return null;
    }

    /**
     * Returns the raw setting value without a range check; getListenQuality and
     * getPlayQualityIndex do their own checks.
     */
    private static int getListenQualitySetting() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1171] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 9376);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return ModuleProvider.getSettingManager().getListenQuality();
    }

    /**
     * Derives the quality index from the track's file path. music must not be null.
     */
    public static int getQualityIndex(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1181] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, null, 9449);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return DownloadCacheManager.getQualityFromPath(music.filePath);
    }

    /**
     * EXACT ignores the requested quality and returns the track's own quality. DOWN_COMPATIBLE
     * takes the lower of the two ordinals, and any other mode takes the higher. Example: a
     * requested ordinal 4 with a track at ordinal 2 gives 2 under DOWN_COMPATIBLE and 4 otherwise.
     * A null music returns the request unchanged, after logging.
     */
    public static MusicQuality getLimitedQuality(MusicQuality musicQuality, Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1178] >> 2 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{musicQuality, music}, null, 9427);
            if (proxyMoreArgs.isSupported) {
                return (MusicQuality) proxyMoreArgs.result;
            }
        }
        if (music == null) {
            KwLogManager.error(TAG, "getLimitedQuality music is null");
            return musicQuality;
        }
        switch (music.getLimitQualityMode()) {
            case EXACT:
                return music.getQuality();
            case DOWN_COMPATIBLE:
                return MusicQuality.values()[Math.min(musicQuality.ordinal(), music.getQuality().ordinal())];
            default:
                return MusicQuality.values()[Math.max(musicQuality.ordinal(), music.getQuality().ordinal())];
        }
    }

    /**
     * Starts from the setting, lets the track's available resource override it, checks the range,
     * and applies the track's limit. It then maps the result to a quality index for PLAY
     * downloads.
     */
    private static int getPlayQualityIndex(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1179] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, null, 9439);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        MusicQuality musicQuality = MusicQuality.FLUENT;
        int e = ModuleProvider.getSettingManager().getListenQuality();
        // When getResourceUpTo returns a resource for the set quality, that resource's quality
        // ordinal replaces the setting. A null result keeps the setting.
        NetResource resourceUpTo = music.getResourceUpTo(MusicQuality.fromOrdinal(e));
        if (resourceUpTo != null) {
            e = resourceUpTo.quality.ordinal();
        }
        // An out-of-range ordinal keeps FLUENT, and the warning logs that fallback as
        // listen_quality.
        if (e < 0 || e > MusicQuality.ZPLY.ordinal()) {
            KwLogManager.warn(TAG, StringUtils.format("set listen quality out of ranges, setting_quality:%s listen_quality:%s", Integer.valueOf(e), musicQuality));
        } else {
            musicQuality = MusicQuality.values()[e];
            // Tracks whose quality is AUTO skip the limit, so the ordinal chosen above stands.
            if (music.getQuality() != MusicQuality.AUTO) {
                musicQuality = getLimitedQuality(musicQuality, music);
            }
        }
        KwLogManager.infoPlain(TAG, "listenQuality:" + musicQuality);
        // The index returned here is what shouldUpgradeQuality passes to
        // QualityMapper.toQualityLevel.
        return QualityMapper.getQualityIndex(musicQuality, DownloadProxy.DownType.PLAY);
    }

    /**
     * Any setting below 0 or above ZPLY's ordinal yields FLUENT, so values()[...] cannot go out of
     * bounds here. For example, a setting of -1 returns FLUENT and logs a warning.
     */
    public static MusicQuality getListenQuality() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1172] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 9379);
            if (proxyOneArg.isSupported) {
                return (MusicQuality) proxyOneArg.result;
            }
        }
        int listenQualitySetting = getListenQualitySetting();
        MusicQuality musicQuality = MusicQuality.FLUENT;
        if (listenQualitySetting < 0 || listenQualitySetting > MusicQuality.ZPLY.ordinal()) {
            KwLogManager.warn(TAG, StringUtils.format("set listen quality out of range, setting_quality:%s listen_quality:%s", Integer.valueOf(listenQualitySetting), musicQuality));
        } else {
            musicQuality = MusicQuality.values()[listenQualitySetting];
        }
        return musicQuality;
    }

    public static DownloadProxy.Quality getListenDownloadQuality() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1173] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 9388);
            if (proxyOneArg.isSupported) {
                return (DownloadProxy.Quality) proxyOneArg.result;
            }
        }
        return toDownloadQuality(getListenQuality());
    }

    /**
     * music must not be null, because its filePath is read directly. An upgrade is only considered
     * when FileUtils.isTryCachePath is false and rid is positive; any path kind other than the two
     * checked below returns false.
     */
    public static boolean shouldUpgradeQuality(Music music) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1178] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, null, 9431);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        boolean upgrade = false;
        if (!FileUtils.isTryCachePath(music.filePath) && music.rid > 0) {
            // For this path kind, the stored quality is read from the file path. An upgrade is
            // wanted when that quality is not above the level of the current play quality, or when
            // the file ends in .dat.
            if (FileUtils.isSpecialPathB(music.filePath)) {
                if (getQualityIndex(music) <= QualityMapper.toQualityLevel(getPlayQualityIndex(music)) || music.filePath.endsWith(".dat")) {
                    upgrade = true;
                }
                return upgrade;
            } else if (FileUtils.isSpecialPathA(music.filePath)) {
                if (DownloadCacheManager.getCachedQuality(music.rid) <= QualityMapper.toQualityLevel(getPlayQualityIndex(music)) || music.filePath.endsWith(".dat")) {
                    upgrade = true;
                }
                return upgrade;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Pure mapping with no proxy hook; for example, FLUENT maps to Q_LOW and AUTO to Q_AUTO. Null,
     * or a constant with no branch, gives null.
     */
    public static DownloadProxy.Quality toDownloadQuality(MusicQuality musicQuality) {
        if (musicQuality == null) {
            return null;
        }
        if (musicQuality == MusicQuality.AR501) {
            return DownloadProxy.Quality.Q_AR501;
        }
        if (musicQuality == MusicQuality.DB) {
            return DownloadProxy.Quality.Q_DB;
        }
        if (musicQuality == MusicQuality.ZPGA501) {
            return DownloadProxy.Quality.Q_ZPGA501;
        }
        if (musicQuality == MusicQuality.ZPLY) {
            return DownloadProxy.Quality.Q_ZPLY;
        }
        if (musicQuality == MusicQuality.HIRES) {
            return DownloadProxy.Quality.Q_HIRES;
        }
        if (musicQuality == MusicQuality.LOSSLESS) {
            return DownloadProxy.Quality.Q_LOSSLESS;
        }
        if (musicQuality == MusicQuality.PERFECT) {
            return DownloadProxy.Quality.Q_PERFECT;
        }
        if (musicQuality == MusicQuality.HIGHQUALITY) {
            return DownloadProxy.Quality.Q_HIGH;
        }
        if (musicQuality == MusicQuality.FLUENT) {
            return DownloadProxy.Quality.Q_LOW;
        }
        if (musicQuality == MusicQuality.AUTO) {
            return DownloadProxy.Quality.Q_AUTO;
        }
        return null;
    }

    /**
     * Compares i with each listed constant's ordinal in turn. An unmatched index, negative or too
     * large, returns null instead of throwing as values()[i] would.
     */
    public static MusicQuality getMusicQualityByIndex(int i) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1172] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), null, 9384);
            if (proxyOneArg.isSupported) {
                return (MusicQuality) proxyOneArg.result;
            }
        }
        MusicQuality musicQuality = MusicQuality.AUTO;
        if (i == musicQuality.ordinal()) {
            return musicQuality;
        }
        MusicQuality musicQuality2 = MusicQuality.FLUENT;
        if (i == musicQuality2.ordinal()) {
            return musicQuality2;
        }
        MusicQuality musicQuality3 = MusicQuality.HIGHQUALITY;
        if (i == musicQuality3.ordinal()) {
            return musicQuality3;
        }
        MusicQuality musicQuality4 = MusicQuality.PERFECT;
        if (i == musicQuality4.ordinal()) {
            return musicQuality4;
        }
        MusicQuality musicQuality5 = MusicQuality.LOSSLESS;
        if (i == musicQuality5.ordinal()) {
            return musicQuality5;
        }
        MusicQuality musicQuality6 = MusicQuality.HIRES;
        if (i == musicQuality6.ordinal()) {
            return musicQuality6;
        }
        MusicQuality musicQuality7 = MusicQuality.DB;
        if (i == musicQuality7.ordinal()) {
            return musicQuality7;
        }
        MusicQuality musicQuality8 = MusicQuality.AR501;
        if (i == musicQuality8.ordinal()) {
            return musicQuality8;
        }
        MusicQuality musicQuality9 = MusicQuality.ZPGA501;
        if (i == musicQuality9.ordinal()) {
            return musicQuality9;
        }
        MusicQuality musicQuality10 = MusicQuality.ZPLY;
        if (i == musicQuality10.ordinal()) {
            return musicQuality10;
        }
        return null;
    }

    /** The user's preferred (listen) quality. */
    public static MusicQuality getPreferQuality() {
        return getListenQuality();
    }

    /**
     * Alias of getListenDownloadQuality, so it also reflects the setting's FLUENT fallback.
     */
    public static DownloadProxy.Quality getDownloadQuality() {
        return getListenDownloadQuality();
    }

    /** A track that has to be paid for. */
    public static boolean isPayMusic(Music music) {
        // A null music counts as not chargeable.
        return music != null && music.isChargeable();
    }
}
