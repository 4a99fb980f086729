package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ArtistBean;
import cn.zenrevik.bean.SearchArtistInfo;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import typetoken.TypeToken;

public class SearchArtistParser implements ResponseParser<SearchArtistInfo> {
    @Override
    public ApiResponse<SearchArtistInfo> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1250] >> 6 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 10007)).isSupported) {
                return (ApiResponse<SearchArtistInfo>) proxyRet.result;
            }
        }
        String TAG = "";
        ApiResponse<SearchArtistInfo> apiResponse = new ApiResponse<>();
        try {
            SearchArtistInfo artistInfo = new SearchArtistInfo();
            String string = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + string);
            JSONObject jsonObject = new JSONObject(string);
            String msg = jsonObject.optString("msg");
            int code = jsonObject.optInt("code");
            if (code != 200) {
                apiResponse.setCode(20002);
                apiResponse.setMessage(msg);
                apiResponse.setExtra("code: " + code);
                KwLogManager.infoPlain(TAG, "code: " + code + " msg: " + msg);
                return apiResponse;
            }

            JSONObject dataObject = jsonObject.optJSONObject("data");
            JSONArray jsonArray = dataObject.optJSONArray("data");
            Type type = new TypeToken<ArrayList<ArtistBean>>(){}.getType();
            Gson gson = new Gson();
            List<ArtistBean> artistBeanList = gson.fromJson(jsonArray.toString(), type);

            artistInfo.setTotal(dataObject.optInt("total"));
            artistInfo.setArtists(artistBeanList);

            apiResponse.setCode(200);
            apiResponse.setMessage(msg);
            apiResponse.setData(artistInfo);
        }catch (Exception e){
            KwLogManager.error(TAG, "e: " + e.getMessage());
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("Exception: " + e);
        }
        return apiResponse;
    }
}
