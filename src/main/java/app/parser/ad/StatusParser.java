/*
 * Reads the status integer from the envelope's data object into a TokenStatus. The value is 0 when
 * the key is missing, which callers cannot tell apart from an explicit 0.
 */
package app.parser.ad;

import app.cgi.BaseCgiRequest;

import cn.zenrevik.base.bean.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import admodel.TokenStatus;

/**
 * 状态解析器
 * 
 */
public class StatusParser extends BaseAdParser<TokenStatus> {

	public StatusParser(BaseCgiRequest owner) {
		this.owner = owner;
	}

	@Override
	public ApiResponse<TokenStatus> parseData(String data) {
		byte[] switches1 = SwordSwitches.switches1;
		// With this bit set, SwordProxy is offered the call first, and its result replaces local
		// parsing when supported.
		if (switches1 != null && (switches1[113] >> 5 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 910);
			if (proxy.isSupported)
				return (ApiResponse<TokenStatus>)proxy.result;
		}
		ApiResponse<TokenStatus> response = new ApiResponse<TokenStatus>();
		try {
			JSONObject object = new JSONObject(data);
			TokenStatus status = new TokenStatus();

			object.optString("title");
			status.status = object.optInt("status");
			
			response.setData(status);
		} catch (Exception e) {
			// Data that is not a JSON object prints a stack trace and returns the response without
			// a TokenStatus.
			e.printStackTrace();
		}
		return response;
	}

}
