package app.parser;

import cn.zenrevik.base.bean.quku.BillboardInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BillboardListCgi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;

/**
 * 排行榜
 *
 */
public class BillboardParser2 extends BaseParser<List<BillboardInfo>> {

    public BillboardParser2(BillboardListCgi request) {
    }

    @Override
    public ApiResponse<List<BillboardInfo>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1516] >> 4 & 1) > 0) {
            SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12133);
            if (py.isSupported) {
                return (ApiResponse<List<BillboardInfo>>) py.result;
            }
        }
        List<BillboardInfo> ls = new ArrayList<BillboardInfo>();

        try {
            JSONArray array = obj.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    BillboardInfo information = new BillboardInfo();
                    JSONObject child = array.optJSONObject(i);
                    information.setName(child.optString("name"));
                    information.setCover(child.optString("pic"));
                    information.setId(child.optString("id"));
                    information.setInfo(child.optString("info"));
                    information.setSubtitle(child.optString("pub")); // 赋值pub
                    information.setTabCount(child.optInt("count"));

                    ls.add(information);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<BillboardInfo>> response = new ApiResponse<List<BillboardInfo>>();
        response.setData(ls);
        return response;
    }
}
