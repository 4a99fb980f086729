package app.parser;

import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.BillboardRequest;
import cn.zenrevik.base.bean.ApiResponse;

/**
 * Description : 排行榜解析器
 */
public class BillboardParser extends BaseParser<List<BillboardInfoV2>> {

    public BillboardParser(BillboardRequest provider) {
    }

    @Override
    public ApiResponse<List<BillboardInfoV2>> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1512] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12097);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<BillboardInfoV2>>) proxyResult.result;
            }
        }
        List<BillboardInfoV2> billboards = new ArrayList<>();
        try {
            JSONArray data = json.optJSONArray("data");
            if (null != data) {
                for (int i = 0; i < data.length(); i++) {
                    BillboardInfoV2 billboardInfoV2 = new BillboardInfoV2();
                    JSONObject jsonObject = data.optJSONObject(i);
                    String name = jsonObject.optString("name");
                    billboardInfoV2.setTitle(name);
                    JSONArray jsonArray = jsonObject.optJSONArray("child");
                    if (null != jsonArray) {
                        List<BillboardInfo> list = new ArrayList<>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            BillboardInfo billboardInfo = new BillboardInfo();
                            JSONObject jsonObject1 = jsonArray.optJSONObject(j);
                            String name1 = jsonObject1.optString("name");
                            billboardInfo.setName(name1);
                            String pic = jsonObject1.optString("pic");
                            billboardInfo.setCover(pic);
                            String id = jsonObject1.optString("id");
                            billboardInfo.setId(id);
                            String pub = jsonObject1.optString("pub");
                            billboardInfo.setSubtitle(pub);
                            list.add(billboardInfo);
                        }
                        billboardInfoV2.setBillboards(list);
                    }
                    billboards.add(billboardInfoV2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<BillboardInfoV2>> apiResponse = new ApiResponse<>();
        apiResponse.setData(billboards);
        return apiResponse;
    }
}
