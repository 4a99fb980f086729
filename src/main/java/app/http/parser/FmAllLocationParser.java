package app.http.parser;

import cn.zenrevik.base.bean.fm.Location;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.JsonHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmAllLocationParser extends BaseJsonParser<List<Location>> {

    private static final String TAG = "FmAllLocationParser";

    @Override
    public void parseBody(String json, ParseResult<List<Location>> parseResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1638] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{json, parseResult}, this, 13105).isSupported) {
            return;
        }
        JSONArray array = JsonHelper.parseJsonArray(json, "list");
        if (array == null) {
            KwLogManager.error(TAG, "parse error or list is empty");
            return;
        }
        List<Location> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(FmConverter.parseLocation(item));
            }
        }
        parseResult.setData(items);
    }
}
