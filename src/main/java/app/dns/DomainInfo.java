/*
 * Carries the resolution of one host: location and carrier strings, the ip and cip fields with
 * their ipv and cipv values, and a list of IpInfo candidates. Callers fill it through setters.
 * getBestIpInfo orders the candidates with IpInfo.compareTo and returns the highest-weighted one,
 * and toString prints every field. Both methods first let SwordProxy answer in their place when a
 * bit in SwordSwitches.switches1 is set.
 */
package app.dns;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.List;

public class DomainInfo {
    private String host;
    private int ipv;
    private String region;
    private String province;
    private String city;
    private String regionCode;
    private String provinceCode;
    private String cityCode;
    private String isp;

    private String ispCode;
    private String isoRegion;
    private String isoRegionCode;
    private String longitude;
    private String latitude;
    private String ip;
    private String cip;
    private int cipv;
    /**
     * The only field that the logic here reads; the list stored here is the one getBestIpInfo
     * sorts in place, so its order changes for every holder of the same reference.
     */
    private List<IpInfo> ipInfos;

    /**
     * Returns the candidate with the largest weight, or null when the list is null or empty.
     * Expiry by ttl is not checked here, so a caller that needs a live address calls isValid on
     * the result.
     */
    public IpInfo getBestIpInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        // If the tested bit is set and SwordProxy reports support, its IpInfo is returned and the
        // local sort is skipped.
        if (switches1 != null && (switches1[1033] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8271);
            if (proxyResult.isSupported) {
                return (IpInfo) proxyResult.result;
            }
        }

        // Raw List from the getter, which is the ipInfos field itself rather than a copy.
        List list = this.getIpInfos();
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            // IpInfo.compareTo orders by descending weight and Collections.sort is stable, so
            // equal weights keep their list order: for weights 5, 20, 20 the first 20 ends up at
            // index 0.
            Collections.sort(list);
            return (IpInfo) list.get(0);
        }
    }

    public List<IpInfo> getIpInfos() {
        return this.ipInfos;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public void setCipv(int cipv) {
        this.cipv = cipv;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpInfos(List<IpInfo> ipInfos) {
        this.ipInfos = ipInfos;
    }

    public void setIpv(int ipv) {
        this.ipv = ipv;
    }

    public void setIsoRegion(String isoRegion) {
        this.isoRegion = isoRegion;
    }

    public void setIsoRegionCode(String isoRegionCode) {
        this.isoRegionCode = isoRegionCode;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setIspCode(String ispCode) {
        this.ispCode = ispCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1034] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8274);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Fields are printed in declaration order; ipInfos is appended through its own toString,
        // and null values appear as the word null.
        StringBuilder builder = new StringBuilder();
        builder.append("DomainInfo{host='");
        builder.append(this.host);
        builder.append('\'');
        builder.append(", ipv=");
        builder.append(this.ipv);
        builder.append(", region='");
        builder.append(this.region);
        builder.append('\'');
        builder.append(", province='");
        builder.append(this.province);
        builder.append('\'');
        builder.append(", city='");
        builder.append(this.city);
        builder.append('\'');
        builder.append(", regionCode='");
        builder.append(this.regionCode);
        builder.append('\'');
        builder.append(", provinceCode='");
        builder.append(this.provinceCode);
        builder.append('\'');
        builder.append(", cityCode='");
        builder.append(this.cityCode);
        builder.append('\'');
        builder.append(", isp='");
        builder.append(this.isp);
        builder.append('\'');
        builder.append(", ispCode='");
        builder.append(this.ispCode);
        builder.append('\'');
        builder.append(", isoRegion='");
        builder.append(this.isoRegion);
        builder.append('\'');
        builder.append(", isoRegionCode='");
        builder.append(this.isoRegionCode);
        builder.append('\'');
        builder.append(", longitude='");
        builder.append(this.longitude);
        builder.append('\'');
        builder.append(", latitude='");
        builder.append(this.latitude);
        builder.append('\'');
        builder.append(", ip='");
        builder.append(this.ip);
        builder.append('\'');
        builder.append(", cip='");
        builder.append(this.cip);
        builder.append('\'');
        builder.append(", cipv=");
        builder.append(this.cipv);
        builder.append(", ipInfos=");
        builder.append(this.ipInfos);
        builder.append('}');
        return builder.toString();
    }
}
