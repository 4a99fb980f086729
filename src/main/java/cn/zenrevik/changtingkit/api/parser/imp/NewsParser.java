package cn.zenrevik.changtingkit.api.parser.imp;

import android.text.TextUtils;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.NewsRecommendBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import codec.Des3Codec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsParser implements ResponseParser<List<NewsRecommendBean>> {

    private static final String TAG = NewsParser.class.getSimpleName();
    private static final String RAW_EMPTY_MSG = "返回原始数据为空";
    private static final String PARSE_FAIL_MSG = "解密数据失败";
    private static final String NULL_DATA_MSG = "服务器返回的数据为空";
    private static final String ERROR_CODE_PREFIX = "服务返回错误码:";
    @Override
    public ApiResponse<List<NewsRecommendBean>> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1250] >> 4 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 10005)).isSupported) {
                return (ApiResponse<List<NewsRecommendBean>>) proxyRet.result;
            }
        }
        ApiResponse<List<NewsRecommendBean>> apiResponse = new ApiResponse<>();
        String encodeString = StringUtils.decodeString(data, "UTF-8");
        if (TextUtils.isEmpty(encodeString)){
            KwLogManager.infoPlain(TAG, "encodedData: " + RAW_EMPTY_MSG);
            apiResponse.setCode(-10001);
            apiResponse.setMessage(RAW_EMPTY_MSG);
        }
        JSONObject errorJson = null;
        try {
            errorJson = new JSONObject(encodeString);
        } catch (Exception e) {
            // not plain JSON: the normal, encrypted payload
        }
        // a plain JSON body is an error response
        if (errorJson != null) {
            String errMsg = errorJson.optString("msg");
            String errReqId = errorJson.optString("reqId");
            apiResponse.setCode(-10002);
            apiResponse.setMessage("msg: " + errMsg + " reqId: " + errReqId);
            KwLogManager.warn(TAG, "errorJson: " + errorJson);
            return apiResponse;
        }
        String json = null;
        try {
            byte[] base64Bytes = Des3Codec.toBytes(encodeString);
            json = new String(Des3Codec.decrypt(base64Bytes, "DECRYPT_KEY_PLACEHOLDER".getBytes()));
        } catch (Exception e) {
            KwLogManager.warn(TAG, "parse error: " + e.getMessage());
        }
        KwLogManager.infoPlain(TAG, "json: " + json);
        if (TextUtils.isEmpty(json)) {
            apiResponse.setCode(-10002);
            apiResponse.setMessage(PARSE_FAIL_MSG);
            return apiResponse;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            KwLogManager.warn(TAG, "e: " + e);
        }
        if (jsonObject == null) {
            apiResponse.setCode(-10002);
            apiResponse.setMessage(PARSE_FAIL_MSG);
            return apiResponse;
        }

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        String extend = jsonObject.optString("extend");
        apiResponse.setMessage(msg);
        String dataJson = jsonObject.optString("data");
        if (code == 200){
            if (dataJson != null){
                parseNews(dataJson, apiResponse);
            }else {
                apiResponse.setCode(-10003);
                apiResponse.setMessage(NULL_DATA_MSG);
                KwLogManager.warn(TAG, "code: " + code + " msg: " + msg);
                KwLogManager.warn(TAG, "extend: " + extend);
            }

        }else {
            apiResponse.setCode(-10002);
            apiResponse.setMessage(ERROR_CODE_PREFIX + code);
            apiResponse.setExtra(dataJson);
            KwLogManager.warn(TAG, "code: " + code + " msg: " + msg + "extend: " + extend);
        }

        return apiResponse;
    }

    public void parseNews(String dataJson, ApiResponse<List<NewsRecommendBean>> apiResponse){
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1252] >> 0 & 1) > 0
                    && (proxyRet = SwordProxy.proxyMoreArgs(new Object[]{dataJson, apiResponse}, this, 10017)).isSupported) {
                return;
            }
        }
        List<NewsRecommendBean> newsBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectData = jsonArray.optJSONObject(i);
                    NewsRecommendBean newsBean = new NewsRecommendBean();
                    newsBean.setId(jsonObjectData.optLong("newsId"));
                    newsBean.setName(jsonObjectData.optString("newsName"));
                    JSONArray bookArray = jsonObjectData.optJSONArray("list");
                    if (bookArray != null && bookArray.length() > 0){
                        List<BookBean> bookBeans = new ArrayList<>();
                        for (int j = 0; j < bookArray.length(); j++) {
                            BookBean bookBean = new BookBean();
                            bookBean.mArtist = bookArray.optJSONObject(j).optString("artist");
                            bookBean.mArtistId = bookArray.optJSONObject(j).optString("artistId");
                            bookBean.mStateType = bookArray.optJSONObject(j).optInt("finished");
                            bookBean.mBookId = bookArray.optJSONObject(j).optLong("id");
                            bookBean.mName = bookArray.optJSONObject(j).optString("name");
                            bookBean.mImgUrl = bookArray.optJSONObject(j).optString("pic");
                            bookBean.mPlayCount = bookArray.optJSONObject(j).optLong("playCnt");
                            bookBean.mCount = bookArray.optJSONObject(j).optInt("songNum");
                            bookBean.mTitle = bookArray.optJSONObject(j).optString("title");
                            bookBeans.add(bookBean);
                        }
                        newsBean.setNews(bookBeans);
                    }
                    newsBeanList.add(newsBean);
                }
            }
            apiResponse.setData(newsBeanList);
            apiResponse.setMessage("成功");
            apiResponse.setCode(200);
        }catch (Exception e){
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("e：" + e);
        }
    }
}
