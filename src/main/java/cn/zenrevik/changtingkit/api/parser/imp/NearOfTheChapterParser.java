package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;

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

public class NearOfTheChapterParser implements ResponseParser<ChapterListInfo> {
    private static final String TAG = "NearOfTheChapterParser";
    @Override
    public ApiResponse<ChapterListInfo> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1249] >> 2 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 9995)).isSupported) {
                return (ApiResponse<ChapterListInfo>) proxyRet.result;
            }
        }
        ApiResponse<ChapterListInfo> apiResponse = new ApiResponse<>();
        ChapterListInfo info = new ChapterListInfo();
        try {
            String string = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data: " + string);
            JSONObject jsonData = new JSONObject(string);
            int code = jsonData.optInt("code");
            String msg = jsonData.optString("msg");
            if (code != 200) {
                apiResponse.setCode(20002);
                apiResponse.setMessage(msg);
                apiResponse.setExtra("code: " + code);
                KwLogManager.infoPlain(TAG, "code: " + code + " msg: " + msg);
                return apiResponse;
            }
            JSONObject dataObject = jsonData.optJSONObject("data");
            JSONArray jsonArray = dataObject.optJSONArray("list");
            Type type = new TypeToken<ArrayList<ChapterBean>>(){}.getType();
            Gson gson = new Gson();
            List<ChapterBean> chapterBeans = gson.fromJson(jsonArray.toString(), type);
            info.setChapterBeans(chapterBeans);
            apiResponse.setCode(200);
            apiResponse.setMessage("成功");
            apiResponse.setData(info);
        }catch (Exception e){
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("e：" + e);
        }
        return apiResponse;
    }
}
