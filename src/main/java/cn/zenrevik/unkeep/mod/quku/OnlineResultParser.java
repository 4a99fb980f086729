/*
 * Turns online response text into OnlineRootInfo trees of sections and items, with parse choosing
 * a parser by OnlineType and decoding the bytes to a String for every parser except the search
 * one, which takes them raw. The album, song list and holiday parsers each read the payload with
 * org.json opt accessors, build one OnlineList section of AlbumInfo or SongListInfo items, and add
 * it only when the source array is non-empty. Every public method first checks a bit in
 * SwordSwitches.switches1 and, if SwordProxy reports the call supported, returns the proxy result
 * instead of running the local code.
 */
package cn.zenrevik.unkeep.mod.quku;

import android.text.TextUtils;

import app.online.OnlineRootInfo;
import app.search.SearchResultParser;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.bean.online.OnlineList;
import cn.zenrevik.unkeep.base.utils.ArtistTagParser;
import codec.Des3Codec;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineResultParser {

    /**
     * Log tag used by parseHolidayList and parse for their KwLogManager output.
     */
    private static final String TAG = "ResultParser";

    /**
     * 解析专辑
     */
    public static OnlineRootInfo parseAlbumList(String data){
        // Returns null unless the payload's code field parses to 200. On 200 it returns a root,
        // which has no section when the album array is missing or empty.
        byte[] switches1 = SwordSwitches.switches1;
        OnlineRootInfo parsed = null;
        // Tests bit 4 of switches1[1709]: for a byte value of 0x10 the shift gives 1 and the mask
        // keeps it, so the proxy is asked. A null switches array skips the proxy, and a declined
        // proxy call falls through to the local parsing.
        if (switches1 != null && (switches1[1709] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 13677);
            if (proxyResult.isSupported) {
                return (OnlineRootInfo) proxyResult.result;
            }
        }
        OnlineRootInfo result = new OnlineRootInfo();
        try {
            JSONObject resultObj = new JSONObject(data);
            String code = resultObj.optString("code");
            // toIntOrZero turns a missing or non-numeric code into 0, which fails the 200 check
            // and leaves parsed null.
            int iCode = StringUtils.toIntOrZero(code);
            if(iCode == 200){
                String dataStr = resultObj.optString("data");
                // optString hands back the nested value as text, and it is parsed again at each
                // level. Text that is not a JSON object throws, and the catch then returns null.
                JSONObject dataObj = new JSONObject(dataStr);
                String objStr = dataObj.optString("object");
                JSONObject obj = new JSONObject(objStr);
                JSONArray array = obj.optJSONArray("album");
                if (array != null && array.length()>0){
                    //有section信息
                    BaseOnlineSection section = new OnlineList();
                    for (int i=0; i<array.length(); i++){
                        // Each entry is read without a null check, so an entry that is not an
                        // object makes the next call throw, and the catch discards the whole
                        // result.
                        JSONObject sectionObj = array.optJSONObject(i);
                        AlbumInfo albumInfo = new AlbumInfo();
                        // optLong yields 0 for a missing id, so such an album gets the id "0".
                        albumInfo.setId(String.valueOf(sectionObj.optLong("id")));
                        albumInfo.setCover(sectionObj.optString("img"));
                        albumInfo.setName(sectionObj.optString("name"));
                        albumInfo.setType(sectionObj.optString("digest"));
                        albumInfo.setDescription(sectionObj.optString("artist"));
                        // An isstar value of exactly 1 marks the album free; any other value,
                        // including a missing field, gives false.
                        albumInfo.setFree(sectionObj.optInt("isstar") == 1);
                        albumInfo.setAlbumId(StringUtils.toLong(sectionObj.optString("artistid")));
                        albumInfo.setPlayCount(sectionObj.optString("musiccnt"));
                        section.addItem(albumInfo);
                    }
                    result.addSection(section);
                }
                // parsed is assigned only after the whole array is read, so an exception midway
                // returns null rather than a partial root.
                parsed = result;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * 解析歌单
     */
    public static OnlineRootInfo parseSongListPage(String data){
        // Same flow as parseAlbumList, but keyed on resultCode and a single-level data object;
        // returns null unless resultCode parses to 200.
        byte[] switches1 = SwordSwitches.switches1;
        OnlineRootInfo parsed = null;
        if (switches1 != null && (switches1[1708] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 13672);
            if (proxyResult.isSupported) {
                return (OnlineRootInfo) proxyResult.result;
            }
        }
        OnlineRootInfo result = new OnlineRootInfo();
        try {
            JSONObject resultObj = new JSONObject(data);
            String code = resultObj.optString("resultCode");
            int iCode = StringUtils.toIntOrZero(code);
            if(iCode == 200){
                String dataStr = resultObj.optString("data");
                JSONObject dataObj = new JSONObject(dataStr);
                // optInt gives 0 when total is missing; the value is stored on the section through
                // setSectionType.
                int total = dataObj.optInt("total");
                JSONArray array = dataObj.optJSONArray("list");
                if (array != null && array.length()>0){
                    //有section信息
                    BaseOnlineSection section = new OnlineList();
                    section.setSectionType(total);
                    for (int i=0; i<array.length(); i++){
                        JSONObject sectionObj = array.optJSONObject(i);
                        SongListInfo info = new SongListInfo();
                        info.setId(String.valueOf(sectionObj.optLong("sid")));
                        info.setName(sectionObj.optString("title"));
                        // Every entry gets the fixed digest "8", the same value parseHolidayList
                        // assigns to its playlists.
                        info.setDigest("8");
                        info.setCover(sectionObj.optString("pic"));
                        info.setIntro(sectionObj.optString("tag"));
                        section.addItem(info);
                    }
                    result.addSection(section);
                }
                parsed = result;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * 解析节日歌单
     */
    public static OnlineRootInfo parseHolidayList(OnlineType onlineType, String data) {
        // Unlike the other parsers, this one returns an empty root rather than null for a type
        // other than HOLIDAY_LIST, for a missing data object, or when the catch below swallows a
        // parse error.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1707] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{onlineType, data}, null, 13664);
            if (proxyResult.isSupported) {
                return (OnlineRootInfo) proxyResult.result;
            }
        }

        System.out.println("parser json:" + data);
        String jsondata = null;
        try {
            // The payload text is turned into bytes by Des3Codec.toBytes and decrypted with a
            // fixed key. The result is decoded with the platform default charset, and a failure
            // leaves jsondata null.
            byte[] bytes = Des3Codec.toBytes(data);
            byte[] data1 = Des3Codec.decrypt(bytes, "DES3_KEY_PLACEHOLDER"
                    .getBytes());
            jsondata = new String(data1);
            System.out.println("des3:" + jsondata);
        } catch (Exception e) {
            e.printStackTrace();
        }

        KwLogManager.infoPlain(TAG, "parseJson jsonData: " + jsondata);
        // Empty input returns null here, after the decryption attempt above has already run.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        OnlineRootInfo result = new OnlineRootInfo();
        try {
            JSONObject resultObj = new JSONObject(jsondata);
            // Only HOLIDAY_LIST is handled; any other type leaves the root without sections.
            if (onlineType == OnlineType.HOLIDAY_LIST) {
                JSONObject data2 = resultObj.optJSONObject("data");
                if (data2 != null) {
                    String sceneName = data2.optString("sceneName");
                    String scenePicHor = data2.optString("scenePicHor");
                    String scenePicVer = data2.optString("scenePicVer");
                    JSONArray list = data2.optJSONArray("list");
                    if(list.length()>0){
                        //有section信息
                        BaseOnlineSection section = new OnlineList();
                        section.setId(sceneName==null?"节日歌单":sceneName);
                        // The horizontal and vertical scene pictures travel on the section through
                        // setRegion and setCategory.
                        section.setRegion(scenePicHor);
                        section.setCategory(scenePicVer);
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.optJSONObject(i);
                            // Null entries are skipped here, whereas parseAlbumList and
                            // parseSongListPage read every entry directly.
                            if(obj!=null){
                                SongListInfo info = new SongListInfo();
                                info.setId(String.valueOf(obj.optLong("playlistid")));
                                info.setName(obj.optString("name"));
                                info.setDigest("8");
                                info.setCover(obj.optString("pic"));
                                info.setIntro(obj.optString("intro"));
                                section.addItem(info);
                            }
                        }
                        result.addSection(section);
                    }
                }else{
                    KwLogManager.infoPlain(TAG, " data is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //处理从接口得到的数据，根据OnlineType来确定用具体的解析
    public static OnlineRootInfo parse(OnlineType onlineType, byte[] data){
        // Returns whatever the chosen parser returns, or null when it throws; the catch logs the
        // error through KwLogManager.
        byte[] switches1 = SwordSwitches.switches1;
        OnlineRootInfo result = null;
        if (switches1 != null && (switches1[1707] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{onlineType, data}, null, 13660);
            if (proxyResult.isSupported) {
                return (OnlineRootInfo) proxyResult.result;
            }
        }
        try {
            // The five search types share one parser that receives the raw bytes and the type.
            // Every other branch first decodes the bytes with the platform default charset.
            KwLogManager.infoPlain(TAG, StringUtils.format("parser onlineType:%s ", onlineType));
            //根据不同的类型，选择解析的器件
            if( onlineType == OnlineType.SEARCH_ALL
                    || onlineType == OnlineType.SEARCH_ARTIST
                    || onlineType == OnlineType.SEARCH_ALBUM
                    || onlineType == OnlineType.SEARCH_PLAYLIST
                    || onlineType == OnlineType.SEARCH_MV){
                //搜索
                result = SearchResultParser.parseSearchBytes(data, onlineType);
            }
            else if (onlineType == OnlineType.SIMILAR_SONG) {
                result = SimilarSongParser.parseSimilar(new String(data));
            }
            else if(onlineType == OnlineType.HOLIDAY_LIST){
                //节日歌单
                result = OnlineResultParser.parseHolidayList(onlineType, new String(data));
            }
            else if(onlineType == OnlineType.VIP_SONGLIST){
                result = OnlineResultParser.parseSongListPage(new String(data));
            }
            else if(onlineType == OnlineType.VIP_ALBUM){
                result = OnlineResultParser.parseAlbumList(new String(data));
            }
            else if(onlineType == OnlineType.FREE_LOSSLESS_LIST){
                // The enum's ordinal is passed as the second argument to parseFreeLossless.
                result = OnlineListParser.parseFreeLossless(new String(data), OnlineType.FREE_LOSSLESS_LIST.ordinal());
            }
            //歌手的标签
            else if(onlineType == OnlineType.TAG_ARTIST){
                result = ArtistTagParser.parseArtistTags(new String(data));
            }
            //电台列表
            else if(onlineType == OnlineType.RADIO_LIST){
                result = OnlineListParser.parseRadioList(new String(data));
            }
            else{
                // Any type without its own branch is handled here, including null, so a new
                // OnlineType is parsed as a radio list exactly like RADIO_LIST.
                result = OnlineListParser.parseRadioList(new String(data));
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, "parser", e);
            e.printStackTrace();
        }
        return result;
    }



}
