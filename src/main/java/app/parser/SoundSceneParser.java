package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SoundSceneInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringDecoder;

/**
 * 声音场景解析器类
 * 继承自BaseParser，用于解析声音场景API返回的JSON数据
 */
public class SoundSceneParser extends BaseParser<KwList<SoundSceneInfo>> {

    static {
        StringDecoder.decode("", "");
    }

    /**
     * 解析JSON对象
     * @param jsonObject JSON对象
     * @return 声音场景列表的API响应对象
     */
    @Override
    public ApiResponse<KwList<SoundSceneInfo>> parseObject(JSONObject jsonObject) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1530] >> 6) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, this, 12247);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (ApiResponse<KwList<SoundSceneInfo>>) result.result;
            }
        }
        
        // 创建声音场景列表容器
        KwList<SoundSceneInfo> kwList = new KwList<>();
        try {
            // 获取data字段的JSON字符串
            String dataStr = jsonObject.optString("data");
            // 解析data字段为JSON对象
            JSONObject dataObj = new JSONObject(dataStr);
            // 获取声音场景列表数组
            JSONArray list = dataObj.optJSONArray("list");
            // 设置声音场景总数
            kwList.setCount(dataObj.optInt("total"));
            // 创建声音场景列表
            List<SoundSceneInfo> soundSceneInfoList = new ArrayList<>();
            // 如果数组不为空，遍历每个声音场景数据
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    // 创建声音场景对象
                    SoundSceneInfo soundSceneInfo = new SoundSceneInfo();
                    JSONObject soundSceneJson = list.optJSONObject(i);
                    if (soundSceneJson != null) {
                        // 设置id字段
                        soundSceneInfo.setType(soundSceneJson.optInt("id"));
                        // 设置优先级
                        soundSceneInfo.setSort(soundSceneJson.optInt("priority"));
                        // 设置状态
                        soundSceneInfo.setStatus(soundSceneJson.optInt("status"));
                        // 设置更新时间
                        soundSceneInfo.setSubtitle(soundSceneJson.optString("updateTime"));
                        // 设置创建时间
                        soundSceneInfo.setTitle(soundSceneJson.optString("createTime"));
                        // 设置副标题
                        soundSceneInfo.setTag(soundSceneJson.optString("subTitle"));
                        // 设置标题
                        soundSceneInfo.setCover(soundSceneJson.optString("title"));
                        // 设置文件地址
                        soundSceneInfo.setName(soundSceneJson.optString("fileAddr"));
                        // 设置文件地址2
                        soundSceneInfo.setIcon(soundSceneJson.optString("fileAddr2"));
                        // 设置JSON文件
                        soundSceneInfo.setDesc(soundSceneJson.optString("jsonFile"));
                        // 设置宽屏JSON文件
                        soundSceneInfo.setAuthor(soundSceneJson.optString("jsonFileWide"));
                        // 设置大图
                        soundSceneInfo.setSceneTag(soundSceneJson.optString("picBig"));
                        // 设置小图
                        soundSceneInfo.setBgImage(soundSceneJson.optString("picSmall"));
                        // 设置是否免费（ifFee为0时）
                        soundSceneInfo.setEnabled(soundSceneJson.optInt("ifFee", 1) == 0);
                        // 设置竖版大图
                        soundSceneInfo.setRemark(soundSceneJson.optString("picBigVertical"));
                        // 设置竖版小图
                        soundSceneInfo.setMusicUrl(soundSceneJson.optString("picSmallVertical"));
                        // 设置竖版JSON文件
                        soundSceneInfo.setUrl(soundSceneJson.optString("jsonFileVertical"));
                        // 添加到声音场景列表
                        soundSceneInfoList.add(soundSceneInfo);
                    }
                }
            }
            // 设置声音场景列表到容器
            kwList.setItems(soundSceneInfoList);
        } catch (Exception e) {
            // 捕获异常
            e.printStackTrace();
        }
        // 创建API响应对象并设置数据
        ApiResponse<KwList<SoundSceneInfo>> apiResponse = new ApiResponse<>();
        apiResponse.setData(kwList);
        return apiResponse;
    }
}
