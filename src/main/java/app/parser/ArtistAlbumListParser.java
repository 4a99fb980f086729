package app.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.AlbumSearchRequest;
import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;

/**
 * Description : 歌手专辑列表解析
 */
public class ArtistAlbumListParser extends BaseParser<KwList<AlbumInfo>> {
    private BaseCgiRequest provider;
    public ArtistAlbumListParser(BaseCgiRequest provider) {
        this.provider=provider;
    }
    @Override
    public ApiResponse<KwList<AlbumInfo>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1513] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12110);
            if (proxyResult.isSupported) {
                return (ApiResponse<KwList<AlbumInfo>>) proxyResult.result;
            }
        }
        KwList<AlbumInfo> list=new KwList<>();
        try {
            String data = json.optString("data");
            JSONObject jsonObject=new JSONObject(data);
            JSONArray jsonArray=jsonObject.optJSONArray("list");
            int total=jsonObject.optInt("total");
            list.setCount(total);
            List<AlbumInfo> albumInfoList=new ArrayList<>();
            if(null!=jsonArray){
                for(int i=0;i<jsonArray.length();i++){
                    AlbumInfo albumInfo=new AlbumInfo();
                    JSONObject jsonObject1= jsonArray.optJSONObject(i);
                    if(null!=jsonObject1) {
                        String artist=jsonObject1.optString("artist");
                        albumInfo.setDescription(artist);
                        String releaseDate=jsonObject1.optString("releaseDate");
                        albumInfo.setReleaseDate(releaseDate);
                        String name=jsonObject1.optString("name");
                        albumInfo.setName(name);
                        int isstar=jsonObject1.optInt("isstar", 0);
                        albumInfo.setFree(isstar==1);
                        long artistId=jsonObject1.optLong("artistId");
                        albumInfo.setAlbumId(artistId);
                        String pic=jsonObject1.optString("pic");
                        albumInfo.setCover(pic);
                        long id=jsonObject1.optLong("id");
                        albumInfo.setId(String.valueOf(id));
                        String musicNum=jsonObject1.optString("musicNum");
                        albumInfo.setPlayCount(musicNum);
                        String showtime=jsonObject1.optString("showtime");
                        if(!TextUtils.isEmpty(showtime)){
                            albumInfo.setVip(true);
                        }else{
                            albumInfo.setVip(false);
                        }
                        if(null!=provider&&provider instanceof AlbumSearchRequest){
                            String title=((AlbumSearchRequest) provider).getTitle();
                            albumInfo.setDate(title);
                            String artist1=((AlbumSearchRequest) provider).getArtist();
                            albumInfo.setLink(artist1);
                            String album=((AlbumSearchRequest) provider).getAlbum();
                            albumInfo.setIconUrl(album);
                            String keyword=((AlbumSearchRequest) provider).getKeyword();
                            albumInfo.setNickname(keyword);
                        }
                        albumInfoList.add(albumInfo);
                    }

                }
            }
            list.setItems(albumInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<KwList<AlbumInfo>> apiResponse=new ApiResponse<>();
        apiResponse.setData(list);
        return apiResponse;
    }
}
