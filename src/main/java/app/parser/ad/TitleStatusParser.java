/*
 * Fills a TitleStatus from the envelope's data object. Only the status integer is stored, and it
 * defaults to 0 when absent.
 */
package app.parser.ad;

import app.cgi.BaseCgiRequest;

import cn.zenrevik.base.bean.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import admodel.TitleStatus;

/**
 * 状态解析器
 * 
 */
public class TitleStatusParser extends BaseAdParser<TitleStatus> {

	public TitleStatusParser(BaseCgiRequest owner) {
		this.owner = owner;
	}

	@Override
	public ApiResponse<TitleStatus> parseData(String data) {
		byte[] switches1 = SwordSwitches.switches1;
		// When the switch array contains this set bit, SwordProxy handles the call first, and a
		// supported result is returned as is.
		if (switches1 != null && (switches1[115] >> 0 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 921);
			if (proxy.isSupported)
				return (ApiResponse<TitleStatus>)proxy.result;
		}
		ApiResponse<TitleStatus> response = new ApiResponse<TitleStatus>();
		try {
			JSONObject object = new JSONObject(data);
			TitleStatus title = new TitleStatus();

			title.status = object.optInt("status");
			object.optString("title");
			object.optInt("endTime");
			object.optString("subtitle");

			response.setData(title);

		} catch (Exception e) {
			// Parse failures print a stack trace and return the response with no TitleStatus, so
			// callers must check for missing data.
			e.printStackTrace();
		}
		return response;
	}

}
