/*
 * Reads the envelope's data object into a FreeModeInfo, keeping endTime as a long and num as an
 * int. Each defaults to 0 when its key is absent.
 */
package app.parser.ad;

import app.cgi.BaseCgiRequest;

import cn.zenrevik.base.bean.ApiResponse;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import admodel.FreeModeInfo;

/**
 * 结束时间与次数解析
 * 
 */
public class CountdownParser extends BaseAdParser<FreeModeInfo> {

	public CountdownParser(BaseCgiRequest owner) {
		this.owner = owner;
	}

	@Override
	public ApiResponse<FreeModeInfo> parseData(String data) {
		byte[] switches1 = SwordSwitches.switches1;
		// If the switch array is present and this bit is set, SwordProxy is consulted first, and
		// its supported result is returned directly.
		if (switches1 != null && (switches1[113] >> 2 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 907);
			if (proxy.isSupported)
				return (ApiResponse<FreeModeInfo>)proxy.result;
		}
		ApiResponse<FreeModeInfo> response = new ApiResponse<FreeModeInfo>();
		try {
			JSONObject object = new JSONObject(data);
			FreeModeInfo fmi = new FreeModeInfo();

			fmi.endTime = object.optLong("endTime");
			object.optInt("status");
			object.optInt("singleTime");
			fmi.num = object.optInt("num");
			
			response.setData(fmi);

		} catch (Exception e) {
			// Malformed data prints a stack trace and returns the response with no FreeModeInfo
			// set, so callers must allow for missing data.
			e.printStackTrace();
		}
		return response;
	}

}
