package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.RankBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankParser implements ResponseParser<List<RankBean>> {
    private static final String TAG = RankParser.class.getSimpleName();

    @Override
    public ApiResponse<List<RankBean>> parse(byte[] data) {
        SwordProxyResult proxyRet;
        {
            if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1250] >> 2 & 1) > 0 && (proxyRet = SwordProxy.proxyOneArg(data, this, 10003)).isSupported) {
                return (ApiResponse<List<RankBean>>) proxyRet.result;
            }
        }
        ApiResponse<List<RankBean>> apiResponse = new ApiResponse<>();
        try {
            String string = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + string);
            JSONObject jsonObject = new JSONObject(string);
            apiResponse.setMessage("成功");
            apiResponse.setCode(200);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<RankBean> rankBeans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObjectData = jsonArray.optJSONObject(i);
                    RankBean rankBean = new RankBean();
                    rankBean.setId(jsonObjectData.optInt("id"));
                    rankBean.setName(jsonObjectData.optString("name"));
                    rankBean.setRemark(jsonObjectData.optString("remark"));
                    rankBean.setShareTitle(jsonObjectData.optString("shareTitle"));
                    JSONArray tagArray = jsonObjectData.optJSONArray("tags");
                    if (tagArray != null && tagArray.length() > 0) {
                        List<RankBean.Tag> tagList = new ArrayList<>();
                        for (int j = 0; j < tagArray.length(); j++) {
                            RankBean.Tag tag = new RankBean.Tag();
                            tag.id = tagArray.optJSONObject(j).optInt("id");
                            tag.name = tagArray.optJSONObject(j).optString("name");
                            tagList.add(tag);
                        }
                        rankBean.setTags(tagList);
                    }
                    rankBeans.add(rankBean);
                }
                apiResponse.setMessage("成功");
                apiResponse.setCode(200);
                apiResponse.setData(rankBeans);
            } else {
                KwLogManager.warn(TAG, "data is empty");
            }
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e );
            apiResponse.setCode(20003);
            apiResponse.setMessage("解析异常");
            apiResponse.setExtra("e：" + e);
        }
        return apiResponse;

    }
}
