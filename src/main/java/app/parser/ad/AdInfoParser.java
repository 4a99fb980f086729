/*
 * Converts the envelope's data field from a single JSON object into an AdInfo, delegating field
 * extraction to AdParser.parseAd.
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
 * 广告位解析类
 * 
 */
public class AdInfoParser extends BaseAdParser<AdInfo> {

	public AdInfoParser(BaseCgiRequest owner) {
		this.owner = owner;
	}

	@Override
	public ApiResponse<AdInfo> parseData(String data) {
		byte[] switches1 = SwordSwitches.switches1;
		// With this switch bit set, SwordProxy can take over the call, and its result is returned
		// when it reports support.
		if (switches1 != null && (switches1[112] >> 1 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 898);
			if (proxy.isSupported)
				return (ApiResponse<AdInfo>)proxy.result;
		}
		ApiResponse<AdInfo> response = new ApiResponse<AdInfo>();
		// Any exception ends parsing quietly, and the caller receives the response without data.
		try {
			JSONObject object = new JSONObject(data);
			response.setData(AdParser.parseAd(object));

		} catch (Exception e) {

		}
		return response;
	}

}
