package cn.zenrevik.mod.audioeffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PeldeFen {
    private int id;
    private String name;
    private String carName;

    public PeldeFen() {
    }

    @Override
    public boolean equals(Object o) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1403] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(o, this, 11228);
            if (ret.isSupported) return ((Boolean) ret.result).booleanValue();
        }

        if (o instanceof PeldeFen) {
            return id == ((PeldeFen) o).getId();
        }
        return false;
    }

    public String getCarName() {
        return carName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1424] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 11397);
            if (ret.isSupported) return ((String) ret.result);
        }

        return getClass().getSimpleName() + "(" + id + "," + carName + "," + name + ")";
    }
}
