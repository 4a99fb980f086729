package cn.zenrevik.unkeep.mod.quku;

import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.NativeApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OnlineUrls {
    public static String buildVinylUrl(OnlineRequest onlineRequest, String keyword, int page, int count) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1705] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{onlineRequest, keyword, Integer.valueOf(page), Integer.valueOf(count)}, null, 13648);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        if (!CpuAbi.isSupportedType(4)) {
            return null;
        }
        OnlineType type = onlineRequest.getType();
        String url = null;
        switch (type) {
            case VINYL_TPPE:
                url = NativeApi.getVinylTypeUrl();
                break;
            case VINYL_ALBUM_STYLE:
                url = NativeApi.getVinylAlbumStyleUrl(onlineRequest.getSongId(), page, count);
                break;
            case VINYL_ALBUM_DETAIL:
                url = NativeApi.getVinylAlbumDetailUrl(onlineRequest.getSongId());
                break;
            case VINYL_ALBUM_FROM_KW_LIST:
                url = NativeApi.getVinylAlbumFromKwListUrl();
                break;
            case VINYL_ALBUM_COLLECTED_LIST:
                url = NativeApi.getVinylCollectedAlbumListUrl();
                break;
            case VINYL_ALBUM_EDIT_COLLECT:
                url = NativeApi.getVinylEditCollectUrl(keyword, onlineRequest.getTitle());
                break;
            case VINYL_ARTIST_LIST:
            case VINYL_SEARCH_ALBUM:
            case VINYL_SEARCH_SINGER:
            case VINYL_SEARCH_HOTWORD:
            case VINYL_SEARCH_MUSIC:
            case VINYL_ARTIST_MUSIC_LIST:
                url = NativeApi.getVinylListUrl(onlineRequest, keyword, page, count);
                break;
        }
        return url;
    }

    public static String buildSublistUrl(OnlineRequest onlineRequest, int page, int count) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1706] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{onlineRequest, Integer.valueOf(page), Integer.valueOf(count)}, null, 13656);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        return NativeApi.getPanContentSublistUrl(onlineRequest.getSongId(), page * count, count, onlineRequest.getExtra());
    }

    public static String buildHolidayUrl(OnlineRequest onlineRequest) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1705] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(onlineRequest, null, 13645);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return NativeApi.getHolidayListUrl(onlineRequest.getSongId());
    }

    public static String buildSearchUrl(OnlineRequest onlineRequest, int page, int count) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1706] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{onlineRequest, Integer.valueOf(page), Integer.valueOf(count)}, null, 13655);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        return NativeApi.getSearchUrl(onlineRequest.getSource(), onlineRequest.getType(), page, count);
    }

    public static String buildListUrl(OnlineRequest onlineRequest, int page, int count) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1706] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{onlineRequest, Integer.valueOf(page), Integer.valueOf(count)}, null, 13650);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        long songId = onlineRequest.getSongId();
        String source = onlineRequest.getSource();
        String tag = onlineRequest.getTag();
        OnlineType type = onlineRequest.getType();
        String url = onlineRequest.getUrl();
        int pageSize = onlineRequest.getPageSize();
        long duration = -1;
        if (onlineRequest.getPage() == 126) {
            duration = onlineRequest.getDuration();
        }
        return NativeApi.getLibraryListUrl(type, songId, page * count, count, source, tag, url, pageSize, duration);
    }

    public static String buildUrl(OnlineRequest onlineRequest, int page, int count) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1705] >> 5 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{onlineRequest, Integer.valueOf(page), Integer.valueOf(count)}, null, 13646);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        OnlineType type = onlineRequest.getType();
        String url = null;
        switch (type) {
            case PERSONAL_RECOMMEND:
            case RECOMMEND:
            case MUSIC_LIBRARY:
            case LIBRARY_ARTIST_ALBUM_LIST:
            case LIBRARY_ARTIST_MUSIC_LIST:
            case LIBRARY_SUBLIST:
            case LIBRARY_AUTO_TAG:
            case LIBRARY_TEMPLATE_AREA:
            case FREE_LOSSLESS_LIST:
                url = buildListUrl(onlineRequest, page, count);
                break;
            case HOLIDAY_LIST:
                url = buildHolidayUrl(onlineRequest);
                break;
            case SEARCH_ALL:
            case SEARCH_ARTIST:
            case SEARCH_ALBUM:
            case SEARCH_MV:
            case SEARCH_PLAYLIST:
                url = buildSearchUrl(onlineRequest, page, count);
                break;
            case PANCONTENT:
                url = NativeApi.getPanContentUrl();
                break;
            case PANCONTENT_SUBLIST:
                url = buildSublistUrl(onlineRequest, page, count);
                break;
            case SIMILAR_SONG:
                url = NativeApi.getSimilarSongUrl(onlineRequest.getType().getListKey(), onlineRequest.getSongId(), onlineRequest.getTotalCount(), onlineRequest.getOffset());
                break;
            case RECOMMEND_SECTION:
                url = NativeApi.getRecommendSectionUrl();
                break;
            case LIBRARY_HOT_SONGLIST:
                url = NativeApi.getHotSongListUrl(page * count, count, onlineRequest.getPageSize());
                break;
            case VIP_SONGLIST:
                url = NativeApi.getVipSongListUrl(page, count);
                break;
            case VIP_ALBUM:
                url = NativeApi.getVipAlbumUrl(onlineRequest, page, count);
                break;
        }
        return url;
    }
}
