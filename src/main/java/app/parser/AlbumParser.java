package app.parser;

import app.cgi.OffsetRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.AlbumInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * 专辑解析器类
 * 继承自PlainJsonParser，用于解析专辑API返回的JSON数据
 */
public class AlbumParser extends PlainJsonParser<AlbumInfo> {
    public AlbumParser(OffsetRequest source) {
    }

    /**
     * 解析JSON对象
     * @param jsonObject JSON对象
     * @return 专辑信息的API响应对象
     */
    @Override
    public ApiResponse<AlbumInfo> parseObject(JSONObject jsonObject) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1510] >> 4) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, this, 12085);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (ApiResponse<AlbumInfo>) result.result;
            }
        }
        
        // 创建专辑信息对象
        AlbumInfo albumInfo = new AlbumInfo();
        // 创建API响应对象
        ApiResponse<AlbumInfo> apiResponse = new ApiResponse<>();
        try {
            // 设置专辑名称
            albumInfo.setName(jsonObject.optString("album"));
            // 设置专辑ID
            albumInfo.setId(jsonObject.optString("albumID"));
            // 设置专辑封面URL
            albumInfo.setCover(jsonObject.optString("albumpic"));
            // 设置专辑简介
            albumInfo.setSummary(jsonObject.optString("anchor_intro"));
            // 设置artist字段
            albumInfo.setDescription(jsonObject.optString("artist"));
            // 设置数据到响应对象
            apiResponse.setData(albumInfo);
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
        }
        return apiResponse;
    }
}
