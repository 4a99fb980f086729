package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.CountRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

public class RankDataParser extends BaseParser<List<CountRequest>> {

	@Override
    public ApiResponse<List<CountRequest>> parseObject(JSONObject obj) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1530] >> 0 & 1) > 0) {
			SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12241);
			if (py.isSupported) {
				return (ApiResponse<List<CountRequest>>) py.result;
			}
		}
		List<CountRequest> ls = new ArrayList<CountRequest>();
		try {
			JSONArray array = obj.optJSONObject("data").optJSONArray("rankData");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject child = array.optJSONObject(i);
					if (child != null) {

						CountRequest information = new CountRequest();
						information.setSize(obj.optJSONObject("data").optLong("total"));
						information.setTag(child.optString("name"));
						information.setEndTime(child.optInt("playNum"));
						information.setBitrate(child.optInt("songNum"));
						information.setQuery(child.optString("img"));
						information.setCount(child.optInt(""));

						JSONObject childRoute = child.optJSONObject("route").optJSONObject("params");
						information.setStart(childRoute.optLong("albumId"));
						information.setSortType(childRoute.optInt("isstar"));
						ls.add(information);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			KwLogManager.error("YoungmodeIndexParser", "json error");
		}
		ApiResponse<List<CountRequest>> response = new ApiResponse<List<CountRequest>>();
		response.setData(ls);
		return response;
	}
}
