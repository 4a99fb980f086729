package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import pay2.PayTryInfo;
import pay2.PaySwitchTryInfo;
import util.StringDecoder;

public class TryConfigParser extends BaseParser<PayTryInfo> {
	// Decoded value is not kept
	static {
		StringDecoder.decode("", "");
	}

	@Override
	public ApiResponse<PayTryInfo> parseObject(JSONObject obj) {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1524] >> 7 & 1) > 0) {
			SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12200);
			if (py.isSupported) {
				return (ApiResponse<PayTryInfo>) py.result;
			}
		}
		ApiResponse<PayTryInfo> apiResponse = new ApiResponse<PayTryInfo>();
		JSONObject data = obj.optJSONObject("data");

		PayTryInfo payTryInfo = null;
		if (data != null && data.length() > 0) {
			payTryInfo = new PayTryInfo();
			payTryInfo.setTryEndPause(data.optString("tryEndPause"));
			payTryInfo.setPlayStart(data.optString("playStart"));
			payTryInfo.setPlaySuperStart(data.optString("playSuperStart"));
			payTryInfo.setPlayEnd(data.optString("playSuperSumCount"));
			payTryInfo.setPlayPause(data.optString("playSuperFrequency"));
			JSONArray list = data.optJSONArray("list");
			List<PaySwitchTryInfo> trys = new ArrayList<PaySwitchTryInfo>();
			for (int i = 0; i < list.length(); i++) {

				JSONObject listObj = list.optJSONObject(i);
				if (listObj != null) {
					PaySwitchTryInfo paySwitchTryInfo = new PaySwitchTryInfo();
					paySwitchTryInfo.setEndTime(listObj.optString("endTime"));
					paySwitchTryInfo.setGuideButton(listObj.optString("guideButton"));
					paySwitchTryInfo.setGuideText(listObj.optString("guideText"));
					paySwitchTryInfo.setName(listObj.optString("name"));
					paySwitchTryInfo.setStartTime(listObj.optString("startTime"));
					paySwitchTryInfo.setTryText(listObj.optString("tryText"));
					paySwitchTryInfo.setTryType(listObj.optString("tryType"));
					paySwitchTryInfo.setVersion(listObj.optString("version"));
					paySwitchTryInfo.setVipState(listObj.optString("version"));

					paySwitchTryInfo.setGuideDuration(listObj.optInt("guideDuration"));
					paySwitchTryInfo.setGuideFrequency(listObj.optInt("guideFrequency"));
					paySwitchTryInfo.setGuideId(listObj.optInt("id"));
					paySwitchTryInfo.setStatus(listObj.optInt("status"));
					paySwitchTryInfo.setTryDuration(listObj.optInt("tryDuration"));
					paySwitchTryInfo.setTryShowDuration(listObj.optInt("tryShowDuration"));
					trys.add(paySwitchTryInfo);
				}
			}
			payTryInfo.setGuides(trys);
		}
		apiResponse.setData(payTryInfo);
		return apiResponse;
	}

}
