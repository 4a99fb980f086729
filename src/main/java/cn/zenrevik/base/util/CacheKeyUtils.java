/*
 * Builds the string keys under which online responses are cached, and reads and writes those
 * responses in a single CacheManager category. Two dispatchers pick a private builder by the
 * request's runtime type: buildMusicRequestKey for BaseCgiRequest and buildMediaRequestKey for
 * BaseRequest. buildQukuKey and buildVinylKey pick by OnlineRequest type instead. Most builders
 * join a path-like prefix with query-style parameters taken from the request, the device or the
 * logged-in user, then log and return the result; keys that carry a session id are logged through
 * hideSid. A caller builds a key first, then passes it to getCachedBytes to read or to one of the
 * cacheData methods to write. Each method except buildFmVideoKey and hideSid first lets SwordProxy
 * take over when its switch bit is set.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import request.AllLocationRequest;
import request.BaseRequest;
import request.FmByCategoryRequest;
import request.FmByLocationRequest;
import request.FmCategoryRequest;
import request.FmProgramRequest;
import request.HttpRequestBuilder;
import request.MvSearchRequest;
import request.ProgramRequest;
import request.VideoFeedRequest;
import request.VideoListRequest;

import app.cgi.AlbumArtistRequest;
import app.cgi.AlbumRequest;
import app.cgi.AlbumSearchRequest;
import app.cgi.ArtistListCgi;
import app.cgi.ArtistListRequest;
import app.cgi.ArtistRequest;
import app.cgi.ArtistSearchRequest;
import app.cgi.BareRequest;
import app.cgi.BaseCgiRequest;
import app.cgi.BillboardListCgi;
import app.cgi.BillboardMusicListCgi;
import app.cgi.BillboardRequest;
import app.cgi.ChildrenSongListCgi;
import cgi.ClassifyTagRequest;
import app.cgi.DailyDiscoveryCgiProperties;
import app.cgi.DailyHotCgiProperties;
import app.cgi.DailyNewCgiProperties;
import app.cgi.DailyRecommendCgiProperties;
import app.cgi.DailyReviewCgiProperties;
import app.cgi.FiveOneRequest;
import app.cgi.HolidaySongListCgi;
import app.cgi.HomeClassifyCgi;
import cgi.HotKeywordRequest;
import app.cgi.IdHolder;
import app.cgi.IdListHolder;
import app.cgi.IdListHolder2;
import app.cgi.KeywordOffsetRequest;
import app.cgi.LyricCgi;
import app.cgi.NewMusicRequest;
import app.cgi.OffsetRequest;
import app.cgi.PageInfoRequest;
import cgi.PauseMusicRequest;
import app.cgi.PurchasedRequest;
import app.cgi.RadioCgi;
import app.cgi.RadioMusicRequest;
import app.cgi.RadioRequest;
import app.cgi.RecommendCgi;
import app.cgi.SearchAllCgi;
import app.cgi.SearchAllDetailCgi;
import app.cgi.SearchPlaylistCgi;
import app.cgi.SearchRadioCgi;
import app.cgi.SongIdRequest;
import app.cgi.SongListRequest;
import app.cgi.SongListTypeRequest;
import cgi.SoundSceneListRequest;
import app.cgi.StartTimeRequest;
import app.cgi.TagSongListCgi;
import app.cgi.TextHolder;
import app.cgi.TextValueHolder;
import app.cgi.UpperActionCgi;
import app.cgi.UrlHolder;
import app.cgi.ValueHolder;
import app.cgi.VipSongListCgiProperties;
import cgi.VipZoneCategoryRequest;
import app.cgi.ZoneAudioRadioRequest;
import cgi.ZoneListCgi;
import app.cgi.ZoneMusicRadioRequest;
import app.cgi.ZoneRecommendCgi;

import app.evronia.EvroniaManager;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.cache.CacheCategoryNames;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.mod.quku.OnlineRequest;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CacheKeyUtils {
    /**
     * Log tag for most builders; buildSceneListUrl and buildVinylAlbumUrl log under their own tags
     * instead.
     */
    private static final String TAG = "CacheKeyUtils";

    /**
     * Every read, expiry check, removal and write in this class goes to this one category.
     * cacheDefaultData also takes its lifetime and time unit from it.
     */
    private static final CacheCategoryNames qukuCategory = CacheCategoryNames.CATEGORY_QUKU_TYPE;

    /**
     * Decides whether getCachedBytes may read and whether cacheDataOffset may write.
     * cacheDefaultData and cacheDataRange do not consult it.
     */
    public static boolean isCacheEnabled() {
        byte[] switches1 = SwordSwitches.switches1;
        // Proxy gate repeated throughout the class: the array may be null, and then the body runs.
        // Otherwise one bit of one element is tested; for example a byte of 0b00000100 shifted
        // right by 2 and masked with 1 gives 1, so the test passes. Only when the bit is set and
        // the proxy reports isSupported does its result replace the body.
        if (switches1 != null && (switches1[1117] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 8939);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reached when the array is missing, the bit is clear, or the proxy declines; the feature
        // config then has the final say.
        return SwordFeatureConfig.isCacheSupported();
    }

    /**
     * Used by buildQukuKey for HOLIDAY_LIST. The request's song id is passed on as the scene id,
     * so the key equals the one a HolidaySongListCgi would get for a scene id of the same value.
     */
    public static String buildHolidayKey(OnlineRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1148] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, null, 9189);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildSceneListUrl(request.getSongId());
    }

    /**
     * Builds a scene_list/ key from the login bind type, the session id, the scene id, the device
     * user, the product, a fixed corp value and the channel, in that order. With scene id 5 the
     * key reads
     * scene_list/loginUid=<bindType>&loginSid=<sid>&sceneId=5&user=...&prod=...&corp=...&source=<channel>.
     * Because login fields are part of the key, an entry written under one login is not found
     * under another.
     */
    private static String buildSceneListUrl(long sceneId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1194] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(sceneId, null, 9555);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder("scene_list/");
        // The user info is used without a null check, so a UserInfo object must be available from
        // the provider before this runs.
        UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
        sb.append("loginUid=");
        sb.append(userInfo.getBindType());
        sb.append("&loginSid=");
        sb.append(userInfo.getSid());
        sb.append("&sceneId=");
        sb.append(sceneId);
        sb.append("&user=");
        sb.append(DeviceUtils.getUser());
        sb.append("&prod=");
        sb.append(DeviceUtils.product);
        sb.append("&corp=");
        sb.append("kuwo");
        sb.append("&source=");
        sb.append(SwordFeatureConfig.getChannel());
        // Only the logged copy has its session id masked; the returned key keeps the real value.
        KwLogManager.infoPlain("holiday", "holiday data = " + hideSid(sb.toString()));
        return sb.toString();
    }

    /**
     * Keys a song list page by page number, page size, list id and filter type. For example pn=0,
     * rn=30, pid=123 and filterType=1 give getMusicByPid/pn=0&rn=30&pid=123&filterType=1, so each
     * page and filter gets its own entry.
     */
    private static String buildMusicBySongListKey(SongListRequest songListRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1152] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songListRequest, null, 9224);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "getMusicByPid/pn=" + songListRequest.getPn() + "&rn=" + songListRequest.getRn() + "&pid="
                + songListRequest.getPid() + "&filterType=" + songListRequest.getFilterType();
        KwLogManager.infoPlain(TAG, "getFetchMusicBySongListIdKey:" + key);
        return key;
    }

    /**
     * Keys search suggestions by keyword alone, with no encoding. The keyword abc gives
     * search_tip/k=abc, and a null keyword becomes the text null through string concatenation.
     */
    private static String buildSearchTipsKey(UrlHolder urlHolder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1133] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(urlHolder, null, 9068);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "search_tip/k=" + urlHolder.getKeyword();
        KwLogManager.infoPlain(TAG, "getSearchTipsKey:" + key);
        return key;
    }

    /**
     * Returns the cached bytes for a key, or null when caching is disabled, the key is null or
     * empty, or the entry has expired.
     */
    public static byte[] getCachedBytes(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1120] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, null, 8966);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Both conditions must hold before the cache is touched, so an empty key never reaches
        // CacheManager.
        if (isCacheEnabled() && !TextUtils.isEmpty(key)) {
            CacheManager cacheManager = CacheManager.getInstance();
            // Expiry is checked before reading, so stale bytes are not returned from this path.
            // The entry is also removed, so later reads do not check it again.
            if (cacheManager.isExpired(qukuCategory.getCategoryName(), key)) {
                CacheManager.getInstance().remove(qukuCategory.getCategoryName(), key);
                return null;
            }
            return CacheManager.getInstance().getBytes(qukuCategory.getCategoryName(), key);
        }
        return null;
    }

    /**
     * Keys the daily new songs by page number only; page 2 gives dailyNewSongs/pn=2.
     * buildDailyNewMusicKey uses the same prefix but adds the channel, so the two builders never
     * produce the same key for the same page.
     */
    private static String buildNewMusicKey(NewMusicRequest newMusicRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1195] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(newMusicRequest, null, 9568);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "dailyNewSongs/pn=" + newMusicRequest.getPn();
        KwLogManager.infoPlain(TAG, "getFetchNewMusicKey:" + key);
        return key;
    }

    /**
     * The key depends only on the device id, so every FiveOneRequest on one device shares one
     * entry whatever else the request holds.
     */
    private static String buildFiveOneVoiceAlbumKey(FiveOneRequest fiveOneRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1132] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fiveOneRequest, null, 9063);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "501voice/album/devId=" + DeviceUtils.getDeviceId();
        KwLogManager.infoPlain(TAG, "getFiveOneVoiceAlbumKey:" + key);
        return key;
    }

    /**
     * Adds the album id to the device id, giving one entry per album per device, for example
     * 501voice/music/devId=<device>&albumId=9.
     */
    private static String buildFiveOneVoiceMusicKey(KeywordOffsetRequest keywordOffsetRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1132] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(keywordOffsetRequest, null, 9057);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "501voice/music/devId=" + DeviceUtils.getDeviceId() + "&albumId="
                + keywordOffsetRequest.getAlbumId();
        KwLogManager.infoPlain(TAG, "getFiveOneVoiceMusicKey:" + key);
        return key;
    }

    /**
     * Writes with a caller-chosen lifetime, but only while isCacheEnabled is true; the actual
     * write is delegated to cacheDataRange.
     */
    public static void cacheDataOffset(String key, byte[] data, int cacheTime, int timeUnit) {
        byte[] switches1 = SwordSwitches.switches1;
        // In void methods the proxy call sits inside the condition. If it reports support, the
        // method returns at once and nothing is written here.
        if (switches1 != null && (switches1[1119] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, data, cacheTime, timeUnit}, null, 8960).isSupported) {
            return;
        }
        // This check is the only difference from calling cacheDataRange directly. Callers that
        // need the enable switch honoured must come through here.
        if (!isCacheEnabled()) {
            return;
        }
        cacheDataRange(key, data, cacheTime, timeUnit);
    }

    /**
     * One lyric entry per song id, for example get_lyric/id=77.
     */
    private static String buildMusicLyricKey(LyricCgi lyricCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1134] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(lyricCgi, null, 9073);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "get_lyric/id=" + lyricCgi.getId();
        KwLogManager.infoPlain(TAG, "getMusicLyricKey:" + key);
        return key;
    }

    /**
     * Keys the pause-music data, adding the login bind type only for a specific user state.
     */
    private static String buildPauseMusicKey(PauseMusicRequest pauseMusicRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1155] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pauseMusicRequest, null, 9246);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder("music_pause/");
        UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
        // The uid part is added only when user info exists and its user id equals
        // UserInfo.STATE_OFFLINE. In every other case, including a null user info, the key is just
        // music_pause/.
        if (userInfo != null && userInfo.getUserId() == UserInfo.STATE_OFFLINE) {
            sb.append("uid=");
            sb.append(userInfo.getBindType());
        }
        String key = sb.toString();
        KwLogManager.infoPlain(TAG, "getPauseMusicKey:" + key);
        return key;
    }

    /**
     * Stores data with the category's own lifetime and time unit. Unlike cacheDataOffset, it does
     * not consult isCacheEnabled, so it writes even when getCachedBytes would not read.
     */
    public static void cacheDefaultData(String key, byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1118] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, data}, null, 8952).isSupported) {
            return;
        }
        // The log call comes before the argument check, so a write that is skipped for an empty
        // key or null data is still logged.
        KwLogManager.info(TAG, "cacheData, " + key);
        if (!TextUtils.isEmpty(key) && data != null) {
            CacheManager cacheManager = CacheManager.getInstance();
            cacheManager.saveBytes(qukuCategory.getCategoryName(), qukuCategory.getCacheTime(),
                    qukuCategory.getTimeUnit(), key, data);
        }
    }

    /**
     * Keys purchased lists by purchase type value, page size and page number. getPurchaseType() is
     * dereferenced directly, so a request without a purchase type throws instead of producing a
     * key.
     */
    private static String buildPurchasedListKey(PurchasedRequest purchasedRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1201] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(purchasedRequest, null, 9613);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "shopping/pType=" + purchasedRequest.getPurchaseType().getValue() + "&rn="
                + purchasedRequest.getRn() + "&pn=" + purchasedRequest.getPn();
        KwLogManager.infoPlain(TAG, "getPurchasedListKey:" + key);
        return key;
    }

    /**
     * Maps an OnlineRequest type to its cache key. For most listed types it returns the caller's
     * key unchanged. HOLIDAY_LIST and VIP_ALBUM get a freshly built key instead. Any other type
     * gets null, meaning no key. start and count matter only in the VIP_ALBUM branch.
     */
    public static String buildQukuKey(String key, OnlineRequest onlineRequest, int start, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1121] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, onlineRequest, start, count}, null, 8972);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Switching on an enum calls ordinal(), so a null type throws NullPointerException rather
        // than reaching the default branch.
        switch (onlineRequest.getType()) {
            case PERSONAL_RECOMMEND:
            case RECOMMEND:
            case MUSIC_LIBRARY:
            case LIBRARY_ARTIST_ALBUM_LIST:
            case LIBRARY_ARTIST_MUSIC_LIST:
            case LIBRARY_SUBLIST:
            case LIBRARY_AUTO_TAG:
            case FREE_LOSSLESS_LIST:
            case SIMILAR_SONG:
            case RECOMMEND_SECTION:
            case LIBRARY_HOT_SONGLIST:
            case VIP_SONGLIST:
            case PANCONTENT:
            case SEARCH_ALL:
            case SEARCH_ARTIST:
            case SEARCH_ALBUM:
            case SEARCH_MV:
            case SEARCH_PLAYLIST:
            case LIBRARY_TEMPLATE_AREA:
            case PANCONTENT_SUBLIST:
                // These types keep the key the caller passed in, including a null one.
                break;
            case HOLIDAY_LIST:
                // The caller's key is discarded and a scene_list/ key is built from the request's
                // song id.
                key = buildHolidayKey(onlineRequest);
                break;
            case VIP_ALBUM:
                // The caller's key is discarded and a zone key is built from the fixed zone id in
                // buildVipAlbumKey with this start and count.
                key = buildVipAlbumKey(onlineRequest, start, count);
                break;
            default:
                // Any type not listed above, including types added to the enum later, gets no key.
                key = null;
                break;
        }
        return key;
    }

    /**
     * One entry per radio, page and page size; for example pn=1, rn=20 and radio id 8 give
     * radio_music/pn=1&rn=20&id=8.
     */
    private static String buildRadioMusicListKey(RadioMusicRequest radioMusicRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1304] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(radioMusicRequest, null, 10436);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "radio_music/pn=" + radioMusicRequest.getPn() + "&rn=" + radioMusicRequest.getRn() + "&id="
                + radioMusicRequest.getRadioId();
        KwLogManager.infoPlain(TAG, "getRadioMusicListKey:" + key);
        return key;
    }

    /**
     * Radio list pages are keyed only by page number and size, so all RadioRequest instances with
     * equal paging share an entry.
     */
    private static String buildRadioListKey(RadioRequest radioRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1304] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(radioRequest, null, 10439);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "radio_list/pn=" + radioRequest.getPn() + "&rn=" + radioRequest.getRn();
        KwLogManager.infoPlain(TAG, "getRadioListKey:" + key);
        return key;
    }

    /**
     * Keys recommended and hot song lists by page size, page number and sort, with a fixed v=2 at
     * the end. For example rn=20, pn=1 and sort s give recommend/rn=20&pn=1&sort=s&v=2.
     */
    private static String buildRecommendAndHotSongListKey(SongListTypeRequest songListTypeRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1150] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songListTypeRequest, null, 9204);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "recommend/rn=" + songListTypeRequest.getRn() + "&pn=" + songListTypeRequest.getPn() + "&sort="
                + songListTypeRequest.getSort() + "&v=2";
        KwLogManager.infoPlain(TAG, "getRecommendAndHotSongListKey:" + key);
        return key;
    }

    /**
     * Keys album search results by page, page size and raw search text. pn=0, rn=10 and key k give
     * search_album/pn=0&rn=10&key=k.
     */
    private static String buildSearchAlbumKey(AlbumSearchRequest albumSearchRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1154] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(albumSearchRequest, null, 9234);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "search_album/pn=" + albumSearchRequest.getPn() + "&rn=" + albumSearchRequest.getRn() + "&key="
                + albumSearchRequest.getKey();
        KwLogManager.infoPlain(TAG, "getSearchAlbumByKey:" + key);
        return key;
    }

    /**
     * Keys keyword association results by keyword alone, with no encoding, under searchByKeyword/.
     */
    private static String buildHotKeyAssociationKey(TextHolder textHolder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1202] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(textHolder, null, 9618);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "searchByKeyword/k=" + textHolder.getKeyword();
        KwLogManager.infoPlain(TAG, "getHotKeyAssociationKey:" + key);
        return key;
    }

    /**
     * Writes with the caller's lifetime and time unit, without consulting isCacheEnabled. The
     * values are passed unchanged to CacheManager.saveBytes, which interprets the time unit.
     */
    public static void cacheDataRange(String key, byte[] data, int cacheTime, int timeUnit) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1120] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, data, cacheTime, timeUnit}, null, 8962).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "cacheData, " + key);
        // An empty or null key and null data are ignored silently, after the log call above.
        if (!TextUtils.isEmpty(key) && data != null) {
            CacheManager.getInstance().saveBytes(qukuCategory.getCategoryName(), cacheTime, timeUnit, key, data);
        }
    }

    /**
     * The request carries nothing into the key, so every category request shares the single entry
     * news_category/.
     */
    private static String buildFmCategoryUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1137] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 9099);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = new StringBuilder("news_category/").toString();
        KwLogManager.infoPlain(TAG, "getFmCategoryUrl:" + key);
        return key;
    }

    /**
     * Every location-list request shares the single entry news_location/.
     */
    private static String buildAllLocationUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1138] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 9110);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = new StringBuilder("news_location/").toString();
        KwLogManager.infoPlain(TAG, "getFetchAllLocationUrl:" + key);
        return key;
    }

    /**
     * One entry per location id, for example news_locationNews/locationId=3.
     */
    private static String buildFmByLocationKey(FmByLocationRequest fmByLocationRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1139] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fmByLocationRequest, null, 9115);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "news_locationNews/locationId=" + fmByLocationRequest.getLocationId();
        KwLogManager.infoPlain(TAG, "getFetchFmByLocationUrl:" + key);
        return key;
    }

    /**
     * One entry per category id, for example news_categoryNews/categoryId=4.
     */
    private static String buildFmByCategoryUrl(FmByCategoryRequest fmByCategoryRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1137] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fmByCategoryRequest, null, 9104);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "news_categoryNews/categoryId=" + fmByCategoryRequest.getCategoryId();
        KwLogManager.infoPlain(TAG, "getFmByCategoryUrl:" + key);
        return key;
    }

    /**
     * Keys artist search pages by page, page size and raw search text, under search_artist/.
     */
    private static String buildSearchArtistKey(ArtistSearchRequest artistSearchRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1154] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(artistSearchRequest, null, 9237);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "search_artist/pn=" + artistSearchRequest.getPn() + "&rn=" + artistSearchRequest.getRn()
                + "&key=" + artistSearchRequest.getKey();
        KwLogManager.infoPlain(TAG, "getSearchArtistByKey:" + key);
        return key;
    }

    /**
     * Keys precise song searches by page, page size, album, song name and artist. Any null field
     * becomes the text null, so a search with no album gives ...&album=null&songName=...
     */
    private static String buildSearchMusicAccurateKey(SearchAllCgi searchAllCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1153] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(searchAllCgi, null, 9232);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "search_music_accurate/pn=" + searchAllCgi.getPn() + "&rn=" + searchAllCgi.getRn() + "&album="
                + searchAllCgi.getAlbum() + "&songName=" + searchAllCgi.getSongName() + "&artist="
                + searchAllCgi.getArtist();
        KwLogManager.infoPlain(TAG, "getSearchMusicAccurateKey:" + key);
        return key;
    }

    /**
     * Maps vinyl OnlineRequest types to keys in the same way buildQukuKey does for other types.
     * Listed types keep the caller's key, VINYL_ALBUM_FROM_KW_LIST gets a URL-style key, and the
     * rest get null.
     */
    public static String buildVinylKey(String key, OnlineRequest onlineRequest, String extra, int start, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1122] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, onlineRequest, extra, start, count}, null, 8978);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Checked before the request type is read, so when this CPU check fails every type gets
        // null, vinyl types included.
        if (!CpuAbi.isSupportedType(4)) {
            return null;
        }
        switch (onlineRequest.getType()) {
            case VINYL_TPPE:
            case VINYL_ALBUM_STYLE:
            case VINYL_ALBUM_DETAIL:
            case VINYL_ARTIST_LIST:
            case VINYL_SEARCH_ALBUM:
            case VINYL_SEARCH_SINGER:
            case VINYL_SEARCH_HOTWORD:
            case VINYL_SEARCH_MUSIC:
            case VINYL_ARTIST_MUSIC_LIST:
                // These vinyl types keep the key the caller passed in.
                break;
            case VINYL_ALBUM_FROM_KW_LIST:
                // The caller's key is discarded and replaced with a login- and device-specific URL
                // built by buildVinylAlbumUrl.
                key = buildVinylAlbumUrl();
                break;
            default:
                key = null;
                break;
        }
        return key;
    }

    /**
     * Keys song search detail pages by page, page size, search text, song name and artist under
     * search_music/. This prefix differs from the search_music_accurate/ prefix that SearchAllCgi
     * requests use.
     */
    private static String buildSearchMusicKey(SearchAllDetailCgi searchAllDetailCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1153] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(searchAllDetailCgi, null, 9227);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "search_music/pn=" + searchAllDetailCgi.getPn() + "&rn=" + searchAllDetailCgi.getRn() + "&key="
                + searchAllDetailCgi.getKey() + "&songName=" + searchAllDetailCgi.getSongName() + "&artist="
                + searchAllDetailCgi.getArtist();
        KwLogManager.infoPlain(TAG, "getSearchMusicKey:" + key);
        return key;
    }

    /**
     * Keys playlist search results by page, page size and search text under search_by_key/.
     */
    private static String buildSearchSongListByKey(SearchPlaylistCgi searchPlaylistCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1152] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(searchPlaylistCgi, null, 9221);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "search_by_key/pn=" + searchPlaylistCgi.getPn() + "&rn=" + searchPlaylistCgi.getRn() + "&key="
                + searchPlaylistCgi.getKey();
        KwLogManager.infoPlain(TAG, "getSearchSongListByKey:" + key);
        return key;
    }

    /**
     * Keys radio search results by page, page size and search text under search_radio/.
     */
    private static String buildSearchRadioByKeyKey(SearchRadioCgi searchRadioCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1155] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(searchRadioCgi, null, 9242);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "search_radio/pn=" + searchRadioCgi.getPn() + "&rn=" + searchRadioCgi.getRn() + "&key="
                + searchRadioCgi.getKey();
        KwLogManager.infoPlain(TAG, "getSearchRadioByKeyKey:" + key);
        return key;
    }

    /**
     * Keys artist lists by category, name prefix, page and page size. For example category 1,
     * prefix A, pn 0 and rn 50 give artist_classify/category=1&prefix=A&pn=0&rn=50.
     */
    private static String buildArtistClassifyKey(ArtistListRequest artistListRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1149] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(artistListRequest, null, 9193);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "artist_classify/category=" + artistListRequest.getCategory() + "&prefix="
                + artistListRequest.getPrefix() + "&pn=" + artistListRequest.getPn() + "&rn="
                + artistListRequest.getRn();
        KwLogManager.infoPlain(TAG, "getAritsKey:" + key);
        return key;
    }

    /**
     * Keys an artist's songs by page, size, artist id, artist name and sort order. Two requests
     * with the same id but different names therefore get separate entries.
     */
    private static String buildArtistMusicKey(ArtistRequest artistRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1208] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(artistRequest, null, 9668);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "artist_music/pn=" + artistRequest.getPn() + "&rn=" + artistRequest.getRn() + "&id="
                + artistRequest.getArtistId() + "&artist=" + artistRequest.getArtistName() + "&sort="
                + artistRequest.getSort();
        KwLogManager.infoPlain(TAG, "getArtistMusicKey:" + key);
        return key;
    }

    /**
     * Keys an artist's albums by page, size, artist id and sort order under artist_album/.
     */
    private static String buildArtistAlbumKey(AlbumArtistRequest albumArtistRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1257] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(albumArtistRequest, null, 10063);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "artist_album/pn=" + albumArtistRequest.getPn() + "&rn=" + albumArtistRequest.getRn() + "&id="
                + albumArtistRequest.getArtistId() + "&sort=" + albumArtistRequest.getSort();
        KwLogManager.infoPlain(TAG, "getArtistAlbumKey:" + key);
        return key;
    }

    /**
     * Keys an album's songs by page, size and album id, for example album_music/pn=0&rn=30&id=55.
     */
    private static String buildAlbumMusicKey(AlbumRequest albumRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1227] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(albumRequest, null, 9819);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "album_music/pn=" + albumRequest.getPn() + "&rn=" + albumRequest.getRn() + "&id="
                + albumRequest.getAlbumId();
        KwLogManager.infoPlain(TAG, "getAlbumMusicKey:" + key);
        return key;
    }

    /**
     * Keys similar songs by result count and seed song id, for example similar_music/rn=10&id=7.
     */
    private static String buildSimilarSongKey(IdHolder idHolder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1151] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(idHolder, null, 9210);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "similar_music/rn=" + idHolder.getRn() + "&id=" + idHolder.getId();
        KwLogManager.infoPlain(TAG, "getSimilarSongKey:" + key);
        return key;
    }

    /**
     * The key carries the login uid, session id, device user and product but not the channel. The
     * entry is therefore per login, and the log copy masks the session id.
     */
    private static String buildHomeClassifyListKey(HomeClassifyCgi homeClassifyCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1202] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(homeClassifyCgi, null, 9621);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "playlistInfo_list/" + buildLoginParams(false);
        KwLogManager.infoPlain(TAG, "getHomeClassifyListKey:" + hideSid(key));
        return key;
    }

    /**
     * Builds a full request-style key. It starts with the vinyl list URL from ApiUrls, followed by
     * the login bind type, session id, device user, product, channel and the value from
     * EvroniaManager.getQ36(). User info comes from UserInfoManager here, not from
     * UserManagerProvider as in buildSceneListUrl.
     */
    public static String buildVinylAlbumUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1143] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 9145);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Parameters are appended straight after this prefix with no separator added. The prefix's
        // own ending decides whether the result forms a valid query string.
        StringBuilder sb = new StringBuilder(ApiUrls.FrontSearchUrls.getVinylListUrl());
        UserInfo userInfo = UserInfoManager.getUserInfo();
        sb.append("loginUid=");
        sb.append(userInfo.getBindType());
        sb.append("&loginSid=");
        sb.append(userInfo.getSid());
        sb.append("&user=");
        sb.append(DeviceUtils.getUser());
        sb.append("&prod=");
        sb.append(DeviceUtils.product);
        sb.append("&source=");
        sb.append(DeviceUtils.channel);
        sb.append("&q36=");
        sb.append(EvroniaManager.getQ36());
        KwLogManager.infoPlain("getVinylAlbumRequestURL", "vinyl data = " + hideSid(sb.toString()));
        return sb.toString();
    }

    /**
     * Keys hot keyword lists by page size and page number, for example hot_keyword/rn=10&pn=0.
     */
    private static String buildHotKeyKey(HotKeywordRequest hotKeywordRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1151] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(hotKeywordRequest, null, 9215);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "hot_keyword/rn=" + hotKeywordRequest.getRn() + "&pn=" + hotKeywordRequest.getPn();
        KwLogManager.infoPlain(TAG, "getHotKeyKey:" + key);
        return key;
    }

    /**
     * Keys the sound scene list by login parameters including the channel, so each login and
     * channel has its own entry. Only the logged copy is masked.
     */
    private static String buildSoundSceneListKey(SoundSceneListRequest soundSceneListRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1203] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(soundSceneListRequest, null, 9632);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        UserManagerProvider.getInstance().getUserInfo();
        String key = "sceneList/" + buildLoginParams(true);
        KwLogManager.infoPlain(TAG, "getSoundSceneListKey:" + hideSid(key));
        return key;
    }

    /**
     * Keys the full chart list by page and page size under allBangList/.
     */
    private static String buildAllBandListKey(BillboardRequest billboardRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1197] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(billboardRequest, null, 9578);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "allBangList/pn=" + billboardRequest.getPn() + "&rn=" + billboardRequest.getRn();
        KwLogManager.infoPlain(TAG, "getAllBandListKey:" + key);
        return key;
    }

    /**
     * Keys playlists of a tag by tag id, page and size, for example
     * get_playlist_by_tagId/tagId=12&pn=0&rn=30.
     */
    private static String buildSongListByTagKey(TagSongListCgi tagSongListCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1196] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(tagSongListCgi, null, 9570);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "get_playlist_by_tagId/tagId=" + tagSongListCgi.getTagId() + "&pn=" + tagSongListCgi.getPn()
                + "&rn=" + tagSongListCgi.getRn();
        KwLogManager.infoPlain(TAG, "getSongListByTagKey:" + key);
        return key;
    }

    /**
     * Keys zone page info by tag id, digest and device id, so the same tag on two devices is
     * cached separately.
     */
    private static String buildZoneInfoByTagIdKey(PageInfoRequest pageInfoRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1142] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pageInfoRequest, null, 9138);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "modelContent_queryZoneInfoByTagId/tagId=" + pageInfoRequest.getTagId() + "&digest="
                + pageInfoRequest.getDigest() + "&devId=" + DeviceUtils.getDeviceId();
        KwLogManager.infoPlain(TAG, "getZoneInfoByTagIdKey:" + key);
        return key;
    }

    /**
     * Builds the children's song list key with a fixed tagId. buildMusicRequestKey passes the HTTP
     * host name as appId, so host h with pn 0 and rn 20 gives
     * childrenSongList/appId=h&tagId=171&pn=0&rn=20. Unlike most builders, this one does not log
     * the key.
     */
    public static String buildChildrenSongListUrl(String appId, int pn, int rn) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1193] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{appId, pn, rn}, null, 9548);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "childrenSongList/appId=" + appId + "&tagId=171&pn=" + pn + "&rn=" + rn;
    }

    /**
     * Keys the artist category list by login parameters including the channel, under
     * singerType_list/.
     */
    private static String buildClassifyArtistListKey(ArtistListCgi artistListCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1203] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(artistListCgi, null, 9626);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "singerType_list/" + buildLoginParams(true);
        KwLogManager.infoPlain(TAG, "getClassifyArtistListKey:" + hideSid(key));
        return key;
    }

    /**
     * Keys the album lookup for a song by its id plus product id, source and device uid. For
     * example id 42 gives albumIdByMusicId/type=get_jm_info_m&id=42&prod=...&source=...&uid=...
     */
    private static String buildAlbumIdByMusicIdKey(long musicId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1195] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicId, null, 9564);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "albumIdByMusicId/type=get_jm_info_m&id=" + musicId + "&prod=" + DeviceUtils.productId
                + "&source=" + DeviceUtils.source + "&uid=" + DeviceUtils.getUid();
        KwLogManager.infoPlain(TAG, "getAlbumIdByMusicId:" + key);
        return key;
    }

    /**
     * Keys album info for a list of ids. Ids {1, 2, 3} give album_info/&ids=1,2,3, and an empty
     * array gives album_info/ with no ids part. getIds() is read without a null check.
     */
    private static String buildMoreAlbumInfoKey(IdListHolder idListHolder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1206] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(idListHolder, null, 9651);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder("album_info/");
        StringBuilder ids = new StringBuilder();
        if (idListHolder.getIds().length > 0) {
            long[] idArray = idListHolder.getIds();
            for (int i = 0; i < idArray.length; i++) {
                // A comma follows every id except the last, so there is no trailing separator.
                if (i < idArray.length - 1) {
                    ids.append(idArray[i]);
                    ids.append(",");
                } else {
                    ids.append(idArray[i]);
                }
            }
            sb.append("&ids=");
            sb.append(ids.toString());
        }
        String key = sb.toString();
        KwLogManager.infoPlain(TAG, "getMoreAlbumInfoKey:" + key);
        return key;
    }

    /**
     * One entry per playlist id under get_playlist_by_pid/.
     */
    private static String buildMoreSongListInfoKey(ValueHolder valueHolder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1191] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(valueHolder, null, 9532);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "get_playlist_by_pid/pid=" + valueHolder.getPid();
        KwLogManager.infoPlain(TAG, "getMoreSongListInfoKey:" + key);
        return key;
    }

    /**
     * Keys a chart's contents by chart id, page and size, for example
     * bang_list_info/id=16&pn=0&rn=30.
     */
    private static String buildBandListInfoKey(SongIdRequest songIdRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1197] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songIdRequest, null, 9583);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "bang_list_info/id=" + songIdRequest.getBangId() + "&pn=" + songIdRequest.getPn() + "&rn="
                + songIdRequest.getRn();
        KwLogManager.infoPlain(TAG, "getBandListInfoKey:" + key);
        return key;
    }

    /**
     * One entry per artist id under artist_info/.
     */
    private static String buildMoreArtistInfoKey(TextValueHolder textValueHolder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1191] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(textValueHolder, null, 9535);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "artist_info/id=" + textValueHolder.getArtistId();
        KwLogManager.infoPlain(TAG, "getMoreArtistInfoKey:" + key);
        return key;
    }

    /**
     * The request contributes nothing, so every ClassifyTagRequest shares the single key
     * classify_tag.
     */
    private static String buildCategoriesMusicKey(ClassifyTagRequest classifyTagRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1149] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(classifyTagRequest, null, 9200);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        KwLogManager.infoPlain(TAG,
                new StringBuilder().append("getCategoriesMusicKey:").append("classify_tag").toString());
        return "classify_tag";
    }

    /**
     * Joins the chart ids the same way buildMoreAlbumInfoKey does. Ids {4, 5} give
     * bang_list/&ids=4,5, and an empty array gives bang_list/.
     */
    private static String buildBillboardListKey(BillboardListCgi billboardListCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1305] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(billboardListCgi, null, 10448);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder("bang_list/");
        StringBuilder ids = new StringBuilder();
        if (billboardListCgi.getIds().length > 0) {
            long[] idArray = billboardListCgi.getIds();
            for (int i = 0; i < idArray.length; i++) {
                if (i < idArray.length - 1) {
                    ids.append(idArray[i]);
                    ids.append(",");
                } else {
                    ids.append(idArray[i]);
                }
            }
            sb.append("&ids=");
            sb.append(ids.toString());
        }
        String key = sb.toString();
        KwLogManager.infoPlain(TAG, "getBillbroadListKey:" + key);
        return key;
    }

    /**
     * Keys chart songs by chart id, page and size; id 16, pn 0 and rn 30 give
     * bang_music/&id=16&pn=0&rn=30.
     */
    private static String buildBillboardMusicKey(BillboardMusicListCgi billboardMusicListCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1306] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(billboardMusicListCgi, null, 10454);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "bang_music/&id=" + billboardMusicListCgi.getBangId() + "&pn=" + billboardMusicListCgi.getPn()
                + "&rn=" + billboardMusicListCgi.getRn();
        KwLogManager.infoPlain(TAG, "getBillbroadMusicKey:" + key);
        return key;
    }

    /**
     * Builds a zone key for a fixed zone id, using the caller's start and count as paging.
     */
    public static String buildVipAlbumKey(OnlineRequest onlineRequest, int start, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1148] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{onlineRequest, start, count}, null, 9186);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildZoneKey(138, start, count);
    }

    /**
     * ZoneRecommendCgi paging is mapped onto the fixed zone id 148, with pn as start and rn as
     * count.
     */
    private static String buildZone148Key(ZoneRecommendCgi zoneRecommendCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1200] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(zoneRecommendCgi, null, 9601);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildZoneKey(148, zoneRecommendCgi.getPn(), zoneRecommendCgi.getRn());
    }

    /**
     * ZoneMusicRadioRequest paging is mapped onto the fixed zone id 71.
     */
    private static String buildZone71Key(ZoneMusicRadioRequest zoneMusicRadioRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1198] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(zoneMusicRadioRequest, null, 9590);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildZoneKey(71, zoneMusicRadioRequest.getPn(), zoneMusicRadioRequest.getRn());
    }

    /**
     * ZoneAudioRadioRequest paging is mapped onto the fixed zone id 72.
     */
    private static String buildZone72Key(ZoneAudioRadioRequest zoneAudioRadioRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1199] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(zoneAudioRadioRequest, null, 9598);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildZoneKey(72, zoneAudioRadioRequest.getPn(), zoneAudioRadioRequest.getRn());
    }

    /**
     * ZoneListCgi paging is mapped onto the fixed zone id 160.
     */
    private static String buildZone160Key(ZoneListCgi zoneListCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1198] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(zoneListCgi, null, 9592);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildZoneKey(160, zoneListCgi.getPn(), zoneListCgi.getRn());
    }

    /**
     * RadioCgi paging is mapped onto the fixed zone id 161.
     */
    private static String buildZone161Key(RadioCgi radioCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1198] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(radioCgi, null, 9587);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildZoneKey(161, radioCgi.getPn(), radioCgi.getRn());
    }

    /**
     * Common end point for all zone keys: the zone/ prefix followed by the parameters from
     * buildZoneParams. Two builders that pass the same zone id and paging therefore share one
     * entry.
     */
    private static String buildZoneKey(int zoneId, int start, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1200] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{zoneId, start, count}, null, 9604);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "zone/" + buildZoneParams(zoneId, start, count);
    }

    /**
     * Chooses a key builder by the request's runtime type and returns null when no check matches.
     * The first matching instanceof wins. If one request class extends another class tested
     * earlier, the earlier builder handles it, so reordering these checks can change which key a
     * request gets.
     */
    public static String buildMusicRequestKey(BaseCgiRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1125] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, null, 9003);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (request instanceof HotKeywordRequest) {
            return buildHotKeyKey((HotKeywordRequest) request);
        }
        if (request instanceof IdHolder) {
            return buildSimilarSongKey((IdHolder) request);
        }
        if (request instanceof SongListTypeRequest) {
            return buildRecommendAndHotSongListKey((SongListTypeRequest) request);
        }
        if (request instanceof ClassifyTagRequest) {
            return buildCategoriesMusicKey((ClassifyTagRequest) request);
        }
        if (request instanceof ArtistListRequest) {
            return buildArtistClassifyKey((ArtistListRequest) request);
        }
        if (request instanceof BillboardMusicListCgi) {
            return buildBillboardMusicKey((BillboardMusicListCgi) request);
        }
        if (request instanceof BillboardListCgi) {
            return buildBillboardListKey((BillboardListCgi) request);
        }
        if (request instanceof RadioRequest) {
            return buildRadioListKey((RadioRequest) request);
        }
        if (request instanceof RadioMusicRequest) {
            return buildRadioMusicListKey((RadioMusicRequest) request);
        }
        if (request instanceof AlbumArtistRequest) {
            return buildArtistAlbumKey((AlbumArtistRequest) request);
        }
        if (request instanceof AlbumRequest) {
            return buildAlbumMusicKey((AlbumRequest) request);
        }
        if (request instanceof ArtistRequest) {
            return buildArtistMusicKey((ArtistRequest) request);
        }
        if (request instanceof SearchPlaylistCgi) {
            return buildSearchSongListByKey((SearchPlaylistCgi) request);
        }
        if (request instanceof SongListRequest) {
            return buildMusicBySongListKey((SongListRequest) request);
        }
        if (request instanceof SearchAllDetailCgi) {
            return buildSearchMusicKey((SearchAllDetailCgi) request);
        }
        if (request instanceof SearchAllCgi) {
            return buildSearchMusicAccurateKey((SearchAllCgi) request);
        }
        if (request instanceof AlbumSearchRequest) {
            return buildSearchAlbumKey((AlbumSearchRequest) request);
        }
        if (request instanceof ArtistSearchRequest) {
            return buildSearchArtistKey((ArtistSearchRequest) request);
        }
        if (request instanceof SearchRadioCgi) {
            return buildSearchRadioByKeyKey((SearchRadioCgi) request);
        }
        if (request instanceof LyricCgi) {
            return buildMusicLyricKey((LyricCgi) request);
        }
        if (request instanceof PauseMusicRequest) {
            return buildPauseMusicKey((PauseMusicRequest) request);
        }
        if (request instanceof DailyRecommendCgiProperties) {
            return buildDailyMusicKey((DailyRecommendCgiProperties) request);
        }
        if (request instanceof VipZoneCategoryRequest) {
            return buildVipZoneCategoryKey((VipZoneCategoryRequest) request);
        }
        if (request instanceof VipSongListCgiProperties) {
            return buildVipSongListKey((VipSongListCgiProperties) request);
        }
        if (request instanceof UrlHolder) {
            return buildSearchTipsKey((UrlHolder) request);
        }
        if (request instanceof ValueHolder) {
            return buildMoreSongListInfoKey((ValueHolder) request);
        }
        if (request instanceof TextValueHolder) {
            return buildMoreArtistInfoKey((TextValueHolder) request);
        }
        if (request instanceof IdListHolder2) {
            return buildMusicQualityKey((IdListHolder2) request);
        }
        // A ChildrenSongListCgi with an empty host name returns null. The remaining checks sit in
        // the else branch, so such a request is never tried against them.
        if (request instanceof ChildrenSongListCgi) {
            if (!TextUtils.isEmpty(HttpSupport.getHostName())) {
                // The host name is read twice, once for the check and once for the key. The key
                // uses the second read.
                return buildChildrenSongListUrl(HttpSupport.getHostName(), request.getPn(), request.getRn());
            }
        } else {
            if (request instanceof BareRequest) {
                return buildSceneKey((BareRequest) request);
            }
            if (request instanceof HolidaySongListCgi) {
                // The scene id from the request feeds the same builder as buildHolidayKey, so both
                // paths produce scene_list/ keys.
                return buildSceneListUrl(((HolidaySongListCgi) request).getSceneId());
            }
            if (request instanceof OffsetRequest) {
                // Only the music id is used, giving a music_info/ key for that song.
                return buildMusicInfoKey(((OffsetRequest) request).getMusicId());
            }
            if (request instanceof StartTimeRequest) {
                // Only the music id is used, giving an albumIdByMusicId/ key for that song.
                return buildAlbumIdByMusicIdKey(((StartTimeRequest) request).getMusicId());
            }
            if (request instanceof NewMusicRequest) {
                return buildNewMusicKey((NewMusicRequest) request);
            }
            if (request instanceof TagSongListCgi) {
                return buildSongListByTagKey((TagSongListCgi) request);
            }
            if (request instanceof RecommendCgi) {
                return buildCarRecInfoKey((RecommendCgi) request);
            }
            if (request instanceof BillboardRequest) {
                return buildAllBandListKey((BillboardRequest) request);
            }
            if (request instanceof SongIdRequest) {
                return buildBandListInfoKey((SongIdRequest) request);
            }
            if (request instanceof RadioCgi) {
                return buildZone161Key((RadioCgi) request);
            }
            if (request instanceof ZoneMusicRadioRequest) {
                return buildZone71Key((ZoneMusicRadioRequest) request);
            }
            if (request instanceof ZoneListCgi) {
                return buildZone160Key((ZoneListCgi) request);
            }
            if (request instanceof ZoneAudioRadioRequest) {
                return buildZone72Key((ZoneAudioRadioRequest) request);
            }
            if (request instanceof ZoneRecommendCgi) {
                return buildZone148Key((ZoneRecommendCgi) request);
            }
            if (request instanceof PurchasedRequest) {
                return buildPurchasedListKey((PurchasedRequest) request);
            }
            if (request instanceof TextHolder) {
                return buildHotKeyAssociationKey((TextHolder) request);
            }
            if (request instanceof HomeClassifyCgi) {
                return buildHomeClassifyListKey((HomeClassifyCgi) request);
            }
            if (request instanceof ArtistListCgi) {
                return buildClassifyArtistListKey((ArtistListCgi) request);
            }
            if (request instanceof UpperActionCgi) {
                return buildSubscribeArtistKey((UpperActionCgi) request);
            }
            if (request instanceof SoundSceneListRequest) {
                return buildSoundSceneListKey((SoundSceneListRequest) request);
            }
            if (request instanceof DailyNewCgiProperties) {
                return buildDailyNewMusicKey((DailyNewCgiProperties) request);
            }
            if (request instanceof DailyDiscoveryCgiProperties) {
                return buildDailyDiscoveryMusicKey((DailyDiscoveryCgiProperties) request);
            }
            if (request instanceof DailyHotCgiProperties) {
                return buildDailyHotMusicKey((DailyHotCgiProperties) request);
            }
            if (request instanceof DailyReviewCgiProperties) {
                return buildDailyReviewMusicKey((DailyReviewCgiProperties) request);
            }
            if (request instanceof IdListHolder) {
                return buildMoreAlbumInfoKey((IdListHolder) request);
            }
            if (request instanceof PageInfoRequest) {
                return buildZoneInfoByTagIdKey((PageInfoRequest) request);
            }
            if (request instanceof FiveOneRequest) {
                return buildFiveOneVoiceAlbumKey((FiveOneRequest) request);
            }
            if (request instanceof KeywordOffsetRequest) {
                return buildFiveOneVoiceMusicKey((KeywordOffsetRequest) request);
            }
        }
        // Reached for unmatched types and for a ChildrenSongListCgi without a host name. In both
        // cases no key is produced.
        return null;
    }

    /**
     * Keys quality info for a list of song ids. Unlike the album and chart list keys, ids= follows
     * the slash with no ampersand: {1, 2} give query_music_all/ids=1,2, and an empty array gives
     * query_music_all/.
     */
    private static String buildMusicQualityKey(IdListHolder2 idListHolder2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1192] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(idListHolder2, null, 9539);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder("query_music_all/");
        StringBuilder ids = new StringBuilder();
        if (idListHolder2.getIds().length > 0) {
            long[] idArray = idListHolder2.getIds();
            for (int i = 0; i < idArray.length; i++) {
                if (i < idArray.length - 1) {
                    ids.append(idArray[i]);
                    ids.append(",");
                } else {
                    ids.append(idArray[i]);
                }
            }
            sb.append("ids=");
            sb.append(ids);
        }
        String key = sb.toString();
        KwLogManager.infoPlain(TAG, "getMusicQualityKey:" + key);
        return key;
    }

    /**
     * Keys car recommendations by recommendation id and the device channel, for example
     * carRec/recId=3&channel=<channel>.
     */
    private static String buildCarRecInfoKey(RecommendCgi recommendCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1196] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(recommendCgi, null, 9573);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "carRec/recId=" + recommendCgi.getRecId() + "&channel=" + DeviceUtils.channel;
        KwLogManager.infoPlain(TAG, "getCarRecInfoKey:" + key);
        return key;
    }

    /**
     * Every VipZoneCategoryRequest shares the single key vipzone_category_list/.
     */
    private static String buildVipZoneCategoryKey(VipZoneCategoryRequest vipZoneCategoryRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1189] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(vipZoneCategoryRequest, null, 9518);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = new StringBuilder("vipzone_category_list/").toString();
        KwLogManager.infoPlain(TAG, "getVipZoneCategoryKey:" + key);
        return key;
    }

    /**
     * Builds a fixed-format music info key. Music id 42 gives
     * music_info/RID=MUSIC_42&rformat=json&encoding=utf8. Unlike most builders, this one does not
     * log the key.
     */
    private static String buildMusicInfoKey(long musicId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1195] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicId, null, 9561);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "music_info/RID=MUSIC_" + musicId + "&rformat=json&encoding=utf8";
    }

    /**
     * Keys VIP zone song lists by zone id, page and size, for example
     * vip_zone/zone_id=2&pn=0&rn=30.
     */
    private static String buildVipSongListKey(VipSongListCgiProperties vipSongListCgiProperties) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1190] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(vipSongListCgiProperties, null, 9523);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "vip_zone/zone_id=" + vipSongListCgiProperties.getZoneId() + "&pn="
                + vipSongListCgiProperties.getPn() + "&rn=" + vipSongListCgiProperties.getRn();
        KwLogManager.infoPlain(TAG, "getVipSongListKey:" + key);
        return key;
    }

    /**
     * Keys an artist subscribe action by artist id, the current session id and the operation. The
     * same action under another session gets a separate entry. User info must be non-null here.
     */
    private static String buildSubscribeArtistKey(UpperActionCgi upperActionCgi) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1203] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(upperActionCgi, null, 9630);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        UserInfo userInfo = UserManagerProvider.getInstance().getUserInfo();
        String key = "artist_subscribeArtist/id=" + upperActionCgi.getArtistId() + "&sid=" + userInfo.getSid()
                + "&op=" + upperActionCgi.getOperation();
        // The &sid= alternative in hideSid's pattern is what masks the session id in this log
        // line.
        KwLogManager.infoPlain(TAG, "getSubscribeArtistKey:" + hideSid(key));
        return key;
    }

    /**
     * Keys MV lists by MV id and rate. This shares the video_mvListByMid/ prefix with
     * buildVideoByMusicIdKey but uses different parameter names. Unlike most builders, it does not
     * log the key.
     */
    private static String buildVideoMvListKey(HttpRequestBuilder httpRequestBuilder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1135] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(httpRequestBuilder, null, 9088);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "video_mvListByMid/mvId=" + httpRequestBuilder.getMvId() + "&rate=" + httpRequestBuilder.getRate();
    }

    /**
     * Builds the query part of a zone key. Channel and version are wrapped in literal double
     * quotes, and q is left empty. Zone 71, start 0 and count 20 with channel C and version V give
     * from=kwCar&q=&id=71&start=0&count=20&channel="C"&ver="V".
     */
    private static String buildZoneParams(int zoneId, int start, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1200] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{zoneId, start, count}, null, 9608);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String channel = "\"" + SwordFeatureConfig.getChannel() + "\"";
        String version = "\"" + SwordFeatureConfig.getVersion() + "\"";
        String params = "from=kwCar&q=&id=" + zoneId + "&start=" + start + "&count=" + count + "&channel=" + channel
                + "&ver=" + version;
        KwLogManager.infoPlain(TAG, "buildZoneParams: 专区:" + params);
        return params;
    }

    /**
     * The request's getAlbumId() value is used as the music id. It is added as mid only when it is
     * positive; zero or a negative value leaves just video_mvListByMid/, so all such requests
     * share one entry.
     */
    private static String buildVideoByMusicIdKey(VideoListRequest videoListRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1136] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(videoListRequest, null, 9093);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder("video_mvListByMid/");
        long musicId = videoListRequest.getAlbumId();
        if (musicId > 0L) {
            sb.append("mid=");
            sb.append(musicId);
        }
        KwLogManager.infoPlain(TAG, "getVideoByMusicIdKey:" + sb.toString());
        return sb.toString();
    }

    /**
     * Every DailyRecommendCgiProperties request shares the single key dailyMusic/.
     */
    private static String buildDailyMusicKey(DailyRecommendCgiProperties dailyRecommendCgiProperties) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1156] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dailyRecommendCgiProperties, null, 9256);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = new StringBuilder("dailyMusic/").toString();
        KwLogManager.infoPlain(TAG, "getDailyMusicKey:" + key);
        return key;
    }

    /**
     * Adds firstId only when it is positive and secondaryId only when it is positive, the latter
     * always preceded by an ampersand. For example, ids 0 and 7 give video_feed/&secondaryId=7,
     * and ids 3 and 0 give video_feed/firstId=3. This key is returned without logging.
     */
    private static String buildVideoFeedKey(VideoFeedRequest videoFeedRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1140] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(videoFeedRequest, null, 9125);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder("video_feed/");
        long firstId = videoFeedRequest.getFirstId();
        if (firstId > 0L) {
            sb.append("firstId=");
            sb.append(firstId);
        }
        if (videoFeedRequest.getSecondaryId() > 0L) {
            sb.append("&secondaryId=");
            sb.append(videoFeedRequest.getSecondaryId());
        }
        return sb.toString();
    }

    /**
     * Keys MV search results by keyword, page index, page size and search type, for example
     * video_search/key=k&pn=0&rn=20&all=1.
     */
    private static String buildVideoSearchKey(MvSearchRequest mvSearchRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1135] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(mvSearchRequest, null, 9084);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "video_search/key=" + mvSearchRequest.getKeyword() + "&pn=" + mvSearchRequest.getPageIndex() + "&rn="
                + mvSearchRequest.getPageSize() + "&all=" + mvSearchRequest.getSearchType();
    }

    /** Same as buildMediaRequestKey. */
    public static String buildFmVideoKey(BaseRequest request) {
        return buildMediaRequestKey(request);
    }

    /**
     * Chooses a key builder for video and FM requests by runtime type, with the first match
     * winning, and returns null for any other type. Program requests are keyed by
     * QukuUrlUtils.getRequestKey instead of a builder here.
     */
    public static String buildMediaRequestKey(BaseRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1123] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, null, 8987);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (request instanceof VideoFeedRequest) {
            return buildVideoFeedKey((VideoFeedRequest) request);
        }
        if (request instanceof MvSearchRequest) {
            return buildVideoSearchKey((MvSearchRequest) request);
        }
        if (request instanceof HttpRequestBuilder) {
            return buildVideoMvListKey((HttpRequestBuilder) request);
        }
        if (request instanceof VideoListRequest) {
            return buildVideoByMusicIdKey((VideoListRequest) request);
        }
        if (request instanceof FmCategoryRequest) {
            return buildFmCategoryUrl();
        }
        if (request instanceof FmByCategoryRequest) {
            return buildFmByCategoryUrl((FmByCategoryRequest) request);
        }
        if (request instanceof AllLocationRequest) {
            return buildAllLocationUrl();
        }
        if (request instanceof FmByLocationRequest) {
            return buildFmByLocationKey((FmByLocationRequest) request);
        }
        if (request instanceof FmProgramRequest) {
            return QukuUrlUtils.getRequestKey(request);
        }
        if (request instanceof ProgramRequest) {
            return QukuUrlUtils.getRequestKey(request);
        }
        return null;
    }

    /**
     * Keys daily new songs by page and device channel, for example
     * dailyNewSongs/pn=1&channel=<channel>.
     */
    private static String buildDailyNewMusicKey(DailyNewCgiProperties dailyNewCgiProperties) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1204] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dailyNewCgiProperties, null, 9635);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "dailyNewSongs/pn=" + dailyNewCgiProperties.getPn() + "&channel=" + DeviceUtils.channel;
        KwLogManager.infoPlain(TAG, "getDailyNewMusicKey:" + key);
        return key;
    }

    /**
     * Keys the daily discovery list by page and device channel under gxh_mc/.
     */
    private static String buildDailyDiscoveryMusicKey(DailyDiscoveryCgiProperties dailyDiscoveryCgiProperties) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1204] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dailyDiscoveryCgiProperties, null, 9638);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "gxh_mc/pn=" + dailyDiscoveryCgiProperties.getPn() + "&channel=" + DeviceUtils.channel;
        KwLogManager.infoPlain(TAG, "getDailyDiscoveryMusicKey:" + key);
        return key;
    }

    /**
     * Keys the daily hot list by page and device channel under gxh_hot/.
     */
    private static String buildDailyHotMusicKey(DailyHotCgiProperties dailyHotCgiProperties) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1205] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dailyHotCgiProperties, null, 9642);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "gxh_hot/pn=" + dailyHotCgiProperties.getPn() + "&channel=" + DeviceUtils.channel;
        KwLogManager.infoPlain(TAG, "getDailyHotMusicKey:" + key);
        return key;
    }

    /**
     * Keys the daily review list by page and device channel under gxh_review/.
     */
    private static String buildDailyReviewMusicKey(DailyReviewCgiProperties dailyReviewCgiProperties) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1205] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dailyReviewCgiProperties, null, 9644);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = "gxh_review/pn=" + dailyReviewCgiProperties.getPn() + "&channel=" + DeviceUtils.channel;
        KwLogManager.infoPlain(TAG, "getDailyReviewMusicKey:" + key);
        return key;
    }

    /**
     * Builds the login and device part shared by several keys. Without the source flag it gives
     * loginUid=<bindType>&loginSid=<sid>&user=<user>&prod=<product>; with it, &source=<channel> is
     * appended. User info is dereferenced without a null check.
     */
    private static String buildLoginParams(boolean withSource) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1203] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(withSource, null, 9627);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        sb.append("loginUid=");
        sb.append(userInfo.getBindType());
        sb.append("&loginSid=");
        sb.append(userInfo.getSid());
        sb.append("&user=");
        sb.append(DeviceUtils.getUser());
        sb.append("&prod=");
        sb.append(DeviceUtils.product);
        if (withSource) {
            sb.append("&source=");
            sb.append(DeviceUtils.channel);
        }
        return sb.toString();
    }

    /**
     * Every BareRequest shares the single key scene/.
     */
    private static String buildSceneKey(BareRequest bareRequest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1194] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bareRequest, null, 9553);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String key = new StringBuilder("scene/").toString();
        KwLogManager.infoPlain(TAG, "getSceneKey:" + key);
        return key;
    }

    // Masks session ids before a key is written to the log.
    private static String hideSid(String key) {
        // Each loginSid= or &sid= keeps its name, and everything after it up to the next ampersand
        // becomes ***. For example a=1&loginSid=abc&x=2 becomes a=1&loginSid=***&x=2. A null key
        // throws, so callers pass keys that were already built.
        return key.replaceAll("(loginSid=|&sid=)[^&]*", "$1***");
    }
}
