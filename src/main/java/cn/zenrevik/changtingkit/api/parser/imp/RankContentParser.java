package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.RankContentInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankContentParser implements ResponseParser<RankContentInfo> {
    private static final String TAG = RankContentParser.class.getSimpleName();

    @Override
    public ApiResponse<RankContentInfo> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1250] >> 0 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 10001)).isSupported) {
                return (ApiResponse<RankContentInfo>) proxyRet.result;
            }
        }
        ApiResponse<RankContentInfo> apiResponse = new ApiResponse<>();
        RankContentInfo contentInfo = new RankContentInfo();
        try {
            String string = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + string);
            JSONObject jsonObject = new JSONObject(string);

            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            if (code != 200) {
                apiResponse.setCode(20002);
                apiResponse.setMessage(msg);
                apiResponse.setExtra("服务器返回失败错误码: " + code);
                KwLogManager.infoPlain(TAG, "code:" + code + " msg: " + msg);
                return apiResponse;
            }
            JSONObject dataObject = jsonObject.optJSONObject("data");
            contentInfo.setTotal(dataObject.optInt("total"));
            JSONArray rankDataList = dataObject.optJSONArray("rankDataList");
            List<BookBean> bookBeans = new ArrayList<>();
            for (int m = 0; m < rankDataList.length(); m++) {
                JSONObject contentDataObject = rankDataList.optJSONObject(m);
                BookBean bookBean = new BookBean();
                bookBean.mBookId = contentDataObject.optLong("albumId");
                bookBean.mName = contentDataObject.optString("albumName");
                bookBean.mTitle = contentDataObject.optString("albumTitle");
                bookBean.mImgUrl = contentDataObject.optString("albumImg");
                bookBean.mPlayCount = contentDataObject.optInt("playCnt");
                bookBean.mCount = contentDataObject.optInt("songNum");
                bookBean.superScriptImg = contentDataObject.optString("superScriptImg");
                bookBeans.add(bookBean);
            }
            contentInfo.setBookBeans(bookBeans);
            apiResponse.setCode(200);
            apiResponse.setData(contentInfo);
            apiResponse.setMessage("成功");
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("e：" + e);

        }
        return apiResponse;
    }
}
