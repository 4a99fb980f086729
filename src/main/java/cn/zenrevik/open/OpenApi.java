/*
 * Static facade that forwards music catalog, search, collection and payment requests to one
 * MusicApi implementation, handing back a Cancelable and delivering results through the given
 * DataCallback. Each method reads the global SwordSwitches.switches1 array and tests one bit of
 * one byte. When the bit is set, it passes its arguments and a method-specific number to
 * SwordProxy, and returns the proxy's result if it reports isSupported. Otherwise it logs the call
 * under TAG and passes the same arguments, unchanged and in order, to the shared service. The
 * class keeps no per-call state; the only shared state is the static service and the externally
 * owned switch array.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.open.base.ArtistTypeV2;
import cn.zenrevik.open.base.Cancelable;
import cn.zenrevik.open.base.CollectStatusType;
import cn.zenrevik.open.base.FetchSongListType;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.open.base.SortArtistAlbumType;
import feedback.FeedbackQrCode;
import pay2.AlbumPayInfo;
import pay2.AlbumInfo2;
import pay2.PaySwitchInfo;
import pay2.PaySwitchPayBarInfo;
import pay2.PayTryInfo;
import pay2.PayWrapper;
import pay2.PersonalRecConfig;
import pay2.TryTypes;
import app.kuwo.fetch.MusicApi;
import app.kuwo.fetch.KuwoOpenClient;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;

/**
 * Static entry points of the open API. Every call first checks its SwordProxy switch bit;
 * when set, the proxy may answer the call instead of the service.
 */
public class OpenApi {
    /**
     * Log tag passed to every LogManager.infoPlain call below, so all lines from this facade can
     * be filtered together.
     */
    private static final String TAG = "KwApiV2";
    /**
     * One KuwoOpenClient instance shared by every static method. It is created when the class
     * initializes, so no call can see it as null.
     */
    private static final MusicApi service = new KuwoOpenClient();

    /**
     * Instances carry no state, since every member is static; constructing one has no effect on
     * the calls.
     */
    public OpenApi() {
    }

