package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.open.base.FetchSongLitMusicType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BaseCgiRequest;
import parser2.SingleMusicParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相似歌曲解析器类
 * 继承自BaseParser，用于解析相似歌曲API返回的JSON数据
 */
public class SimilarSongParser extends BaseParser<List<Music>> {

    // 日志标签
    private static final String TAG = SimilarSongParser.class.getSimpleName();
    // 基础请求源对象
    BaseCgiRequest source;

    /**
     * 构造函数
     * @param source 基础请求源对象
     */
    public SimilarSongParser(BaseCgiRequest source) {
        // 特性开启时设置过滤类型
        if (SwordFeatureConfig.isTEnabled()) {
            source.setFilterType(FetchSongLitMusicType.Filter.getValue());
        }
        this.source = source;
    }

    /**
     * 解析JSON对象
     * @param jsonObject JSON对象
     * @return 相似歌曲列表的API响应对象
     */
    @Override
    public ApiResponse<List<Music>> parseObject(JSONObject jsonObject) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1535] >> 3) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, this, 12284);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (ApiResponse<List<Music>>) result.result;
            }
        }
        
        // 创建音乐列表
        List<Music> musicList = new ArrayList<>();
        try {
            // 记录解析的数据
            KwLogManager.infoPlain(TAG, "data:" + jsonObject.toString());
            
            // 检查是否过滤非版权音乐
            boolean isFilterNoCopyright = false;
            if (source != null) {
                isFilterNoCopyright = source.getFilterType() == FetchSongLitMusicType.Filter.getValue();
            }
            
            // 从JSON对象中获取data数组
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                // 遍历数据数组
                for (int i = 0; i < dataArray.length(); i++) {
                    // 获取每个音乐JSON对象
                    JSONObject musicJson = dataArray.optJSONObject(i);
                    Music music;
                    // 根据是否有musicSize字段选择解析方法
                    if (!musicJson.has("musicSize")) {
                        music = SingleMusicParser.parseMusic(musicJson);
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
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
        }

        // 创建API响应对象并设置数据
        ApiResponse<List<Music>> apiResponse = new ApiResponse<>();
        apiResponse.setData(musicList);
        return apiResponse;
    }

}
