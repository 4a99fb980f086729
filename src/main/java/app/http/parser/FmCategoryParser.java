package app.http.parser;

import app.fm.FmCategory;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.JsonHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmCategoryParser extends BaseJsonParser<List<FmCategory>> {

    private static final String TAG = "FmCategoryParser";

    @Override
    public void parseBody(String json, ParseResult<List<FmCategory>> parseResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1639] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{json, parseResult}, this, 13113).isSupported) {
            return;
        }
        JSONArray array = JsonHelper.parseJsonArray(json, "list");
        if (array == null) {
            KwLogManager.error(TAG, "parse error or list is empty");
            return;
        }
        List<FmCategory> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(FmConverter.parseProgramItem(item));
            }
        }
        parseResult.setData(items);
    }
}
