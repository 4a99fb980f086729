/*
 * Parses the envelope's data as a JSON array and converts each element with AdParser.parseAd,
 * keeping array order. An empty array yields an empty list, not a missing one.
 */
package app.parser.ad;

import app.cgi.BaseCgiRequest;

import cn.zenrevik.base.bean.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import ad.AdInfo;

/**
 * 获取广告项目列表数据解析器
 * 
 */
public class AdItemListParser extends BaseAdParser<List<AdInfo>> {

	public AdItemListParser(BaseCgiRequest owner) {
		this.owner = owner;
	}

	@Override
	public ApiResponse<List<AdInfo>> parseData(String data) {
		byte[] switches1 = SwordSwitches.switches1;
		// A set bit offers the call to SwordProxy first, and its result is returned if it reports
		// support.
		if (switches1 != null && (switches1[112] >> 4 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 901);
			if (proxy.isSupported)
				return (ApiResponse<List<AdInfo>>)proxy.result;
		}
		ApiResponse<List<AdInfo>> response = new ApiResponse<List<AdInfo>>();
		try {
			JSONArray array = new JSONArray(data);
			
			List<AdInfo> adinfos = new ArrayList<AdInfo>();
			for (int i = 0; i < array.length(); i++) {
				// optJSONObject gives null for an element that is not an object, and parseAd
				// dereferences it when parsing locally. The catch then returns the response with
				// no list at all rather than a partial one.
				adinfos.add(AdParser.parseAd(array.optJSONObject(i)));
			}

			response.setData(adinfos);

		} catch (Exception e) {

		}
		return response;
	}

}
