package app.parser;

import android.util.Log;

import app.cgi.KeywordOffsetRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 音乐搜索解析器
 * 继承自BaseParser，负责解析搜索返回的JSON数据
 */
public class MusicSearchParser extends BaseParser<KwList<Music>> {
    // 请求上下文
    private KeywordOffsetRequest requestContext;

    /**
     * 构造方法
     * @param context 请求上下文
     */
    public MusicSearchParser(KeywordOffsetRequest context) {
        this.requestContext = context;
    }

    /**
     * 解析音乐JSON对象
     * @param musicJson 音乐JSON数据
     * @return Music对象
     */
    private Music parseMusic(final JSONObject musicJson) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1521] >> 6) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(musicJson, this, 12175);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (Music) result.result;
            }
        }
        
        // 创建Music对象并设置基本信息
        Music music = new Music();
        music.id = musicJson.optLong("id");
        music.name = musicJson.optString("name");
        music.url = musicJson.optString("url");
        music.albumId = musicJson.optInt("albumId");
        music.artist = musicJson.optString("artist");
        music.keyword = requestContext.getKeyword();
        music.sortOrder = requestContext.getSortOrder();
        music.musicType = 3;

        // 设置文件扩展名：从URL中提取并获取文件扩展名
        music.fileExtension = FileUtils.getFileExtension(
                UrlUtils.resolve(music.url, HttpSupport.getCookies())
        );
        
        return music;
    }

    /**
     * 解析JSON对象
     * @param json 要解析的JSON数据
     * @return ApiResponse对象
     */
    @Override
    public ApiResponse<KwList<Music>> parseObject(JSONObject json) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1520] >> 7) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(json, this, 12168);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (ApiResponse<KwList<Music>>) result.result;
            }
        }
        
        Log.d("MusicParser", "parse: " + json.toString());
        ApiResponse<KwList<Music>> apiResponse = new ApiResponse<>();
        
        // 使用try-catch处理JSON解析异常
        try {
            KwList<Music> kwList = new KwList<>();
            List<Music> musicList = new ArrayList<>();
            
            // 解析data对象
            JSONObject dataObj = json.optJSONObject("data");
            kwList.setCount(dataObj.optInt("total"));
            
            // 解析list数组
            JSONArray list = dataObj.optJSONArray("list");
            if (list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    // 使用parseMusic方法解析每个音乐对象
                    musicList.add(parseMusic(list.optJSONObject(i)));
                }
            }
            
            kwList.setItems(musicList);
            apiResponse.setData(kwList);
        } catch (Exception e) {
            e.printStackTrace();
            apiResponse.setCode(3004);
            apiResponse.setReason("解码数据失败");
        }
        
        return apiResponse;
    }
}
