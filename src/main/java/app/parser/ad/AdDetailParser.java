/*
 * Turns the envelope's data field, taken as one JSON object, into an AdInfo through
 * AdParser.parseAd, wrapped in an ApiResponse.
 */
package app.parser.ad;

import app.cgi.BaseCgiRequest;

import cn.zenrevik.base.bean.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import ad.AdInfo;

/**
 * 获取广告内容解析器
 * 
 */
public class AdDetailParser extends BaseAdParser<AdInfo> {

	public AdDetailParser(BaseCgiRequest owner) {
		this.owner = owner;
	}

	@Override
	public ApiResponse<AdInfo> parseData(String data) {
		byte[] switches1 = SwordSwitches.switches1;
		// If the switch array is present and this bit is on, SwordProxy is asked first, and a
		// supported result is returned directly.
		if (switches1 != null && (switches1[112] >> 7 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 904);
			if (proxy.isSupported)
				return (ApiResponse<AdInfo>)proxy.result;
		}
		ApiResponse<AdInfo> response = new ApiResponse<AdInfo>();
		try {
			JSONObject object = new JSONObject(data);
			response.setData(AdParser.parseAd(object));

		} catch (Exception e) {
			// A failed parse prints the stack trace and still returns the response, with its data
			// unset.
			e.printStackTrace();
		}
		return response;
	}

}
