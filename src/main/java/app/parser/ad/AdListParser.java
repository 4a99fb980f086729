/*
 * Builds a list of AdInfo from the envelope's data, read as a JSON array, with one
 * AdParser.parseAd call per element in index order.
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
 * 广告列表解析
 * 
 */
public class AdListParser extends BaseAdParser<List<AdInfo>>{
	
	public AdListParser(BaseCgiRequest owner) {
		this.owner = owner;
	}

	@Override
	public ApiResponse<List<AdInfo>> parseData(String data) {
		byte[] switches1 = SwordSwitches.switches1;
		// When this switch bit is on, SwordProxy may answer instead, and a supported result
		// short-circuits the method.
		if (switches1 != null && (switches1[113] >> 3 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 908);
			if (proxy.isSupported)
				return (ApiResponse<List<AdInfo>>)proxy.result;
		}
		ApiResponse<List<AdInfo>> response = new ApiResponse<List<AdInfo>>();
		try {
			JSONArray array = new JSONArray(data);
			
			List<AdInfo> adinfos = new ArrayList<AdInfo>();
			// An element that is not a JSON object reaches parseAd as null. The exception it
			// raises skips setData, so even the entries already parsed are dropped.
			for (int i = 0; i < array.length(); i++) {
				adinfos.add(AdParser.parseAd(array.optJSONObject(i)));
			}

			response.setData(adinfos);

		} catch (Exception e) {

		}
		return response;
	}

}
