/*
 * Builds a two-level zone tree from a "data" array, using ListCallback as the node type: each
 * zone's haveChild goes to count, name to message and zone_id to timestamp. Zones with haveChild
 * above zero get their "childList" read one level deep into items, and grandchildren are never
 * read. Exceptions end the walk and return the zones collected so far.
 */
package app.parser;

import cgi.ZoneListRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.ListCallback;
import cn.zenrevik.base.bean.Music;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneListParser extends BaseParser<List<ListCallback>> {

    public ZoneListParser(ZoneListRequest source) {
    }

    @Override
    public ApiResponse<List<ListCallback>> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of switches1[1528] routes the call to SwordProxy with id 12232.
        if (switches1 != null && (switches1[1528] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12232);
            if (result.isSupported) {
                return (ApiResponse<List<ListCallback>>) result.result;
            }
        }
        new Music();
        ApiResponse<List<ListCallback>> response = new ApiResponse<>();
        List<ListCallback> zoneCallbackList = new ArrayList<>();
        try {
            // Unlike most parsers here, "data" is read directly as an array. If it is absent, this
            // is null and the next line throws, giving an empty list.
            JSONArray object = obj.optJSONArray("data");
            if (object.length()>0){
              for (int i=0;i<object.length();i++){
                JSONObject zoneJsonObject = object.optJSONObject(i);
                  ListCallback zoneList = new ListCallback();
                  int haveChild = zoneJsonObject.optInt("haveChild");
                  String name = zoneJsonObject.optString("name");
                  // Top-level ids are read as long, while child ids below are read as int.
                  long id = zoneJsonObject.optLong("zone_id");
                  zoneList.setCount(haveChild);
                  zoneList.setMessage(name);
                  zoneList.setTimestamp(id);
                  // childList is read only when haveChild is above zero. If it is then absent, the
                  // lookup yields null and the walk ends there, keeping only earlier zones.
                  if(haveChild>0){
                    JSONArray array = zoneJsonObject.optJSONArray("childList");
                      if (array.length()>0){
                      List<ListCallback> childs = new ArrayList<>();
                      for (int j=0;j<array.length();j++){
                        ListCallback childCall = new ListCallback();
                        JSONObject childJoson = array.optJSONObject(j);
                          int hasChild = childJoson.optInt("haveChild");
                          String childName = childJoson.optString("name");
                          int childId = childJoson.optInt("zone_id");
                          childCall.setTimestamp(childId);
                          childCall.setMessage(childName);
                          childCall.setCount(hasChild);
                          childs.add(childCall);
                        }
                          zoneList.setItems( childs);
                      }
                  }
                  // For
                  // [{"zone_id":5,"name":"A","haveChild":1,"childList":[{"zone_id":7,"name":"B","haveChild":0}]}]
                  // this adds one node with count 1, message "A" and timestamp 5, holding one
                  // child with count 0, message "B" and timestamp 7.
                  zoneCallbackList.add(zoneList);
              }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zones added before an exception are kept, since the list is filled as the loop runs.
        response.setData(zoneCallbackList);
        return response;
    }
}
