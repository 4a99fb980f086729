package cn.zenrevik.unkeep.mod.list;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamMap {
    private Map<String, String> values = new HashMap<>();

    public ParamMap(String v) {
        int begin = 0;
        while (true) {
            int end = v.indexOf("\r\n", begin);
            if (end == -1) {
                end = v.length();
                if (begin >= end) {
                    return;
                }
            }
            int posOfEqual = v.indexOf(61, begin);
            if (posOfEqual > begin && posOfEqual < end) {
                this.values.put(v.substring(begin, posOfEqual), v.substring(posOfEqual + 1, end));
            }
            begin = end + 2;
        }
    }

    public ParamMap(List<String> list) {
        for (String line : list) {
            int posOfEqual = line.indexOf(61, 0);
            if (-1 != posOfEqual) {
                this.values.put(line.substring(0, posOfEqual), line.substring(posOfEqual + 1));
            }
        }
    }

    public String get(String key) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1659] >> 3 & 0x1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg((Object) key, (Object) this, 13276);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return this.values.get(key);
    }

    boolean containsKey(String key) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1658] >> 6 & 0x1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg((Object) key, (Object) this, 13271);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return this.values.get(key) == null ? false : true;
    }
}
