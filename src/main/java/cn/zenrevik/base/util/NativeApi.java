/*
 * Three entry points turn requests into urls: buildUrl walks an instanceof chain over the open API
 * request classes and hands cloud list requests to buildCloudUrl; buildRequestUrl switches on an
 * FM or video request's simple class name and copies its parameter map; the named builders below
 * take their values as arguments. Almost all end in query, which appends name=value pairs to the
 * base and then the common device fields through appendCommon; the login calls use withQ instead,
 * and a few getters return an ApiUrls url unchanged. No state is kept here, so every call reads
 * ApiUrls, UserInfoManager and DeviceUtils afresh.
 */
package cn.zenrevik.base.util;


import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.KuwoUrl$UrlDef;
import cn.zenrevik.unkeep.mod.quku.OnlineRequest;
import cn.zenrevik.unkeep.mod.quku.OnlineType;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import app.cgi.AlbumRequest;
import app.cgi.AlbumSearchRequest;
import app.cgi.AlbumTrackCountRequest;
import app.cgi.ArtistListCgi;
import app.cgi.ArtistListRequest;
import app.cgi.ArtistRequest;
import app.cgi.ArtistSearchRequest;
import app.cgi.BaseCgiRequest;
import app.cgi.BillboardListCgi;
import app.cgi.BillboardMusicListCgi;
import app.cgi.BillboardRequest;
import app.cgi.CountTimestampHolder;
import app.cgi.DailyDiscoveryCgiProperties;
import app.cgi.DailyHotCgiProperties;
import app.cgi.DailyNewCgiProperties;
import app.cgi.DailyRecommendCgiProperties;
import app.cgi.DailyReviewCgiProperties;
import app.cgi.EmptyRequest;
import app.cgi.HiresZoneRequest;
import app.cgi.HomeClassifyCgi;
import app.cgi.IdListHolder2;
import app.cgi.LowerActionCgi;
import app.cgi.NameActionCgi;
import app.cgi.OffsetRequest;
import app.cgi.PagingHolder;
import app.cgi.PagingRequest;
import app.cgi.PayBarSwitchCgiProperties;
import app.cgi.PayQualitySwitchCgiProperties;
import app.cgi.PaySwitchCgiProperties;
import app.cgi.PlainCgiRequest;
import app.cgi.RadioMusicListCgi;
import app.cgi.SearchAllDetailCgi;
import app.cgi.SearchDirectCgi;
import app.cgi.SearchPlaylistCgi;
import app.cgi.SongIdRequest;
import app.cgi.SongListRequest;
import app.cgi.SongListTypeRequest;
import app.cgi.StartTimeRequest;
import app.cgi.TagSongListCgi;
import app.cgi.TextHolder;
import app.cgi.TextValueHolder;
import app.cgi.TimestampHolder;
import app.cgi.TryTokenCgiProperties;
import app.cgi.UpperActionCgi;
import app.cgi.ValueHolder;
import app.cgi.FiveOneRequest;
import app.cgi.KeywordOffsetRequest;
import app.cgi.VipSongListCgiProperties;
import app.cgi.VoiceTipCgiProperties;
import app.cgi.ZoneAudioRadioRequest;
import app.cgi.ZoneMusicRadioRequest;
import cgi.CategoryListRequest;
import cgi.HotKeywordRequest;
import cgi.RankListRequest;
import cgi.SoundSceneRequest;
import cgi.AudioConfigRequest;
import cloud.CloudListOperationRequest;
import cloud.CloudListQueryRequest;
import cloud.CloudRequest;
import cloud.CloudSongsOperationRequest;
import cloud.CloudSongsPageRequest;
import cloud.FavoriteStateRequest;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import request.BaseRequest;

/**
 * Builds every backend url of the app from the parameters its callers pass: host and path come
 * from ApiUrls (hosts through KuwoHost, so they follow the "safeurl" settings) or from
 * KuwoUrl$UrlDef, the query from the arguments. Each url also carries the device id, app version
 * and app name. A request it has no url for gives null, which the request runners report as
 * "url error".
 */
public class NativeApi {

    private NativeApi() {
    }

    // ---- query helpers --------------------------------------------------------------------

