/*
 * Parses a UTF-8 JSON reply into a list of TSTagInfo. Each item carries a tag group's name,
 * digest, id, type and isShow, plus its child tags. The top-level "data" value is reread as a JSON
 * object whose "list" array gives the groups. Each group's "tagList" array gives
 * TSChildTagListInfo entries with id, name and isShow. Exceptions give code 3102 while the list
 * built so far is still returned.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.TSChildTagListInfo;
import cn.zenrevik.bean.TSTagInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagListParser implements ResponseParser<List<TSTagInfo>> {
    private final String TAG = "TSTagListParser";

    @Override
    public ApiResponse<List<TSTagInfo>> parse(byte[] data) {

        byte[] switches1 = SwordSwitches.switches1;
        // With the switch array present and this bit set, SwordProxy.proxyOneArg is tried with id
        // 10028, and a supported result is returned directly.
        if (switches1 != null && (switches1[1253] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(data, this, 10028);
            if (swordProxyResult.isSupported) {
                return (ApiResponse<List<TSTagInfo>>) swordProxyResult.result;
            }
        }

        List<TSTagInfo> tsTagInfoList = new ArrayList<>();
        ApiResponse<List<TSTagInfo>> response = new ApiResponse<>();
        try {
            String jsonStr = StringUtils.bytesToUtf8(data);
            KwLogManager.infoPlain(TAG, "jsonStr: " + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            String result = jsonObject.optString("data");
            // "data" reparses whether it holds a nested object or a JSON-encoded string. A missing
            // "data" gives "" and throws.
            JSONObject dataObject = new JSONObject(result);
            JSONArray dataList = dataObject.optJSONArray("list");
            // A missing "list" array yields an empty result with no error code.
            if (dataList != null) {
                for (int i = 0; i < dataList.length(); i++) {
                    TSTagInfo tsTagInfo = new TSTagInfo();
                    // A fresh child list is made for each group and set even when "tagList" is
                    // missing, so every group gets a non-null, possibly empty, child list.
                    List<TSChildTagListInfo> childTagListInfos = new ArrayList<>();
                    JSONObject tagObject = dataList.optJSONObject(i);
                    String tagObjName = tagObject.optString("name");
                    tsTagInfo.setName(tagObjName);
                    int tagObjDigest = tagObject.optInt("digest");
                    tsTagInfo.setDigest(tagObjDigest);
                    int tagObjId = tagObject.optInt("id");
                    tsTagInfo.setId(tagObjId);
                    String tagObjType = tagObject.optString("type");
                    tsTagInfo.setType(tagObjType);
                    int tagObjIsShow = tagObject.optInt("isShow");
                    tsTagInfo.setIsShow(tagObjIsShow);

                    JSONArray tagList = tagObject.optJSONArray("tagList");
                    if (tagList != null) {
                        for (int j = 0; j < tagList.length(); j++) {
                            // A non-object child element gives null and the next call throws,
                            // which ends the parse for all remaining groups.
                            JSONObject tsObject = tagList.optJSONObject(j);
                            TSChildTagListInfo childTagListInfo = new TSChildTagListInfo();
                            int childId = tsObject.optInt("id");
                            childTagListInfo.setId(childId);
                            String childName = tsObject.optString("name");
                            childTagListInfo.setName(childName);
                            int childIsShow = tsObject.optInt("isShow");
                            childTagListInfo.setIsShow(childIsShow);
                            childTagListInfos.add(childTagListInfo);
                        }
                    }
                    tsTagInfo.setChildTagListInfos(childTagListInfos);

                    // Groups are appended one at a time, so on failure the returned list holds
                    // every group completed before it; an error in the third group leaves two.
                    tsTagInfoList.add(tsTagInfo);

                }
            }
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e.getMessage());
            response.setCode(3102);
            response.setMessage("解析异常");
            response.setExtra("e: " + e.getMessage());
        }
        // The list is attached on both paths. Success assigns no code or message, leaving
        // ApiResponse's defaults.
        response.setData(tsTagInfoList);
        return response;
    }
}
