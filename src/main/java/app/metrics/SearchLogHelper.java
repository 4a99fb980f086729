package app.metrics;

import android.os.Bundle;

import cn.zenrevik.base.log.LogRecord;
import cn.zenrevik.base.log.SearchConvertLog;
import cn.zenrevik.base.log.SearchFrom;
import cn.zenrevik.open.KwSettingsApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SearchLogHelper {
    public static final String fromKey = "key_from";

    public static void reportSearchFrom(Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[701] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(bundle, null, 5611).isSupported) {
            return;
        }

        if (bundle != null) {
            String string = bundle.getString("key", "");
            SearchFrom searchFrom = (SearchFrom) bundle.getSerializable(fromKey);
            KwSettingsApi.recordSearch(string, searchFrom == null ? SearchFrom.active : searchFrom);
        }
    }

    public static void reportSearchConvert(LogRecord record) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[701] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(record, null, 5616).isSupported) {
            return;
        }

        SearchConvertLog.getInstance().setTipsInfo(record);
    }
}