    private static String enc(Object value) {
        // Null gives an empty string; this is reached only from appendCommon and the cloud base,
        // since query drops null values first. Anything else is turned into text and URL-encoded
        // as UTF-8, so "a b&c" gives "a+b%26c".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return String.valueOf(value);
        }
    }

    /** Appends name=value pairs (null values skipped) after the "?"/"&" the base ends with. */
    private static String query(String base, Object... pairs) {
        // A null base, as when an ApiUrls getter gives null, yields null instead of a url holding
        // only the common fields.
        if (base == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(base);
        // An empty base counts as ending in '?', but it holds no '?', so the next test still adds
        // one.
        char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
        // Separator rules: a base without '?' gets '?'; a base ending in '?', '&' or '=' gets
        // nothing, so the pairs follow directly; any other ending gets '&'. Example: "h/p?a=1"
        // becomes "h/p?a=1&" before the pairs.
        if (sb.indexOf("?") < 0) {
            sb.append('?');
        } else if (last != '?' && last != '&' && last != '=') {
            sb.append('&');
        }
        boolean first = true;
        // Pairs alternate name and value, and a trailing name without a value is ignored. Names go
        // in as given; only values are encoded. A null value drops the whole pair, while an empty
        // string is kept, so join of no ids still writes "ids=".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            sb.append(pairs[i]).append('=').append(enc(pairs[i + 1]));
            first = false;
        }
        // The common fields always follow, so query("h/p", "pn", 0, "key", null) gives
        // "h/p?pn=0&devId=...&appVer=...&source=...", and a call without pairs gives
        // "h/p?devId=...".
        if (!first) {
            sb.append('&');
        }
        appendCommon(sb);
        return sb.toString();
    }

    private static void appendCommon(StringBuilder sb) {
        // The three values are read from DeviceUtils each time and encoded like pair values, so
        // each url carries the device id, version and apk name current when it is built.
        sb.append("devId=").append(enc(DeviceUtils.getDeviceId()))
                .append("&appVer=").append(enc(DeviceUtils.versionName))
                .append("&source=").append(enc(DeviceUtils.apkName));
    }

    /** The "q=" urls of the login host take the whole parameter string, encoded, as q. */
    private static String withQ(String base, Object... pairs) {
        // Unlike query, names and values are joined unencoded and null values dropped; the common
        // fields join the same string, which is then encoded once as a whole and appended to the
        // base as it stands. Example: pairs mobile=X and code=Y give
        // "mobile%3DX%26code%3DY%26devId%3D...".
        StringBuilder q = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] == null) {
                continue;
            }
            if (q.length() > 0) {
                q.append('&');
            }
            q.append(pairs[i]).append('=').append(pairs[i + 1]);
        }
        if (q.length() > 0) {
            q.append('&');
        }
        appendCommon(q);
        return base + enc(q.toString());
    }

    private static String join(long[] ids) {
        // Comma-separated without spaces, e.g. {1, 2, 3} gives "1,2,3"; a null or empty array
        // gives an empty string, which query keeps.
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    // ---- the open API requests --------------------------------------------------------------

    /** Url of one open API request, chosen by the request's class. */
    public static String buildUrl(BaseCgiRequest r) {
        // A null request gives null, as does any class that no branch below matches.
        if (r == null) {
            return null;
        }
        // Page number and row count are read for every request, but only the paged branches send
        // them.
        int pn = r.getPn();
        int rn = r.getRn();
        // The first instanceof test that matches wins, so the order of these branches decides the
        // url of a request that is an instance of more than one listed type; a branch for a
        // subtype must sit above its supertype's.
        if (r instanceof TimestampHolder) {
            return query(ApiUrls.MusicApiUrls.getAlbumInfoUrl(), "albumId", ((TimestampHolder) r).getTimestamp());
        } else if (r instanceof OffsetRequest) {
            return query(ApiUrls.MusicApiUrls.getAlbumInfoUrl(), "musicId", ((OffsetRequest) r).getOffset());
        } else if (r instanceof BillboardListCgi) {
            // The billboard ids go as one comma-joined value under ids.
            return query(ApiUrls.MusicApiUrls.getBangInfoUrl(), "ids", join(((BillboardListCgi) r).getIds()));
        } else if (r instanceof BillboardMusicListCgi) {
            // BillboardMusicListCgi and SongIdRequest both ask the v3 chart path with bangId and
            // paging, taken from getListId and getSongId.
            return query(ApiUrls.MusicApiUrls.getBangInfoV3Url(), "bangId", ((BillboardMusicListCgi) r).getListId(),
                    "pn", pn, "rn", rn);
        } else if (r instanceof SongIdRequest) {
            return query(ApiUrls.MusicApiUrls.getBangInfoV3Url(), "bangId", ((SongIdRequest) r).getSongId(),
                    "pn", pn, "rn", rn);
        } else if (r instanceof BillboardRequest) {
            return query(ApiUrls.MusicApiUrls.getAllBangListUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof DailyHotCgiProperties) {
            return query(ApiUrls.MusicApiUrls.getGxhHotUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof DailyReviewCgiProperties) {
            return query(ApiUrls.MusicApiUrls.getGxhReviewUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof DailyDiscoveryCgiProperties) {
            return query(ApiUrls.MusicApiUrls.getGxhMcUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof DailyRecommendCgiProperties) {
            return query(ApiUrls.MusicApiUrls.getDailyMusicUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof DailyNewCgiProperties) {
            return query(ApiUrls.MusicApiUrls.getDailyNewSongsUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof AlbumTrackCountRequest) {
            // op=albumpay on the pay host, with the request's getTrackCount value as albumId;
            // AlbumRequest below sends the same getter to the album music path with paging.
            return query(ApiUrls.MusicApiUrls.getMusicPayHostUrl(), "op", "albumpay", "albumId",
                    ((AlbumTrackCountRequest) r).getTrackCount());
        } else if (r instanceof AlbumRequest) {
            return query(ApiUrls.MusicApiUrls.getAlbumMusicUrl(), "albumId", ((AlbumRequest) r).getTrackCount(),
                    "pn", pn, "rn", rn);
        } else if (r instanceof ZoneMusicRadioRequest) {
            return query(ApiUrls.MusicApiUrls.getRadioListUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof ZoneAudioRadioRequest) {
            return query(ApiUrls.TingshuUrls.getTingshuDataListUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof RadioMusicListCgi) {
            return query(ApiUrls.getRadioGuessLikeUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof TextValueHolder) {
            return query(ApiUrls.MusicApiUrls.getArtistInfoUrl(), "artistId", ((TextValueHolder) r).getText());
        } else if (r instanceof TryTokenCgiProperties) {
            TryTokenCgiProperties t = (TryTokenCgiProperties) r;
            // The token goes as token and the expire time under the name rid.
            return query(ApiUrls.MusicApiUrls.getTryTokenUrl(), "token", t.getToken(), "rid", t.getExpireTime());
        } else if (r instanceof TextHolder) {
            return query(ApiUrls.MusicApiUrls.getSearchByKeywordUrl(), "key", ((TextHolder) r).getText());
        } else if (r instanceof EmptyRequest) {
            // EmptyRequest and PagingHolder share the digest album path: the first with the fixed
            // type=pay, the second with pn and rn.
            return query(ApiUrls.MusicApiUrls.getCarDigestAlbumListUrl(), "type", "pay");
        } else if (r instanceof PagingHolder) {
            return query(ApiUrls.MusicApiUrls.getCarDigestAlbumListUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof FiveOneRequest) {
            // No pairs, so this url carries only the common fields.
            return query(ApiUrls.LikeUrls.getAlbum501Url());
        } else if (r instanceof KeywordOffsetRequest) {
            return query(ApiUrls.LikeUrls.getAlbum501MusicUrl(), "albumId", ((KeywordOffsetRequest) r).getAlbumId());
        } else if (r instanceof PagingRequest) {
            return query(ApiUrls.MusicApiUrls.getCarRecUrl(), "pn", pn, "rn", rn);
        } else if (r instanceof HomeClassifyCgi) {
            return query(ApiUrls.MusicApiUrls.getCarPlaylistInfoListUrl());
        } else if (r instanceof CategoryListRequest) {
            return query(ApiUrls.MusicApiUrls.getClassifyTagUrl());
        } else if (r instanceof PayQualitySwitchCgiProperties) {
            return query(ApiUrls.ConfigUrls.getPaySwitchTryUrl());
        } else if (r instanceof PaySwitchCgiProperties) {
            return query(ApiUrls.ConfigUrls.getPaySwitchUrl());
        } else if (r instanceof PayBarSwitchCgiProperties) {
            return query(ApiUrls.ConfigUrls.getPaySwitchPayBarUrl(), "key",
                    ((PayBarSwitchCgiProperties) r).getPayKey());
        } else if (r instanceof VoiceTipCgiProperties) {
            return query(ApiUrls.ConfigUrls.getVoiceTipUrl());
        } else if (r instanceof RankListRequest) {
            return query(ApiUrls.ConfigUrls.getGxhCardConfigUrl());
        } else if (r instanceof PlainCgiRequest) {
            return query(ApiUrls.ConfigUrls.getFeedbackQrcodeUrl());
        } else if (r instanceof StartTimeRequest) {
            // getStartTime is sent as rid for the exact music search.
            return query(ApiUrls.MusicApiUrls.getSearchMusicAccurateUrl(), "rid", ((StartTimeRequest) r).getStartTime());
        } else if (r instanceof IdListHolder2) {
            // Same ids path as buildFetchMusicsUrl, here from a long array joined by join.
            return query(ApiUrls.MusicApiUrls.getQueryAllMusicUrl(), "ids", join(((IdListHolder2) r).getIds()));
        } else if (r instanceof ArtistSearchRequest) {
            return query(ApiUrls.MusicApiUrls.getSearchArtistUrl(), "key", ((ArtistSearchRequest) r).getKeyword(),
                    "pn", pn, "rn", rn);
        } else if (r instanceof AlbumSearchRequest) {
            return query(ApiUrls.MusicApiUrls.getSearchAlbumUrl(), "key", ((AlbumSearchRequest) r).getKeyword(),
                    "pn", pn, "rn", rn);
        } else if (r instanceof SearchPlaylistCgi) {
            return query(ApiUrls.MusicApiUrls.getPlaylistSearchByKeyUrl(), "key", ((SearchPlaylistCgi) r).getName(),
                    "pn", pn, "rn", rn);
        } else if (r instanceof SearchAllDetailCgi) {
            SearchAllDetailCgi s = (SearchAllDetailCgi) r;
            // Name, type and keyword go as name, album and artist; null ones are dropped, so a
            // search by name alone sends just name and paging.
            return query(ApiUrls.MusicApiUrls.getSearchMusicUrl(), "name", s.getName(), "album", s.getType(),
                    "artist", s.getKeyword(), "pn", pn, "rn", rn);
        } else if (r instanceof SearchDirectCgi) {
            return query(ApiUrls.MusicApiUrls.getSearchDirectUrl(), "key", ((SearchDirectCgi) r).getKeyword());
        } else if (r instanceof HotKeywordRequest) {
            // Sends rn alone, without pn.
            return query(ApiUrls.MusicApiUrls.getHotKeywordUrl(), "rn", rn);
        } else if (r instanceof SongListTypeRequest) {
            return query(ApiUrls.MusicApiUrls.getPlaylistRecommendUrl(), "type",
                    ((SongListTypeRequest) r).getListType(), "pn", pn, "rn", rn);
        } else if (r instanceof ArtistListRequest) {
            ArtistListRequest a = (ArtistListRequest) r;
            // getKeyword goes as type and getCategory as prefix.
            return query(ApiUrls.MusicApiUrls.getSingerTypeListUrl(), "type", a.getKeyword(), "prefix",
                    a.getCategory(), "pn", pn, "rn", rn);
        } else if (r instanceof ArtistListCgi) {
            return query(ApiUrls.MusicApiUrls.getArtistClassifyUrl());
        } else if (r instanceof ArtistRequest) {
            ArtistRequest a = (ArtistRequest) r;
            // Artist music sends id, name and sort order with paging; a null name or order is
            // dropped.
            return query(ApiUrls.MusicApiUrls.getArtistMusicUrl(), "artistId", a.getArtistId(), "name",
                    a.getArtistName(), "sort", a.getOrder(), "pn", pn, "rn", rn);
        } else if (r instanceof UpperActionCgi) {
            // The three action requests send getName as the id (artistId, pid or albumId) and
            // getActionName as op.
            UpperActionCgi a = (UpperActionCgi) r;
            return query(ApiUrls.MusicApiUrls.getSubscribeArtistUrl(), "artistId", a.getName(), "op", a.getActionName());
        } else if (r instanceof NameActionCgi) {
            NameActionCgi a = (NameActionCgi) r;
            return query(ApiUrls.MusicApiUrls.getLikePlaylistUrl(), "pid", a.getName(), "op", a.getActionName());
        } else if (r instanceof LowerActionCgi) {
            LowerActionCgi a = (LowerActionCgi) r;
            return query(ApiUrls.MusicApiUrls.getAlbumLikeUrl(), "albumId", a.getName(), "op", a.getActionName());
        } else if (r instanceof CountTimestampHolder) {
            CountTimestampHolder c = (CountTimestampHolder) r;
            // getCount goes as type and getTimestamp as id.
            return query(ApiUrls.MusicApiUrls.getCollectStatusV2Url(), "type", c.getCount(), "id", c.getTimestamp());
        } else if (r instanceof ValueHolder) {
            return query(ApiUrls.MusicApiUrls.getPlaylistByPidUrl(), "pid", ((ValueHolder) r).getValue());
        } else if (r instanceof VipSongListCgiProperties) {
            // getVipKey goes as zoneId; getVipSongListUrl sends the same path with paging only.
            return query(ApiUrls.MusicApiUrls.getVipCarSongListUrl(), "zoneId",
                    ((VipSongListCgiProperties) r).getVipKey(), "pn", pn, "rn", rn);
        } else if (r instanceof SongListRequest) {
            // The only branch outside the cloud pages that sends getFilterType.
            return query(ApiUrls.MusicApiUrls.getMusicByPidUrl(), "pid", ((SongListRequest) r).getSongListId(),
                    "filter", r.getFilterType(), "pn", pn, "rn", rn);
        } else if (r instanceof HiresZoneRequest) {
            return query(ApiUrls.MusicApiUrls.getHiresZoneUrl(), "key", ((HiresZoneRequest) r).getKeyword());
        } else if (r instanceof TagSongListCgi) {
            return query(ApiUrls.MusicApiUrls.getPlaylistByTagIdUrl(), "tagId", ((TagSongListCgi) r).getTagId(),
                    "pn", pn, "rn", rn);
        } else if (r instanceof SoundSceneRequest) {
            return query(ApiUrls.MusicApiUrls.getSoundSceneListUrl());
        } else if (r instanceof AudioConfigRequest) {
            return query(ApiUrls.ConfigUrls.getStrongLoginConfigUrl());
        } else if (r instanceof CloudRequest) {
            // Cloud requests are passed on with the paging values already read.
            return buildCloudUrl((CloudRequest) r, pn, rn);
        }
        return null;
    }

    /** The cloud list service (pl.svc on the CLOUD_OLD host), for the signed-in user's uid and sid. */
    private static String buildCloudUrl(CloudRequest r, int pn, int rn) {
        // Uid and sid come from the signed-in user; with no user both are empty strings. sid is
        // encoded, while uid goes in as returned.
        UserInfo user = UserInfoManager.getUserInfo();
        // The base ends in '&', so when the cloud url already holds a '?' query appends the pairs
        // straight after it; op comes first in every branch.
        String base = ApiUrls.CloudPlaylistUrls.getCloudPlaylistUrl() + "uid=" + (user == null ? "" : user.getUid())
                + "&sid=" + enc(user == null ? null : user.getSid()) + "&";
        CloudMusicList list = r.getCloudList();
        // A request without a list leaves pid null, and query then drops the pid pair.
        Long pid = list == null ? null : list.getListId();
        if (r instanceof CloudListQueryRequest) {
            return query(base, "op", "getlists");
        } else if (r instanceof CloudListOperationRequest) {
            int opType = ((CloudListOperationRequest) r).getOpType();
            // opType 4 adds a list titled after the request's list; any other value deletes the
            // list given by pid.
            return opType == 4 ? query(base, "op", "addlist", "title", list == null ? null : list.getTitle())
                    : query(base, "op", "dellist", "pid", pid);
        } else if (r instanceof CloudSongsOperationRequest) {
            CloudSongsOperationRequest op = (CloudSongsOperationRequest) r;
            // The song ids are comma-joined, and getAction names the change as act.
            return query(base, "op", "songs", "act", op.getAction(), "pid", pid, "ids", join(op.getSongIds()));
        } else if (r instanceof CloudSongsPageRequest) {
            return query(base, "op", "getsongs", "pid", pid, "pn", pn, "rn", rn, "filter", r.getFilterType());
        } else if (r instanceof FavoriteStateRequest) {
            return query(base, "op", "favstate", "pid", pid);
        }
        // A cloud request of any other class gives null.
        return null;
    }

    /** Url of an FM or video request: the request's class picks the path, its fields the query. */
    public static String buildRequestUrl(BaseRequest request) {
        if (request == null) {
            return null;
        }
        String base;
        // Matching is by simple name only, so a subclass of a listed request gets null, while a
        // class of the same simple name from any package matches.
        switch (request.getClass().getSimpleName()) {
            case "FmCategoryRequest":
                base = ApiUrls.FmRadioUrls.getNewsCategoryUrl();
                break;
            case "FmByCategoryRequest":
                base = ApiUrls.FmRadioUrls.getCategoryNewsUrl();
                break;
            case "AllLocationRequest":
                base = ApiUrls.FmRadioUrls.getNewsLocationUrl();
                break;
            case "FmByLocationRequest":
                base = ApiUrls.FmRadioUrls.getLocationNewsUrl();
                break;
            case "FmCollectRequest":
                base = ApiUrls.FmRadioUrls.getFmCollectUrl();
                break;
            case "CheckCollectRequest":
                base = ApiUrls.FmRadioUrls.getCollectStatusUrl();
                break;
            case "FmCollectListRequest":
                base = ApiUrls.FmRadioUrls.getFmCollectAltUrl();
                break;
            case "FmProgramRequest":
                base = ApiUrls.FmRadioUrls.getFmRadioDateListUrl();
                break;
            case "FmInfoRequest":
                base = ApiUrls.FmRadioUrls.getFmRadioInfoUrl();
                break;
            case "FmSearchRequest":
                base = ApiUrls.MusicApiUrls.getRadioSearchUrl();
                break;
            case "MvSearchRequest":
                base = ApiUrls.VideoUrls.getVideoSearchUrl();
                break;
            case "MvUrlRequest":
                base = ApiUrls.VideoUrls.getMvUrl();
                break;
            case "VideoListRequest":
                base = ApiUrls.VideoUrls.getVideoFeedUrl();
                break;
            // Both video category requests share one path; only their parameter maps reach the
            // url.
            case "VideoCategoryRequest":
            case "VideoCategoryDetailRequest":
                base = ApiUrls.VideoUrls.getVideoInfoUrl();
                break;
            case "HttpRequestBuilder":
                base = ApiUrls.VideoUrls.getMvListByMidUrl();
                break;
            default:
                return null;
        }
        // Copies the map into the alternating name and value array query takes, in the map's
        // iteration order; query then drops null values and appends the common fields.
        Map<String, String> params = request.getParams();
        Object[] pairs = new Object[params.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            pairs[i++] = e.getKey();
            pairs[i++] = e.getValue();
        }
        return query(base, pairs);
    }

    // ---- the quku (online list) urls ------------------------------------------------------

    public static String getVinylTypeUrl() {
        // Each quku builder below passes its arguments straight to query; page and count go as pn
        // and rn unless named otherwise.
        return query(ApiUrls.FrontSearchUrls.getRadioNewStyleUrl());
    }

    public static String getVinylAlbumStyleUrl(long styleId, int page, int count) {
        return query(ApiUrls.FrontSearchUrls.getAlbumStyleUrl(), "styleId", styleId, "pn", page, "rn", count);
    }

    public static String getVinylAlbumDetailUrl(long albumId) {
        return query(ApiUrls.FrontSearchUrls.getAlbumInfoFrontUrl(), "albumId", albumId);
    }

    public static String getVinylAlbumFromKwListUrl() {
        return query(ApiUrls.MusicApiUrls.getVinylInfoUrl());
    }

    public static String getVinylCollectedAlbumListUrl() {
        return query(ApiUrls.FrontSearchUrls.getVinylCollectionUrl(), "op", "list");
    }

    public static String getVinylEditCollectUrl(String ids, String action) {
        // action goes as op and ids as one encoded text; a null ids is dropped.
        return query(ApiUrls.FrontSearchUrls.getVinylCollectionUrl(), "op", action, "ids", ids);
    }

    public static String getVinylListUrl(OnlineRequest request, String keyword, int page, int count) {
        // The type's enum constant name picks the path, so a renamed constant falls to the
        // default; a null request or type gives an empty name.
        String type = request == null || request.getType() == null ? "" : request.getType().name();
        String base;
        switch (type) {
            case "VINYL_SEARCH_ALBUM":
                base = ApiUrls.FrontSearchUrls.getFrontSearchAlbumUrl();
                break;
            case "VINYL_SEARCH_SINGER":
                base = ApiUrls.FrontSearchUrls.getFrontSearchArtistByNameUrl();
                break;
            case "VINYL_SEARCH_HOTWORD":
                base = ApiUrls.FrontSearchUrls.getHotWordUrl();
                break;
            case "VINYL_SEARCH_MUSIC":
                base = ApiUrls.FrontSearchUrls.getFrontSearchMusicUrl();
                break;
            case "VINYL_ARTIST_MUSIC_LIST":
                base = ApiUrls.FrontSearchUrls.getAlbumByArtistUrl();
                break;
            default:
                // Every other type, the empty name included, searches artists on the front search
                // path.
                base = ApiUrls.FrontSearchUrls.getFrontSearchArtistUrl();
                break;
        }
        // key and id are dropped when null; the request's getSongId is sent as id.
        return query(base, "key", keyword, "id", request == null ? null : request.getSongId(), "pn", page,
                "rn", count);
    }

    public static String getPanContentSublistUrl(long id, int start, int count, String extra) {
        // The sublist and library calls use start and count rather than pn and rn; a null extra is
        // dropped.
        return query(ApiUrls.getMobiUrl(), "type", "sublist", "id", id, "start", start, "count", count,
                "extra", extra);
    }

    public static String getHolidayListUrl(long id) {
        return query(ApiUrls.MusicApiUrls.getSceneUrl(), "id", id);
    }

    public static String getSearchUrl(String key, OnlineType type, int page, int count) {
        // The type's list key goes as ft; a null type drops ft and searches with key, page and
        // count only.
        return query(ApiUrls.getSearchUrl(), "all", key, "ft", type == null ? null : type.getListKey(),
                "pn", page, "rn", count);
    }

    public static String getLibraryListUrl(OnlineType type, long id, int start, int count, String source,
                                           String tag, String url, int pageSize, long duration) {
        // Each optional text (source, tag, url) is dropped when null; the numbers are always sent,
        // zero included.
        return query(ApiUrls.getMobiUrl(), "type", type == null ? null : type.getListKey(), "id", id,
                "start", start, "count", count, "src", source, "tag", tag, "url", url, "pageSize", pageSize,
                "duration", duration);
    }

    public static String getPanContentUrl() {
        return query(ApiUrls.getMobiUrl(), "type", "pancontent");
    }

    public static String getSimilarSongUrl(String listKey, long rid, int total, int offset) {
        // total and offset are sent as the caller gives them, with listKey as type.
        return query(ApiUrls.MusicApiUrls.getSimilarMusicUrl(), "type", listKey, "rid", rid, "total", total,
                "offset", offset);
    }

    public static String getRecommendSectionUrl() {
        return query(ApiUrls.getRecommendUrl(), "type", "section");
    }

    public static String getHotSongListUrl(int start, int count, int pageSize) {
        // The hot list uses start, count and pageSize instead of pn and rn.
        return query(ApiUrls.MusicApiUrls.getPlaylistRecommendUrl(), "type", "hot", "start", start, "count",
                count, "pageSize", pageSize);
    }

    public static String getVipSongListUrl(int page, int count) {
        return query(ApiUrls.MusicApiUrls.getVipCarSongListUrl(), "pn", page, "rn", count);
    }

    public static String getVipAlbumUrl(OnlineRequest request, int page, int count) {
        return query(ApiUrls.MusicApiUrls.getVipZoneUrl(), "id", request == null ? null : request.getSongId(),
                "pn", page, "rn", count);
    }

    public static String buildCategoryUrl(OnlineRequest request, int page, int count) {
        return query(ApiUrls.getMobiUrl(), "type", "category", "id", request == null ? null : request.getSongId(),
                "pn", page, "rn", count);
    }

    public static String buildPersonalRecommendUrl(OnlineRequest request, long id) {
        return query(ApiUrls.getRecommendUrl(), "type", "personal", "id", id);
    }

    public static String buildFetchMusicsUrl(List<Long> ids) {
        // Same comma joining as join but over a List, e.g. [7, 8] gives "7,8"; a null list gives
        // "ids=" with no ids.
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (Long id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return query(ApiUrls.MusicApiUrls.getQueryAllMusicUrl(), "ids", sb.toString());
    }

    // ---- music resources ------------------------------------------------------------------

    public static String getLyricsUrl(Music music) {
        // No song gives null; otherwise rid, name and artist go in, with a null name or artist
        // dropped.
        if (music == null) {
            return null;
        }
        return query(ApiUrls.MusicApiUrls.getLyricUrl(), "musicId", music.rid, "name", music.name, "artist",
                music.artist);
    }

    public static String getArtistPicUrl(long rid, String name, String artist, String album, int width) {
        return query(ApiUrls.getPicUrl(), "type", "artist", "rid", rid, "name", name, "artist", artist, "album",
                album, "width", width);
    }

    public static String buildRadioUrl(int type, int[] fids, int count, long id, int flag, String extra) {
        // fid values are comma-joined the way join does for long ids; a null array still sends an
        // empty fid.
        StringBuilder ids = new StringBuilder();
        if (fids != null) {
            for (int fid : fids) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(fid);
            }
        }
        return query(ApiUrls.MusicApiUrls.getNewRadioUrl(), "type", type, "fid", ids.toString(), "count", count,
                "id", id, "flag", flag, "extra", extra);
    }

    public static String buildMvUrl(long mvId, String format) {
        return query(ApiUrls.VideoUrls.getMvUrl(), "mvId", mvId, "format", format);
    }

    public static String buildDownloadUrl(long rid, String formats, String format, String signature,
                                          String bitrateKey, String token, long timestamp, Object downType) {
        // downType may be any object: its String.valueOf text is sent, and a null one is left out.
        // The signature, token and timestamp pass through unchanged apart from encoding.
        return query(ApiUrls.getNmobiUrl(), "type", "convert_url", "rid", rid, "formats", formats, "format", format,
                "sig", signature, "br", bitrateKey, "token", token, "ts", timestamp, "downType",
                downType == null ? null : String.valueOf(downType));
    }

    public static String buildTryUrl(long rid) {
        return query(ApiUrls.getAudiTionUrl(), "rid", rid);
    }

    /** The rid in the text form the 2496 resolver takes: "MUSIC_" and the number. */
    public static String encodeRid(long rid) {
        // Example: 123 gives "MUSIC_123"; no encoding or common fields are added.
        return "MUSIC_" + rid;
    }

    public static String buildResourceUrl(long rid) {
        return query(ApiUrls.MusicApiUrls.getMusicPayHostUrl(), "op", "resource", "rid", rid);
    }

    // ---- user, vip and pay ------------------------------------------------------------------

    public static String buildLoginUrl(int uid, String sid, String user, String pass, String devUid,
                                       String phone) {
        // uid is an int and goes as its decimal text; every value, the password included, enters q
        // unencoded and is encoded once together with the rest.
        return withQ(ApiUrls.LoginUrls.getKwLoginUrl(), "uid", uid, "sid", sid, "user", user, "pass", pass,
                "devUid", devUid, "phone", phone);
    }

    public static String buildTokenLoginUrl(String user, String token, String phone) {
        return withQ(ApiUrls.LoginUrls.getAutoLoginUrl(), "user", user, "token", token, "phone", phone);
    }

    public static String buildMobileLoginUrl(String mobile, String code, String tm) {
        return withQ(ApiUrls.LoginUrls.getSmsLoginUrl(), "mobile", mobile, "code", code, "tm", tm);
    }

    public static String buildSendPhoneCodeUrl(String phone) {
        return withQ(ApiUrls.LoginUrls.getSendSmsUrl(), "mobile", phone);
    }

    public static String buildLogoutUrl(int uid, String sid) {
        return withQ(ApiUrls.LoginUrls.getLogoutUrl(), "uid", uid, "sid", sid);
    }

    public static String buildDeviceInfoUrl(String model, String brand, String channel) {
        // The device info call uses query, not withQ, although its path comes from the login urls.
        return query(ApiUrls.LoginUrls.getVUserUrl(), "model", model, "brand", brand, "channel", channel);
    }

    public static String getUserFavoriteUrl(int uid, int limit, int start, int type) {
        // limit is sent as rn and start as start.
        return query(ApiUrls.LikeUrls.getMusicLikeListUrl(), "uid", uid, "type", type, "start", start, "rn", limit);
    }

    public static String getUserSongListUrl(int uid, int limit, int start) {
        return query(ApiUrls.CloudPlaylistUrls.getCloudPlaylistUrl(), "op", "list", "uid", uid, "start", start,
                "rn", limit);
    }

    public static String getApiUrl() {
        // Returned as ApiUrls gives it, with neither pairs nor the common device fields, unlike
        // buildBindUrl for the same path.
        return ApiUrls.LoginUrls.getAccountBindUrl();
    }

    /** The device and app fields every account call posts. */
    public static JSONObject getBaseParams() {
        // Each put may throw JSONException; the catch swallows it, so fields put before a failure
        // stay and the object is returned either way.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", DeviceUtils.getAppUid());
            json.put("source", DeviceUtils.apkName);
            json.put("appVer", DeviceUtils.versionName);
        } catch (Exception ignore) {
        }
        return json;
    }

    public static String buildCarVipUrl(int uid, String token) {
        // uid and token go as pairs, and the common fields follow as in every query url.
        return query(ApiUrls.getCarPayIndexUrl(), "uid", uid, "token", token);
    }

    public static String getTempUserUrl() {
        return query(ApiUrls.getVehicleMergeUrl(), "op", "tempuser");
    }

    public static String buildQueryUrl() {
        return query(ApiUrls.CloudPlaylistUrls.getCloudPlaylistUrl(), "op", "query");
    }

    public static String buildSyncUrl(long uid, String sid) {
        // buildSyncUrl and buildAddDeviceUrl reuse the cloud playlist path with their own op,
        // without the signed-in base that buildCloudUrl builds.
        return query(ApiUrls.CloudPlaylistUrls.getCloudPlaylistUrl(), "op", "sync", "uid", uid, "sid", sid);
    }

    public static String buildAddDeviceUrl(long uid, String sid, String deviceId) {
        return query(ApiUrls.CloudPlaylistUrls.getCloudPlaylistUrl(), "op", "adddev", "uid", uid, "sid", sid,
                "dev", deviceId);
    }

    public static String buildCostUrl(boolean direct) {
        // Booleans are sent as 1 or 0, here as in getRealtimeLogUrl and getVipInfoUrl.
        return query(ApiUrls.getMusicPayUrl(), "op", "cost", "direct", direct ? 1 : 0);
    }

    public static String getBoughtSongUrl(long timestamp) {
        return query(ApiUrls.ShoppingUrls.getShoppingUrl(), "type", "song", "ts", timestamp);
    }

    public static String getConsumptionUrl(long timestamp) {
        return query(ApiUrls.getMusicPayUrl(), "op", "consumption", "ts", timestamp);
    }

    public static String buildBindUrl(String userId, String sessionId, String token, String deviceId) {
        // All four account values are text; a null one is dropped, so the bind url may lack uid or
        // sid.
        return query(ApiUrls.LoginUrls.getAccountBindUrl(), "uid", userId, "sid", sessionId, "token", token,
                "dev", deviceId);
    }

    public static String getMusicAuthUrl(String musicIds) {
        return query(ApiUrls.getMusicPayUrl(), "op", "auth", "ids", musicIds);
    }

    public static String getVipInfoUrl(boolean withUser) {
        return query(ApiUrls.MusicApiUrls.getUserVipInfoUrl(), "user", withUser ? 1 : 0);
    }

    public static String buildVipInfoUrl(String userId, String sessionId, String token, String deviceId) {
        return query(ApiUrls.ShoppingUrls.getVehicleVipInfoUrl(), "uid", userId, "sid", sessionId, "token", token,
                "dev", deviceId);
    }

    public static String getCommonQuestionUrl() {
        // The FAQ url as ApiUrls gives it, with no common fields appended.
        return ApiUrls.getCarPayFaqUrl();
    }

    /** Today's limit-free play quota and its voice tip (LimitFreePlayImpl). */
    public static String getLimitFreeConfigUrl() {
        return query(ApiUrls.getMusicPayUrl(), "op", "limitfree");
    }

    // ---- config, uid and logs ---------------------------------------------------------------

    public static String buildUidUrl(String wifiMac) {
        // A null wifiMac drops the mac pair, leaving type=getuid and the common fields.
        return query(ApiUrls.getRegisterUrl(), "type", "getuid", "mac", wifiMac);
    }

    public static String getConfigUrl() {
        // String.replace removes every "q=" in the url, so a base ending in "?q=" ends in '?' and
        // query puts type=getconfig straight after it.
        return query(KuwoUrl$UrlDef.HOST_URL.getUrl().replace("q=", "") , "type", "getconfig");
    }

    public static String getClientLogUrl() {
        // Both client and realtime logs use the LOGURL definition; the service level log below
        // uses the log url from ApiUrls instead.
        return query(KuwoUrl$UrlDef.LOGURL.getUrl(), "type", "clientlog");
    }

    public static String getRealtimeLogUrl(boolean direct) {
        return query(KuwoUrl$UrlDef.LOGURL.getUrl(), "type", "realtime", "direct", direct ? 1 : 0);
    }

    public static String getServiceLogUrl() {
        return query(ApiUrls.getLogUrl(), "type", "servicelevel");
    }
}
