package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import pay2.PersonalRecConfig;

public class CategoryParser extends BaseParser<List<PersonalRecConfig>> {


	@Override
	public ApiResponse<List<PersonalRecConfig>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1525] >> 0 & 1) > 0) {
            SwordProxyResult py = SwordProxy.proxyOneArg(obj, this, 12201);
            if (py.isSupported) {
                return (ApiResponse<List<PersonalRecConfig>>) py.result;
            }
        }
		ApiResponse<List<PersonalRecConfig>> apiResponse = new ApiResponse<List<PersonalRecConfig>>();
		List<PersonalRecConfig> personalRecConfigList = new ArrayList<PersonalRecConfig>();
		JSONArray arr = obj.optJSONArray("data");
		if (arr!=null&&arr.length()>0) {
			for (int i =0;i<arr.length();i++) {
				PersonalRecConfig personalRecConfig = new PersonalRecConfig();
				JSONObject dataObj = arr.optJSONObject(i);
				personalRecConfig.setId(dataObj.optInt("id"));
				personalRecConfig.setTitle(dataObj.optString("mtitle"));
				personalRecConfig.setSubTitle(dataObj.optString("stitle"));
				personalRecConfig.setType(dataObj.optInt("type"));

				personalRecConfigList.add(personalRecConfig);
			}
		}
		apiResponse.setData(personalRecConfigList);
		return apiResponse;
	}

}
