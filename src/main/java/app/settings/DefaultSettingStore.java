package app.settings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import util.StringDecoder;

public class DefaultSettingStore extends SettingStore {

    private Map<String, Integer> settingsMap;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public DefaultSettingStore() {
        new ArrayList<>();
        new ArrayList<>();
        settingsMap = new HashMap<>();
    }

    @Override
    public boolean getInvertedFlag(String key, boolean defValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[760] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, Boolean.valueOf(defValue)}, this, 6081);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this.settingsMap.containsKey(key)) {
            return this.settingsMap.get(key).intValue() == 0;
        }
        return defValue;
    }

    @Override
    public boolean getFlag(String key, boolean defValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[760] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, Boolean.valueOf(defValue)}, this, 6086);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this.settingsMap.containsKey(key)) {
            return this.settingsMap.get(key).intValue() == 1;
        }
        return defValue;
    }

    @Override
    public int getInt(String key, int defValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[761] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, Integer.valueOf(defValue)}, this, 6089);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.settingsMap.containsKey(key) ? this.settingsMap.get(key).intValue() : defValue;
    }
}
