package app.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.quku.CarRecInfo;
import cn.zenrevik.base.bean.quku.CarRecListInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cgi.RecommendCgi;
import cn.zenrevik.base.bean.ApiResponse;

/**
 * 推荐
 *
 */
public class CarRecParser extends BaseParser<CarRecInfo> {

    public CarRecParser(RecommendCgi request) {
    }

    @Override
    public ApiResponse<CarRecInfo> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1518] >> 0 & 1) > 0) {
            SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12145);
            if (py.isSupported) {
                return (ApiResponse<CarRecInfo>) py.result;
            }
        }
        CarRecInfo carRecInfo = new CarRecInfo();
        try {
            String data = obj.optString("data");

            if (!TextUtils.isEmpty(data)) {
                JSONObject innerJson = new JSONObject(data);
                JSONObject list = innerJson.optJSONObject("list");
                if (list != null) {
                    carRecInfo.setTotal(list.optInt("total"));
                    carRecInfo.setName(list.optString("name"));
                    carRecInfo.setPic(list.optString("pic"));
                    carRecInfo.setTitle(list.optString("title"));

                    List<CarRecListInfo> carRecListInfoList = new ArrayList<CarRecListInfo>();
                    JSONArray detailArr = list.optJSONArray("list");
                    if (detailArr != null && detailArr.length() > 0) {
                        for (int i = 0; i < detailArr.length(); i++) {
                            CarRecListInfo carRecListInfo = new CarRecListInfo();
                            JSONObject detailJson = detailArr.optJSONObject(i);
                            carRecListInfo.setPageSize(detailJson.optInt("id"));
                            carRecListInfo.setPicUrl(detailJson.optString("info"));
                            carRecListInfo.setCount(detailJson.optInt("recId"));
                            carRecListInfo.setUpdateTime(detailJson.optLong("sourceId"));
                            carRecListInfo.setPosition(detailJson.optInt("type"));
                            carRecListInfoList.add(carRecListInfo);
                        }
                    }
                    carRecInfo.setList(carRecListInfoList);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<CarRecInfo> response = new ApiResponse<CarRecInfo>();
        response.setData(carRecInfo);
        return response;
    }
}
