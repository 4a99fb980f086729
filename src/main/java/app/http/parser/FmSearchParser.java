package app.http.parser;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.JsonHelper;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FmSearchParser extends BaseJsonParser<List<FMContent>> {
    private static final String TAG = FmSearchParser.class.getSimpleName();

    @Override
    public void parseBody(String str, Parser.ParseResult<List<FMContent>> data) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1640] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{str, data}, this, 13128).isSupported) {
            return;
        }


        final JSONArray parseJsonArray = JsonHelper.parseJsonArray(str, "list");
        if (parseJsonArray == null) {
            KwLogManager.error(TAG, "parse error or list is empty");
            return;
        }
        final List<FMContent> conents = new ArrayList<>();
        for (int i = 0; i < parseJsonArray.length(); i++) {
            final JSONObject optJSONObject = parseJsonArray.optJSONObject(i);
            if (optJSONObject != null) {
                final FMContent parseFmContent = FmConverter.parseFmContent(optJSONObject);
                conents.add(parseFmContent);
            }
        }
        data.setData(conents);
    }
}
