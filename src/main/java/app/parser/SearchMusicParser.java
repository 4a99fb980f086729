/*
 * Parses a search or album page into a KwList of Music with the server's total count, tagging each
 * song with the response's "searchGroup". The request passed in shapes the parse in three ways. An
 * AlbumRequest whose album has more pages switches SingleMusicParser into album mode. A Filter
 * type on the request enables dropping limited-free songs. A SearchAllDetailCgi copies its display
 * name, tags and alias onto every song. Errors are logged, and a partial list is returned.
 */
package app.parser;

import app.cgi.AlbumRequest;
import app.cgi.BaseCgiRequest;
import app.cgi.SearchAllDetailCgi;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import parser2.SingleMusicParser;

/**
 * 搜索的解析
 */
public class SearchMusicParser extends BaseParser<KwList<Music>> {

    /**
     * May be null; the instanceof checks below are then false and filtering stays off.
     */
    private BaseCgiRequest source;

    /**
     * Unlike the list parsers, this constructor never sets the filter type, so filtering depends
     * only on what the caller placed on the request.
     */
    public SearchMusicParser(BaseCgiRequest source) {
        this.source=source;
    }



    @Override
    public ApiResponse<KwList<Music>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 2 of switches1[1514] routes the call to SwordProxy with id 12115; an unsupported
        // result continues to the parse.
        if (switches1 != null && (switches1[1514] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12115);
            if (result.isSupported) {
                return (ApiResponse<KwList<Music>>) result.result;
            }
        }
        KwList<Music> list = new KwList<>();
        try {
            boolean isAlbum=false;
            if (source instanceof AlbumRequest){
                AlbumRequest albumRequest = (AlbumRequest) source;
                // isAlbum is true only for an album request with a non-null album that reports
                // more pages. It is passed to parseMusicDetail and has no effect on entries parsed
                // by parseSingleMusic.
                if (albumRequest.getAlbum()!=null &&albumRequest.getAlbum().isHasMore()){
                    isAlbum=true;
                }
            }
            boolean isFilterPass=false;
            if (source!=null && source.getFilterType()==FetchSongLitMusicType.Filter.getValue()){
                isFilterPass=true;
            }
            String str=obj.optString("data");
            JSONObject dataObject = new JSONObject(str);
            JSONArray jsonArray = dataObject.optJSONArray("list");
            //获取当前请求的条数据是多少
            int totalSize = dataObject.optInt("total");
            list.setCount(totalSize);
            String searchGroup = dataObject.optString("searchGroup");
            List<Music> musicList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject musicObject = jsonArray.optJSONObject(i);
                    if (musicObject != null) {
                        Music music;
                        // Entries without "musicSize" go through parseMusicDetail with the album
                        // flag; the others go through parseSingleMusic.
                        if (!musicObject.has("musicSize")) {
                            music = SingleMusicParser.parseMusicDetail(musicObject, isAlbum);
                        } else {
                            music = SingleMusicParser.parseSingleMusic(musicObject);
                        }
                        music.sourceName = searchGroup;
                        // Filtering needs the feature switch on, the request marked Filter and the
                        // song limited-free; if the switch is off, every song is kept.
                        boolean filter = (music.isLimitFree() && SwordFeatureConfig.isMusicFilterEnabled() && isFilterPass);
                        if (!filter) {
                            musicList.add(music);
                        }
                        // This runs after the song was added, but the list holds the same object,
                        // so these fields still appear on it. Filtered songs are changed too, but
                        // they are never listed.
                        if (source instanceof SearchAllDetailCgi) {
                            SearchAllDetailCgi cgi = (SearchAllDetailCgi) source;
                            music.sourceName = searchGroup;
                            music.displayName = cgi.getName();
                            music.extraTag = cgi.getExtraTag();
                            music.extraText = cgi.getExtraText();
                            music.alias = cgi.getAlias();
                            music.psrc = "Search";
                        }
                    }
                }
            }
            // Items are attached only after the loop, so an exception inside it leaves count set
            // and items unset.
            list.setItems(musicList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<KwList<Music>> response = new ApiResponse<>();
        response.setData(list);
        return response;

    }
}
