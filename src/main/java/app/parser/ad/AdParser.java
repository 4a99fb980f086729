/*
 * Converts one ad JSON object into an AdInfo. Every ad parser in this package shares this static
 * method, whether it handles a single object or an array.
 */
package app.parser.ad;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import ad.AdInfo;

/**
 *  广告数据转换
 * 
 */
public class AdParser {

	public static AdInfo parseAd(JSONObject jsObj){
		byte[] switches1 = SwordSwitches.switches1;
		// A set switch bit hands the object to SwordProxy first, and its result is returned when
		// it reports support.
		if (switches1 != null && (switches1[111] >> 3 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(jsObj,null,892);
			if (proxy.isSupported)
				return (AdInfo)proxy.result;
		}
		AdInfo adInfo = new AdInfo();
		
		// Absent keys never throw: id defaults to 0 and the strings to empty. The JSON key adid
		// fills the field adId.
		adInfo.id = jsObj.optLong("id");
		adInfo.skipUrl = jsObj.optString("skipUrl");
		adInfo.pic = jsObj.optString("pic");
		adInfo.adId = jsObj.optString("adid");
		jsObj.optInt("position");
		jsObj.optString("showPosition");
		jsObj.optInt("order");
		jsObj.optString("clickNum");
		jsObj.optString("isJsonType");
		
		return adInfo;
	}
}
