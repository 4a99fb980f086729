package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.AlbumRequest;
import app.cgi.BaseCgiRequest;
import parser2.SingleMusicParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 音乐列表解析器类
 * 继承自BaseParser，用于解析音乐列表API返回的JSON数据
 */
public class MusicListParser extends BaseParser<KwList<Music>> {
    // 基础请求源对象
    private BaseCgiRequest source;

    /**
     * 构造函数
     * @param source 基础请求源对象
     */
    public MusicListParser(BaseCgiRequest source) {
        this.source = source;
    }

    /**
     * 解析JSON对象
     * @param jsonObject JSON对象
     * @return 音乐列表的API响应对象
     */
    @Override
    public ApiResponse<KwList<Music>> parseObject(JSONObject jsonObject) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1511] >> 4) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, this, 12093);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (ApiResponse<KwList<Music>>) result.result;
            }
        }
        
        // 创建音乐列表容器
        KwList<Music> kwList = new KwList<>();
        try {
            boolean isFullAlbum = false;
            // 检查是否为专辑请求，判断是否有更多数据
            if (source instanceof AlbumRequest) {
                AlbumRequest request = (AlbumRequest) source;
                if (request.getAlbum() != null && request.getAlbum().isHasMore()) {
                    isFullAlbum = true;
                }
            }
            // 检查是否需要过滤非版权音乐
            boolean isFilterNoCopyright = false;
            if (source.getFilterType() == FetchSongLitMusicType.Filter.getValue()) {
                isFilterNoCopyright = true;
            }
            KwLogManager.infoPlain("BaseParser", " isFilterNoCopyright:" + isFilterNoCopyright);
            // 获取data字段的JSON字符串
            String dataStr = jsonObject.optString("data");
            // 解析data字段为JSON对象
            JSONObject dataObj = new JSONObject(dataStr);
            // 获取歌曲列表数组
            JSONArray list = dataObj.optJSONArray("list");
            // 设置音乐总数
            kwList.setCount(dataObj.optInt("total"));

            KwLogManager.infoPlain("BaseParser", StringUtils.format(" MusicList total:%s", kwList.getCount()));
            // 创建音乐列表
            List<Music> musicList = new ArrayList<>();
            // 如果数组不为空，遍历每个音乐数据
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject musicJson = list.optJSONObject(i);
                    // 根据是否有musicSize字段选择解析方法
                    Music music;
                    if (!musicJson.has("musicSize")) {
                        music = SingleMusicParser.parseMusicDetail(musicJson, isFullAlbum);
                    } else {
                        music = SingleMusicParser.parseSingleMusic(musicJson);
                    }
                    // 检查是否需要过滤受限免费音乐
                    boolean needFilterAtT = false;
                    if (music.isLimitFree() && SwordFeatureConfig.isTEnabled() && isFilterNoCopyright) {
                        needFilterAtT = true;
                    }
                    // 如果不需要过滤，添加到列表
                    if (!needFilterAtT) {
                        musicList.add(music);
                    }
                }
            }
            // 设置音乐列表到容器
            kwList.setItems(musicList);
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
        }
        // 创建API响应对象并设置数据
        ApiResponse<KwList<Music>> apiResponse = new ApiResponse<>();
        apiResponse.setData(kwList);
        return apiResponse;
    }
}
