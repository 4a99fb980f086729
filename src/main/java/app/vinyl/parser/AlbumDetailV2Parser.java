/*
 * Parses an encrypted album-detail response into a VinylAlbumDetailInfo that holds the album's
 * tracks plus extra album-level data. parse decodes the body with KwDecode, parses the JSON and
 * checks status and data. It then hands data to parseAlbumDetail, which builds tracks through
 * parseMusic and fills the nested parts through parseEqui, parseItems, parseCategories and
 * parseImages. Every failure goes through buildError, which yields a response carrying only code,
 * reason and message. Each method first checks its own SwordSwitches bit and returns the
 * SwordProxy result when that call reports isSupported.
 */
package app.vinyl.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumDetailInfo;
import cn.zenrevik.base.bean.vinylquku.VinylMusicInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.common.utils.KwDecode;
import cn.zenrevik.unkeep.vinyl.runnable.VinylResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumDetailV2Parser implements Parser<VinylAlbumDetailInfo> {
    private static final String TAG = "AlbumDetailV2Parser";

    /**
     * Stamped by parseMusic as the pay type of every parsed track.
     */
    private final String source;

    public AlbumDetailV2Parser(String source) {
        this.source = source;
    }

    @Override
    public ApiResponse<VinylAlbumDetailInfo> parse(byte[] content) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1802] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(content, this, 14422);
            if (proxyOneArg.isSupported) {
                return (ApiResponse) proxyOneArg.result;
            }
        }

        // No try block surrounds Kwdecode here, so anything it throws propagates out of parse; a
        // null or empty result maps to 3001.
        String data =  KwDecode.Kwdecode(new String(content));
        if (TextUtils.isEmpty(data)) {
            return buildError(3001, "解析错误", "DES.decrypt fail");
        }

        JSONObject json = null;
        try {
            // A JSON syntax error leaves json null and nothing is logged; the null check below
            // turns it into 3001.
            json = new JSONObject(data);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        if (json == null) {
            return buildError(3001, "解析错误", "data is not json");
        }

        // optInt gives 0 when status is absent, so such a body passes this check.
        int status = json.optInt("status");
        if (status != 0) {
            return buildError(3003, "请求错误", "status: " + status);
        }

        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj == null) {
            return buildError(3001, "解析错误", "不包含data字段");
        }

        // parseAlbumDetail returns null only for a missing or empty list, which maps to code 1002.
        VinylAlbumDetailInfo albumInfo = parseAlbumDetail(dataObj);
        if (albumInfo == null) {
            return buildError(1002, "服务器返回数据为空", "list is null or empty");
        }

        ApiResponse<VinylAlbumDetailInfo> response = new VinylResult<>();

        // success is true only when at least one track survived parseMusic, while code 0 is set
        // either way; a list whose entries all lack quality lists gives code 0, success false and
        // an album with no tracks.
        response.setSuccess(!albumInfo.getMusics().isEmpty());
        response.setData(albumInfo);
        response.setCode(0);
        response.setReason("success");

        return response;
    }

    /**
     * Builds a fresh error response: 3001 for decode, JSON and missing-data failures, 1002 for an
     * empty track list and 3003 for a nonzero status.
     */
    private ApiResponse<VinylAlbumDetailInfo> buildError(int code, String reason, String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1803] >> 1 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{code, reason, message}, this, 14426);
            if (proxyMoreArgs.isSupported) {
                return (ApiResponse) proxyMoreArgs.result;
            }
        }

        ApiResponse<VinylAlbumDetailInfo> response = new VinylResult<>();
        response.setCode(code);
        response.setReason(reason);
        response.setMessage(message);
        return response;
    }

    /**
     * Returns null when list is missing or empty; otherwise every track carries the album id, name
     * and pic_204 value in its level, album and format fields.
     */
    private VinylAlbumDetailInfo parseAlbumDetail(JSONObject dataObj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1803] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(dataObj, this, 14429);
            if (proxyOneArg.isSupported) {
                return (VinylAlbumDetailInfo) proxyOneArg.result;
            }
        }

        JSONArray musicsArray = dataObj.optJSONArray("list");
        if (musicsArray == null || musicsArray.length() == 0) {
            return null;
        }

        VinylAlbumDetailInfo albumInfo = new VinylAlbumDetailInfo();

        String album = dataObj.optString("name");
        int aid = dataObj.optInt("aid");
        String pic204 = dataObj.optString("pic_204");

        List<VinylMusicInfo> musics = new ArrayList<>();
        // Entries that parseMusic rejects are skipped, so musics may be shorter than list or even
        // empty.
        for (int i = 0; i < musicsArray.length(); i++) {
            VinylMusicInfo musicInfo = parseMusic(musicsArray, i);
            if (musicInfo != null) {
                musicInfo.setLevel(aid);
                musicInfo.setAlbum(album);
                musicInfo.setFormat(pic204);
                musics.add(musicInfo);
            }
        }
        albumInfo.setMusics(musics);
        // count receives the album id aid, the same value set as level on each track.
        albumInfo.setCount(aid);

        // 透传字段
        albumInfo.setSubtitle(album);
        // Each setter below takes the value of the key it is paired with, for example cover holds
        // artist and theme holds releasesdate, so consumers must read the fields by this mapping.
        albumInfo.setCopyright(dataObj.optString("pic"));
        albumInfo.setBanner(dataObj.optString("pic_60"));
        albumInfo.setNotice(dataObj.optString("pic_204"));
        albumInfo.setLink(dataObj.optString("pic_300"));
        albumInfo.setCover(dataObj.optString("artist"));
        // optInt and optBoolean give 0 and false for missing keys.
        albumInfo.setPosition(dataObj.optInt("collect"));
        albumInfo.setTotal(dataObj.optInt("collectnum"));
        albumInfo.setTheme(dataObj.optString("releasesdate"));
        albumInfo.setPrompt(dataObj.optString("style"));

        // parseEqui's own code never returns null; a missing equi object yields an empty Album.
        albumInfo.setAlbum(parseEqui(dataObj.optJSONObject("equi")));
        albumInfo.setFinished(dataObj.optBoolean("equifirst"));
        // img is read as an array of string arrays; parseImages drops any element that is not a
        // non-empty array.
        albumInfo.setTags(parseImages(dataObj.optJSONArray("img")));

        return albumInfo;
    }

    /**
     * Maps the equi object onto an Album: label goes through parseCategories and the four item
     * arrays share parseItems, each giving an empty list when absent.
     */
    private VinylAlbumDetailInfo.Album parseEqui(JSONObject equiObj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1805] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(equiObj, this, 14441);
            if (proxyOneArg.isSupported) {
                return (VinylAlbumDetailInfo.Album) proxyOneArg.result;
            }
        }

        // Created before the null check so that callers get an empty Album rather than null.
        VinylAlbumDetailInfo.Album albumInfo = new VinylAlbumDetailInfo.Album();
        if (equiObj == null) {
            return albumInfo;
        }

        albumInfo.setCount(equiObj.optInt("aid"));
        albumInfo.setCompany(equiObj.optString("name"));
        albumInfo.setLanguage(equiObj.optString("pic"));
        albumInfo.setReleaseDate(equiObj.optString("pic_60"));
        albumInfo.setGenre(equiObj.optString("pic_204"));

        albumInfo.setSubtitle(equiObj.optString("artist"));
        albumInfo.setTitle(equiObj.optString("recommend"));
        albumInfo.setDescription(equiObj.optString("transfer"));

        albumInfo.setCredits(parseCategories(equiObj.optJSONArray("label")));
        albumInfo.setHighlights(parseItems(equiObj.optJSONArray("player")));
        albumInfo.setRecommended(parseItems(equiObj.optJSONArray("preamp")));
        albumInfo.setFeaturedTracks(parseItems(equiObj.optJSONArray("converter")));
        albumInfo.setTrackList(parseItems(equiObj.optJSONArray("cartridge")));

        return albumInfo;
    }

    /**
     * Turns each object in itemsArray into a Track in array order, copying id, name, content and
     * the four icon keys into the setters paired below; null or empty input gives an empty list,
     * never null.
     */
    private List<VinylAlbumDetailInfo.Album.Track> parseItems(JSONArray itemsArray) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1806] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(itemsArray, this, 14450);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }

        List<VinylAlbumDetailInfo.Album.Track> tracks = new ArrayList<>();
        if (itemsArray != null && itemsArray.length() > 0) {
            for (int i = 0; i < itemsArray.length(); i++) {

                VinylAlbumDetailInfo.Album.Track track = new VinylAlbumDetailInfo.Album.Track();
                JSONObject itemObj = itemsArray.optJSONObject(i);

                track.setIsrc(itemObj.optString("id"));
                track.setRemark(itemObj.optString("name"));
                track.setName(itemObj.optString("content"));
                track.setArtist(itemObj.optString("icon"));
                track.setDuration(itemObj.optString("icon60"));
                track.setComposer(itemObj.optString("icon204"));
                track.setLyricist(itemObj.optString("icon300"));
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * Copies id, name, parentid and ancestorid of each label object into a Credit as strings, in
     * list order; null or empty input gives an empty list.
     */
    private List<VinylAlbumDetailInfo.Album.Credit> parseCategories(JSONArray labelArray) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1805] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(labelArray, this, 14447);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }

        List<VinylAlbumDetailInfo.Album.Credit> categories = new ArrayList<>();
        if (labelArray != null && labelArray.length() > 0) {
            for (int i = 0; i < labelArray.length(); i++) {
                VinylAlbumDetailInfo.Album.Credit credit = new VinylAlbumDetailInfo.Album.Credit();
                JSONObject labelObj = labelArray.optJSONObject(i);

                credit.setName(labelObj.optString("id"));
                credit.setNote(labelObj.optString("name"));
                credit.setUrl(labelObj.optString("parentid"));
                credit.setRole(labelObj.optString("ancestorid"));
                categories.add(credit);
            }
        }
        return categories;
    }

    /**
     * Flattens img into a list of string lists in order, dropping entries that are empty or not
     * arrays; for example [[a,b],[],x] gives [[a,b]].
     */
    private List<List<String>> parseImages(JSONArray imageArray) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1804] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(imageArray, this, 14438);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }

        List<List<String>> images = new ArrayList<>();
        if (imageArray == null || imageArray.length() == 0) {
            return images;
        }
        for (int i = 0; i < imageArray.length(); i++) {
            List<String> item = new ArrayList<>();
            JSONArray arrary = imageArray.optJSONArray(i);
            if (arrary == null || arrary.length() == 0) {
                continue;
            }

            for (int j = 0; j < arrary.length(); j++) {
                // optString turns non-string values into text, so numbers inside an image entry
                // are kept as strings.
                item.add(arrary.optString(j));
            }
            images.add(item);
        }
        return images;
    }

    /**
     * Builds one track from the element at index, or returns null when that element's quality list
     * is missing or empty; the album-level fields are left for parseAlbumDetail to set.
     */
    private VinylMusicInfo parseMusic(JSONArray musicList, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1806] >> 6 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{musicList, index}, this, 14455);
            if (proxyMoreArgs.isSupported) {
                return (VinylMusicInfo) proxyMoreArgs.result;
            }
        }

        VinylMusicInfo musicInfo = new VinylMusicInfo();
        JSONObject musicObj = musicList.optJSONObject(index);

        JSONArray qualityList = musicObj.optJSONArray("list");
        if (qualityList == null || qualityList.length() == 0) {
            KwLogManager.infoPlain(TAG, "index " + index + "musicArray is empty,continue");
            return null;
        }

        musicInfo.setName(musicObj.optString("name"));
        musicInfo.setArtist(musicObj.optString("artist"));
        musicInfo.setPayType(source);

        // Each flac entry overwrites the fields below, so the last flac entry wins; a track with
        // no flac entry keeps only name, artist and pay type but is still returned.
        for (int j = 0; j < qualityList.length(); j++) {
            JSONObject qualityInfo = qualityList.optJSONObject(j);
            if (qualityInfo.optString("format").equals("flac")) {
                musicInfo.setDuration(qualityInfo.optString("duration"));
                musicInfo.setExtra(qualityInfo.optString("filesize"));
                musicInfo.setLanguage(qualityInfo.optString("bitprecision"));
                musicInfo.setLyric(qualityInfo.optString("samplerate"));
                musicInfo.setGenre(qualityInfo.optString("bitrate"));
                musicInfo.setCover(qualityInfo.optString("format"));
                musicInfo.setRemark(qualityInfo.optString("cdnpre"));
                musicInfo.setSongId(StringUtils.toLong(qualityInfo.optString("mid")));
                musicInfo.setQuality(1);
                musicInfo.setNeedCharge(false);
            }
        }
        return musicInfo;
    }

}
