package cn.zenrevik.base.bean.fm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class Location implements Serializable {
    private Integer locationId;
    private String name;

    public Integer getLocationId() {
        return this.locationId;
    }

    public String getName() {
        return this.name;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[978] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7829);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        return "Location{locationId=" + this.locationId + ", name='" + this.name + '\'' + '}';
    }

    public void setId(int id) {
        setLocationId(id);
    }
}
