package app.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.HiResZone;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.StringDecoder;

/**
 * Hi-Res专区解析器类
 * 继承自BaseParser，用于解析Hi-Res专区API返回的JSON数据
 */
public class HiResZoneParser extends BaseParser<List<HiResZone>> {

    static {
        StringDecoder.decode("", "");
    }

    /**
     * 解析专区JSON对象
     * @param jsonObject 专区JSON对象
     * @return Hi-Res专区对象
     */
    private HiResZone parseZone(JSONObject jsonObject) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1521] >> 3) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, this, 12172);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (HiResZone) result.result;
            }
        }
        
        // 如果JSON对象为null，返回null
        if (jsonObject == null) {
            return null;
        }
        
        // 创建Hi-Res专区对象
        HiResZone hiResZone = new HiResZone();
        // 设置专区标题
        hiResZone.setTitle(jsonObject.optString("title"));
        // 创建模块列表
        List<HiResZone.HiResModule> modules = new ArrayList<>();
        // 获取列表数组
        JSONArray moduleArray = jsonObject.optJSONArray("list");
        // 如果列表数组存在且长度大于0
        if (moduleArray != null && moduleArray.length() > 0) {
            // 遍历列表数组
            for (int i = 0; i < moduleArray.length(); i++) {
                // 创建Hi-Res模块对象
                HiResZone.HiResModule hiResModule = new HiResZone.HiResModule();
                // 获取每个模块JSON对象
                JSONObject moduleJson = moduleArray.optJSONObject(i);
                // 获取模块摘要
                String digest = moduleJson.optString("digest");
                // 设置模块摘要
                hiResModule.setName(digest);
                // 更新专区描述
                hiResZone.setDesc(digest);
                // 设置模块ID
                hiResModule.setSize(moduleJson.optLong("id"));
                // 设置模块封面URL
                hiResModule.setCover(moduleJson.optString("pic"));
                // 优先使用title字段，如果为空则使用name字段
                String title = moduleJson.optString("title");
                if (TextUtils.isEmpty(title)) {
                    title = moduleJson.optString("name");
                }
                // 设置模块标题
                hiResModule.setUrl(title);
                // 设置artist字段
                hiResModule.setFormat(moduleJson.optString("artist"));
                // 添加模块到列表
                modules.add(hiResModule);
            }
        }
        // 设置模块列表到专区对象
        hiResZone.setModules(modules);
        return hiResZone;
    }

    /**
     * 解析JSON对象
     * @param jsonObject JSON对象
     * @return Hi-Res专区列表的API响应对象
     */
    @Override
    public ApiResponse<List<HiResZone>> parseObject(JSONObject jsonObject) {
        // 检查腾讯音乐Sword框架的代码执行拦截
        byte[] sSwordSwitches = SwordSwitches.switches1;
        if (sSwordSwitches != null && ((sSwordSwitches[1520] >> 3) & 1) > 0) {
            // 通过Sword框架代理执行
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, this, 12164);
            if (result.isSupported) {
                // 返回代理执行的结果
                return (ApiResponse<List<HiResZone>>) result.result;
            }
        }
        
        // 创建API响应对象
        ApiResponse<List<HiResZone>> apiResponse = new ApiResponse<>();
        // 获取data数组
        JSONArray dataArray = jsonObject.optJSONArray("data");
        // 如果数组为null或长度为0，返回错误信息
        if (dataArray == null || dataArray.length() == 0) {
            apiResponse.setCode(1002);
            apiResponse.setReason("服务器返回数据为空");
            return apiResponse;
        }
        // 创建专区列表
        ArrayList zoneList = new ArrayList();
        // 遍历数据数组
        for (int i = 0; i < dataArray.length(); i++) {
            // 获取每个专区JSON对象
            JSONObject zoneObject = dataArray.optJSONObject(i);
            if (zoneObject != null) {
                // 解析专区JSON对象
                HiResZone zone = parseZone(zoneObject);
                if (zone != null) {
                    // 添加专区到列表
                    zoneList.add(zone);
                }
            }
        }
        // 如果列表为空，返回错误信息
        if (zoneList.size() <= 0) {
            apiResponse.setCode(1002);
            apiResponse.setReason("服务器返回数据为空");
            return apiResponse;
        }
        // 设置专区列表到响应对象
        apiResponse.setData((List) zoneList);
        return apiResponse;
    }
}