    /**
     * Forwards a keyword lookup that answers with a list of strings; the keyword is not checked,
     * and a null keyword is logged as "null" by string concatenation.
     */
    public static Cancelable searchByKey(String keyword, DataCallback<List<String>> callback) {
        // The static array reference is copied into a local so that the null check and the indexed
        // read below see the same array even if the field is reassigned in between.
        byte[] switches1 = SwordSwitches.switches1;
        // Since >> binds tighter than &, this reads bit 1 of byte 1486: a byte of 0b00000010 gives
        // 1 >> ... & 1 = 1 and takes the proxy path. The && short-circuit skips indexing when the
        // array is null; a non-null array shorter than 1487 entries would throw
        // ArrayIndexOutOfBoundsException.
        if (switches1 != null && (switches1[1486] >> 1 & 1) > 0) {
            // Arguments are packed in parameter order, with primitives autoboxed. In every method
            // of this class the number passed equals byte index × 8 + bit + 1, here 1486 × 8 + 1 +
            // 1 = 11890, so a new entry must keep index, bit and number in step.
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{keyword, callback}, null, 11890);
            // A proxy that declines, isSupported false, falls through to the normal
            // log-and-delegate path below.
            if (result.isSupported) {
                // The proxy's value is cast unchecked; a non-Cancelable object throws
                // ClassCastException here, and null is returned as null.
                return (Cancelable) result.result;
            }
        }
        // Logging runs only on the non-proxied path, so calls answered by the proxy leave no log
        // line.
        LogManager.infoPlain(TAG, "searchByKey key:" + keyword);
        // The service's handle is returned as-is, so cancelling it acts directly on the service
        // request.
        return service.searchByKey(keyword, callback);
    }

    /**
     * Bit 0 of byte 1480: the shift is by zero, so the test reduces to the lowest bit; count is
     * boxed to Integer for the proxy and logged with the label rn.
     */
    public static Cancelable fetchHotKeywords(int count, DataCallback<List<String>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1480] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{count, callback}, null, 11841);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchHotKeywords rn:" + count);
        return service.fetchHotKeywords(count, callback);
    }

    /**
     * Forwards the op code untouched; its meaning is defined by the service, and this method
     * neither validates nor maps it before logging and delegating.
     */
    public static Cancelable collectSongList(String pid, int op, DataCallback<Boolean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1497] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pid, op, callback}, null, 11983);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "collectSongList pid:" + pid + " op:" + op);
        return service.collectSongList(pid, op, callback);
    }

    /**
     * On the non-proxied path typeV2 must be non-null, because getDisplayName is called while
     * building the log line before delegation; on the proxied path it is never dereferenced here.
     */
    public static Cancelable fetchArtistByType(ArtistTypeV2 typeV2, String prefix, int page, int rn, DataCallback<KwList<ArtistInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 also works for negative bytes: a byte of -128 widens to int -128, -128 >> 7 is -1,
        // and -1 & 1 is 1, so the proxy is consulted.
        if (switches1 != null && (switches1[1481] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{typeV2, prefix, page, rn, callback}, null, 11856);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchArtistByType typeV2:" + typeV2.getDisplayName() + " prefix:" + prefix + "  pn:" + page + " rn:" + rn);
        return service.fetchArtistByType(typeV2, prefix, page, rn, callback);
    }

    /**
     * The log labels the album argument as musicName and name as key, so log readers must map
     * labels back to parameters by position, not by label.
     */
    public static Cancelable searchMusic(String name, String album, String artist, int pn, int rn, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1486] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, album, artist, pn, rn, callback}, null, 11894);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "searchMusic key:" + name + " musicName:" + album + " artist:" + artist + " pn:" + pn + " rn:" + rn);
        return service.searchMusic(name, album, artist, pn, rn, callback);
    }

    /**
     * The single int is labelled pn in the log although it is the rn argument.
     */
    public static Cancelable fetchDailyReviewMusic(int rn, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1490] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{rn, callback}, null, 11928);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchDailyReviewMusic pn:" + rn);
        return service.fetchDailyReviewMusic(rn, callback);
    }

    /**
     * Same shape as fetchDailyReviewMusic but on bit 6 of byte 1490, giving number 1490 × 8 + 6 +
     * 1 = 11927.
     */
    public static Cancelable fetchDailyHotMusic(int rn, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1490] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{rn, callback}, null, 11927);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchDailyHotMusic pn:" + rn);
        return service.fetchDailyHotMusic(rn, callback);
    }

    /**
     * The long id is boxed to Long in the proxy array; the service receives the primitive
     * unchanged.
     */
    public static Cancelable fetchArtistMoreInfo(long artistId, DataCallback<ArtistInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1493] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{artistId, callback}, null, 11947);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchArtistMoreInfo id:" + artistId);
        return service.fetchArtistMoreInfo(artistId, callback);
    }

    /**
     * Bit 4 of byte 1490 with number 11925; the log again prints rn under the pn label.
     */
    public static Cancelable fetchDailyDiscoveryMusic(int rn, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1490] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{rn, callback}, null, 11925);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchDailyDiscoveryMusic pn:" + rn);
        return service.fetchDailyDiscoveryMusic(rn, callback);
    }

    /**
     * albumInfo must be non-null on the non-proxied path because getId is read for the log; only
     * that id, not the whole object, reaches the log line.
     */
    public static Cancelable fetchAlbumMusic(AlbumInfo albumInfo, int pageNum, int pageSize, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1484] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{albumInfo, pageNum, pageSize, callback}, null, 11879);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchAlbumMusic albumInfo:" + albumInfo.getId() + " pn:" + pageNum + " rn:" + pageSize);
        return service.fetchAlbumMusic(albumInfo, pageNum, pageSize, callback);
    }

    /**
     * Page number and size pass through unchecked; any bounds on them are left to the service.
     */
    public static Cancelable fetchZoneMusicRadioMore(int pageNum, int pageSize, DataCallback<List<RadioInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1483] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageNum, pageSize, callback}, null, 11868);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchZoneMusicRadioMore pn:" + pageNum + " rn:" + pageSize);
        return service.fetchZoneMusicRadioMore(pageNum, pageSize, callback);
    }

    /**
     * billboardInfo.getId is read for the log before delegation, so a null billboardInfo fails
     * here on the non-proxied path.
     */
    public static Cancelable fetchBillbroadMusic(BillboardInfo billboardInfo, int pageNum, int pageSize, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1482] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{billboardInfo, pageNum, pageSize, callback}, null, 11859);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchBillbroadMusic billboardInfo:" + billboardInfo.getId() + "  pn:" + pageNum + " rn:" + pageSize);
        return service.fetchBillbroadMusic(billboardInfo, pageNum, pageSize, callback);
    }

    /**
     * Bit 1 of byte 1484; a byte such as 0b01000010 sets both this bit and bit 6, which belongs to
     * fetchAlbumMusic, so one byte can enable several methods.
     */
    public static Cancelable fetchZoneAudioRadioMore(int pageNum, int pageSize, DataCallback<List<AlbumInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1484] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageNum, pageSize, callback}, null, 11874);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchZoneAudioRadioMore pn:" + pageNum + " rn:" + pageSize);
        return service.fetchZoneAudioRadioMore(pageNum, pageSize, callback);
    }

    /**
     * The id string is logged under the label key and forwarded as-is, including when it is empty
     * or null.
     */
    public static Cancelable fetchSongListByKey(String id, int pageNum, int pageSize, DataCallback<KwList<SongListInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1485] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, pageNum, pageSize, callback}, null, 11883);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchSongListByKey key:" + id + " pn:" + pageNum + " rn:" + pageSize);
        return service.fetchSongListByKey(id, pageNum, pageSize, callback);
    }

    /**
     * The FetchSongLitMusicType argument is forwarded and packed for the proxy but never read or
     * logged here, so null passes through to the service.
     */
    public static Cancelable fetchMusicBySongListId(long id, int pn, int rn, FetchSongLitMusicType fetchSongLitMusicType, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1485] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, pn, rn, fetchSongLitMusicType, callback}, null, 11886);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchMusicBySongListId id:" + id + " pn:" + pn + " rn:" + rn);
        return service.fetchMusicBySongListId(id, pn, rn, fetchSongLitMusicType, callback);
    }

    /**
     * zoneId, pageNum and pageSize are all logged; the pageSize label is preceded by two spaces in
     * the output.
     */
    public static Cancelable fetchVipSongList(long zoneId, int pageNum, int pageSize, DataCallback<KwList<VipSongListInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1491] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{zoneId, pageNum, pageSize, callback}, null, 11936);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchVipSongList zoneId:" + zoneId + " pn:" + pageNum + "  rn:" + pageSize);
        return service.fetchVipSongList(zoneId, pageNum, pageSize, callback);
    }

    /**
     * artistInfo is dereferenced for its id in the log line, so it must be non-null unless the
     * proxy answers first.
     */
    public static Cancelable subscribeArtist(ArtistInfo artistInfo, int op, DataCallback<Boolean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1497] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{artistInfo, op, callback}, null, 11982);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "subscribeArtist artistInfo:" + artistInfo.getId() + " op:" + op);
        return service.subscribeArtist(artistInfo, op, callback);
    }

    /**
     * Single-id lookup; the long is boxed once for the proxy array and logged by plain string
     * concatenation.
     */
    public static Cancelable fetchMusicById(long musicId, DataCallback<Music> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1494] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{musicId, callback}, null, 11958);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchMusicById id:" + musicId);
        return service.fetchMusicById(musicId, callback);
    }

    /**
     * Same argument shape as collectSongList, a string id, an int op and a Boolean callback, on
     * bit 0 of byte 1498 and number 11985.
     */
    public static Cancelable collectAlbum(String id, int op, DataCallback<Boolean> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1498] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, op, callback}, null, 11985);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "collectAlbum id:" + id + " op:" + op);
        return service.collectAlbum(id, op, callback);
    }

    /**
     * With only a callback to pass, proxyOneArg receives it directly instead of inside an Object
     * array.
     */
    public static Cancelable fetchPersonalRecConfig(DataCallback<List<PersonalRecConfig>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1502] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 12023);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchPersonalRecConfig");
        return service.fetchPersonalRecConfig(callback);
    }

    /**
     * Bit 1 of byte 1517, the highest index read in this class, so the switch array needs at least
     * 1518 entries whenever it is non-null.
     */
    public static Cancelable fetchFeedbackQrCode(DataCallback<FeedbackQrCode> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1517] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 12138);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchFeedbackQrCode");
        return service.fetchFeedbackQrCode(callback);
    }

    /**
     * Callback-only call: proxyOneArg with number 1497 × 8 + 0 + 1 = 11977, then a log line
     * carrying only the method name.
     */
    public static Cancelable fetchHomeClassifyList(DataCallback<KwList<SongListInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1497] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 11977);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchHomeClassifyList");
        return service.fetchHomeClassifyList(callback);
    }

    /**
     * Both artistInfo and sortType are dereferenced while building the log line, so both must be
     * non-null on the non-proxied path.
     */
    public static Cancelable fetchArtistMusic(ArtistInfo artistInfo, SortArtistAlbumType sortType, int pn, int rn, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1485] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{artistInfo, sortType, pn, rn, callback}, null, 11881);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchArtistMusic artistInfo:" + artistInfo.getId() + " type:" + sortType.getDisplayName() + " pn:" + pn + " rn:" + rn);
        return service.fetchArtistMusic(artistInfo, sortType, pn, rn, callback);
    }

    /**
     * type.getDisplayName is called for the log, so a null type fails before the service is
     * reached; id is logged under the label sourceId.
     */
    public static Cancelable fetchCollectStatus(CollectStatusType type, long id, DataCallback<AlbumInfo2> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1495] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, id, callback}, null, 11966);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchCollectStatus Type:" + type.getDisplayName() + " sourceId:" + id);
        return service.fetchCollectStatus(type, id, callback);
    }

    /**
     * The showTassign string is forwarded to the service and proxy but left out of the log line.
     */
    public static Cancelable fetchPaySwitchPayBarInfo(String showTassign, DataCallback<List<PaySwitchPayBarInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1501] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{showTassign, callback}, null, 12014);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchPaySwitchPayBarInfo");
        return service.fetchPaySwitchPayBarInfo(showTassign, callback);
    }

    /**
     * Page arguments are logged as pn and rn and passed through without validation.
     */
    public static Cancelable fetchBandListInfo(long id, int pn, int rn, DataCallback<KwList<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1496] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, pn, rn, callback}, null, 11970);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchBandListInfo id:" + id + " pn:" + pn + " rn:" + rn);
        return service.fetchBandListInfo(id, pn, rn, callback);
    }

    /**
     * Shares byte 1496 with fetchBandListInfo; this method uses bit 2 and number 11971, that one
     * bit 1 and number 11970.
     */
    public static Cancelable fetchSongListByTag(long id, int pn, int rn, DataCallback<KwList<SongListInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1496] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, pn, rn, callback}, null, 11971);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchSongListByTag id:" + id + " pn:" + pn + " rn:" + rn);
        return service.fetchSongListByTag(id, pn, rn, callback);
    }

    /**
     * The limit argument is logged under the label rn.
     */
    public static Cancelable fetchLikeRadioMusic(int pageNum, int limit, DataCallback<List<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1480] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageNum, limit, callback}, null, 11843);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchLikeRadioMusic pn:" + pageNum + " rn:" + limit);
        return service.fetchLikeRadioMusic(pageNum, limit, callback);
    }

    /**
     * Callback-only call on bit 4 of byte 1497, a byte also read by collectSongList,
     * subscribeArtist and fetchHomeClassifyList at other bits.
     */
    public static Cancelable fetchClassifyArtistList(DataCallback<KwList<ArtistCategoryInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1497] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 11981);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchClassifyArtistList");
        return service.fetchClassifyArtistList(callback);
    }

    /**
     * The log uses type.getValue rather than a display name, so a null type fails here on the
     * non-proxied path.
     */
    public static Cancelable fetchRecommendOrHotSongList(FetchSongListType type, int pn, int rn, DataCallback<KwList<SongListInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1481] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, pn, rn, callback}, null, 11849);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchRecommendOrHotSongList FetchSongListType:" + type.getValue() + " pn:" + pn + " rn:" + rn);
        return service.fetchRecommendOrHotSongList(type, pn, rn, callback);
    }

    /**
     * Key passes through unchanged; a null key is logged as "null" and still forwarded.
     */
    public static Cancelable fetchSearchDirect(String key, DataCallback<List<SearchDirectInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1502] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, callback}, null, 12020);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchSearchDirect key:" + key);
        return service.fetchSearchDirect(key, callback);
    }

    /**
     * Callback-only call using proxyOneArg with number 1500 × 8 + 4 + 1 = 12005.
     */
    public static Cancelable fetchPaySwitchInfo(DataCallback<PaySwitchInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1500] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 12005);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchPaySwitchInfo");
        return service.fetchPaySwitchInfo(callback);
    }

    /**
     * Search key and paging are logged and forwarded without trimming or bounds checks.
     */
    public static Cancelable searchAlbumByKey(String searchKey, int pn, int rn, DataCallback<KwList<AlbumInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1487] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{searchKey, pn, rn, callback}, null, 11903);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "searchAlbumByKey key:" + searchKey + " pn:" + pn + " rn:" + rn);
        return service.searchAlbumByKey(searchKey, pn, rn, callback);
    }

    /**
     * Same shape as searchAlbumByKey but answers with artists, on bit 0 of byte 1488 and number
     * 11905.
     */
    public static Cancelable searchArtistByKey(String searchKey, int pn, int rn, DataCallback<KwList<ArtistInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1488] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{searchKey, pn, rn, callback}, null, 11905);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "searchArtistByKey key:" + searchKey + " pn:" + pn + " rn:" + rn);
        return service.searchArtistByKey(searchKey, pn, rn, callback);
    }

    /**
     * The musicId parameter is logged under the label rid.
     */
    public static Cancelable fetchAlbumIdByRid(long musicId, DataCallback<AlbumInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1495] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{musicId, callback}, null, 11961);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchAlbumIdByRid rid:" + musicId);
        return service.fetchAlbumIdByRid(musicId, callback);
    }

    /**
     * Callback-only call on bit 7 of byte 1499; as with other bit-7 tests, a negative byte value
     * such as -128 still reads as set.
     */
    public static Cancelable fetchAllPayAlbum(DataCallback<List<AlbumInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1499] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 12000);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchAllPayAlbum");
        return service.fetchAllPayAlbum(callback);
    }

    /**
     * Callback-only call using proxyOneArg with number 1499 × 8 + 1 + 1 = 11994.
     */
    public static Cancelable fetchRecommendDigitalAlbum(DataCallback<List<AlbumInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1499] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 11994);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchRecommendDigitalAlbum");
        return service.fetchRecommendDigitalAlbum(callback);
    }

    /**
     * Callback-only call sharing byte 1499 with three other methods, using bit 4 here.
     */
    public static Cancelable fetchTSRecDataList(DataCallback<List<AlbumInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1499] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 11997);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchTSRecDataList");
        return service.fetchTSRecDataList(callback);
    }

    /**
     * The callback receives a list of KwList values; this facade passes it through without looking
     * at that nesting.
     */
    public static Cancelable fetchMusicCategories(DataCallback<List<KwList<CategoryListInfo>>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1481] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 11852);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchMusicCategories");
        return service.fetchMusicCategories(callback);
    }

    /**
     * Callback-only call that delivers a TryTypes value; bit 2 of byte 1502, number 12019.
     */
    public static Cancelable fetchVoiceTipInfo(DataCallback<TryTypes> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1502] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 12019);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchVoiceTipInfo");
        return service.fetchVoiceTipInfo(callback);
    }

    /**
     * Only albumInfo's id is logged, so albumInfo must be non-null on the non-proxied path.
     */
    public static Cancelable fetchAlbumPayInfo(AlbumInfo albumInfo, DataCallback<AlbumPayInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1499] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{albumInfo, callback}, null, 11996);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchAlbumPayInfo albumInfo:" + albumInfo.getId());
        return service.fetchAlbumPayInfo(albumInfo, callback);
    }

    /**
     * Arrays.toString renders the ids for the log, for example {3, 7} as "[3, 7]", an empty array
     * as "[]" and a null array as "null"; the array itself is forwarded unchanged.
     */
    public static Cancelable fetchMusicQuality(long[] ids, DataCallback<List<Music>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1493] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{ids, callback}, null, 11949);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchMusicQuality ids:" + Arrays.toString(ids));
        return service.fetchMusicQuality(ids, callback);
    }

    /**
     * Single long album id, boxed for the proxy and forwarded as a primitive to the service.
     */
    public static Cancelable fetchMoreAlbumInfoNew(long albumId, DataCallback<AlbumInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1500] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{albumId, callback}, null, 12003);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchMoreAlbumInfoNew albumId:" + albumId);
        return service.fetchMoreAlbumInfoNew(albumId, callback);
    }

    /**
     * Callback-only call using proxyOneArg with number 1501 × 8 + 4 + 1 = 12013.
     */
    public static Cancelable fetchHiResZone(DataCallback<List<HiResZone>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1501] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 12013);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchHiResZone");
        return service.fetchHiResZone(callback);
    }

    /**
     * Callback-only call on bit 6 of byte 1500, the third bit read from that byte in this class.
     */
    public static Cancelable fetchPaySwitchTryInfo(DataCallback<PayTryInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1500] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 12007);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchPaySwitchTryInfo");
        return service.fetchPaySwitchTryInfo(callback);
    }

    /**
     * The limit argument is logged under the label rn, the same labelling as fetchLikeRadioMusic.
     */
    public static Cancelable fetchAllBandList(int pageNum, int limit, DataCallback<List<BillboardInfoV2>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1495] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pageNum, limit, callback}, null, 11967);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchAllBandList pn:" + pageNum + " rn:" + limit);
        return service.fetchAllBandList(pageNum, limit, callback);
    }

    /**
     * The long array is printed with Arrays.toString, so a null array logs as "null" and is still
     * forwarded.
     */
    public static Cancelable fetchBillbroadList(long[] ss, DataCallback<List<BillboardInfo>> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1482] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{ss, callback}, null, 11861);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchBillbroadList ids:" + Arrays.toString(ss));
        return service.fetchBillbroadList(ss, callback);
    }

    /**
     * Single long id, boxed for the proxy and forwarded unchanged to the service.
     */
    public static Cancelable fetchSongListMoreInfo(long id, DataCallback<SongListInfo> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1492] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{id, callback}, null, 11941);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchSongListMoreInfo id:" + id);
        return service.fetchSongListMoreInfo(id, callback);
    }

    /**
     * The log line carries only the method name; neither token nor rid is written, though both are
     * packed for the proxy and forwarded to the service.
     */
    public static Cancelable fetchTryToken(String token, long rid, DataCallback<PayWrapper> callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1501] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{token, rid, callback}, null, 12009);
            if (result.isSupported) {
                return (Cancelable) result.result;
            }
        }
        LogManager.infoPlain(TAG, "fetchTryToken");
        return service.fetchTryToken(token, rid, callback);
    }

}
