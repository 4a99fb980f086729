package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BaseCgiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 歌单搜索解析器类
 * 继承自BaseParser，用于解析歌单搜索API返回的JSON数据
 */
public class SongListSearchParser extends BaseParser<KwList<SongListInfo>> {
    // 构造函数
    // @param source 基础请求源对象
    public SongListSearchParser(BaseCgiRequest source) {
    }

    /**
     * 解析JSON对象
     * @param jsonObject JSON对象
     * @return 歌单列表的API响应对象
     */
    @Override
    public ApiResponse<KwList<SongListInfo>> parseObject(JSONObject jsonObject) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1527] >> 3) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, this, 12220);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (ApiResponse<KwList<SongListInfo>>) result.result;
            }
        }
        
        // 创建歌单列表容器
        KwList<SongListInfo> kwList = new KwList<>();
        List<SongListInfo> songListInfoList = new ArrayList<>();
        try {
            // 获取data字段的JSON字符串
            String dataStr = jsonObject.optString("data");
            // 解析data字段为JSON对象
            JSONObject dataObj = new JSONObject(dataStr);
            // 获取歌单列表数组
            JSONArray list = dataObj.optJSONArray("list");
            // 设置歌单总数
            kwList.setCount(dataObj.optInt("total"));
            // 如果数组不为空，遍历每个歌单数据
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject songListJson = list.optJSONObject(i);
                    // 解析为SongListInfo对象
                    SongListInfo songListInfo = new SongListInfo();
                    // 设置歌单封面URL
                    songListInfo.setCover(songListJson.optString("pic"));
                    // 设置歌单ID
                    songListInfo.setId(String.valueOf(songListJson.optLong("id")));
                    // 设置歌单信息
                    songListInfo.setInfo(songListJson.optString("info"));
                    // 设置播放数量
                    songListInfo.setSharedCount(songListJson.optInt("playNum"));
                    // 设置歌曲数量
                    songListInfo.setPlayCount(songListJson.optInt("musicnum"));
                    // 设置歌单名称
                    songListInfo.setName(songListJson.optString("title"));
                    // 设置歌单标签
                    songListInfo.setSubtitle4(songListJson.optString("tag"));
                    // 设置更新时间
                    songListInfo.setLastUpdate(songListJson.optLong("abstime"));
                    // 添加到歌单列表
                    songListInfoList.add(songListInfo);
                }
                // 设置歌单列表到容器
                kwList.setItems(songListInfoList);
            }
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
        }
        // 创建API响应对象并设置数据
        ApiResponse<KwList<SongListInfo>> apiResponse = new ApiResponse<>();
        apiResponse.setData(kwList);
        return apiResponse;
    }
}
