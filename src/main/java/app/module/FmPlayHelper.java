package app.module;

import cn.zenrevik.base.bean.fm.FMContent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class FmPlayHelper {
    public static boolean playFmAt(List<FMContent> list, int i) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1388] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{list, Integer.valueOf(i)}, null, 11107);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (list == null || list.isEmpty() || i < 0 || i >= list.size()) {
            return false;
        }
        return ModuleProvider.getPlayControl().playAt(list, i);
    }
}
