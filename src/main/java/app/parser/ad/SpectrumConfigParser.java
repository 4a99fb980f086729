/*
 * Builds a SongInfo list from a JSON object. Unlike the ad parsers, it extends BaseParser and
 * receives an already parsed object rather than bytes. Its data field is read as text and parsed a
 * second time, and each entry of the inner list array becomes one SongInfo, in array order.
 */
package app.parser.ad;

import app.parser.BaseParser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import playerdata.SongInfo;

public class SpectrumConfigParser extends BaseParser<List<SongInfo>> {
	
	private static final String TAG = "SpectrumConfigParamParser";

	@Override
	public ApiResponse<List<SongInfo>> parseObject(JSONObject json) {
		byte[] switches1 = SwordSwitches.switches1;
		// This switch bit lets SwordProxy answer instead, and a supported result is returned
		// without local parsing.
		if (switches1 != null && (switches1[113] >> 6 & 1) > 0) {
			SwordProxyResult proxy = SwordProxy.proxyOneArg(json, this, 911);
			if (proxy.isSupported)
				return (ApiResponse<List<SongInfo>>)proxy.result;
		}
		ApiResponse<List<SongInfo>> response = new ApiResponse<List<SongInfo>>();
		try {
			KwLogManager.info(TAG, "json:" + json);
			List<SongInfo> data = new ArrayList<SongInfo>();
			
			String jsonData = json.optString("data");
			// optString gives a nested object back as JSON text, so data works whether it arrives
			// as a string or as an object. A missing data field gives an empty string, which
			// throws and leaves the response empty.
			JSONObject obj = new JSONObject(jsonData);
			JSONArray array = obj.optJSONArray("list");
			// A missing or empty list array still yields an empty, non-null list in the response.
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.optJSONObject(i);
					SongInfo mi = new SongInfo();
					// The keys map to setters with other names: id to flagCode, priority to
					// channel, createTime to remark, updateTime to note, remark to artist and type
					// to lyricUrl.
					mi.setFlagCode(jo.optInt("id"));
					mi.setChannel(jo.optInt("priority"));
					mi.setRemark(jo.optString("createTime"));
					mi.setNote(jo.optString("updateTime"));
					mi.setArtist(jo.optString("remark"));
					mi.setLyricUrl(jo.optString("type"));
					data.add(mi);
				}
			}

			response.setData(data);

		} catch(Exception e) {
			// Any exception, including a null entry in the array, discards the whole list, so the
			// response carries no data.
			e.printStackTrace();
		}
		return response;
	}
}
