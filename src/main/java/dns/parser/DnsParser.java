/*
 * Turns a JSON response string into a DnsResult holding a DomainInfo. The top-level retCode and
 * msg become the result's code and message. The data object fills the host and IP fields, each
 * object in its ips array becomes an IpInfo stamped with the parse time, and its stGeo object
 * fills the location fields. Before any parsing, a switch bit can send the whole call to
 * SwordProxy, whose result is then returned as is. Text that is not JSON yields code -1005 instead
 * of an exception.
 */
package dns.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dns.DomainInfo;
import app.dns.IpInfo;
import app.net.sign.DebugGate;
import cn.zenrevik.base.log.KwLogManager;

/**
 * DNSParser
 */
public class DnsParser {
    private static final String TAG = "DNSParser";

    public static DnsResult<DomainInfo> parse(String json) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy is tried only when bit 2 of switches1[1033] is set, for example 0x04 >> 2 & 1
        // = 1; if the proxy does not support the call, normal parsing continues below.
        if (switches1 != null && (switches1[1033] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 8267);
            if (result.isSupported) {
                return (DnsResult) result.result;
            }
        }
        // The raw response is logged only when DebugGate reports a debug build.
        if (DebugGate.isDebug()) KwLogManager.infoPlain(TAG, "json: " + json);
        DnsResult<DomainInfo> dnsResult = new DnsResult<>();
        JSONObject jsonObject = null;
        try {
            // A parse failure is caught and printed, which leaves jsonObject null so the check
            // below reports it.
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            // Data is left unset on this path, so getData returns null.
            dnsResult.setCode(-1005);
            dnsResult.setMsg("数据非json格式");
            return dnsResult;
        }
        // optInt returns 0 for a missing key, so a response without retCode reports code 0.
        dnsResult.setCode(jsonObject.optInt("retCode"));
        dnsResult.setMsg(jsonObject.optString("msg"));
        JSONObject data = jsonObject.optJSONObject("data");
        // The time is taken once before the loop, so every IpInfo from one response carries the
        // same timestamp.
        long currentTime = System.currentTimeMillis();
        // Without a data object the result carries only the code and message, and its data stays
        // null.
        if (data != null) {
            DomainInfo domainInfo = new DomainInfo();
            dnsResult.setData(domainInfo);
            domainInfo.setHost(data.optString("strHost"));
            domainInfo.setIpv(data.optInt("IPv"));
            domainInfo.setCipv(data.optInt("CIPv"));
            domainInfo.setIp(data.optString("strIP"));
            domainInfo.setCip(data.optString("strCIP"));

            JSONObject geoObj = data.optJSONObject("stGeo");
            JSONArray ipsArray = data.optJSONArray("ips");
            // The IpInfo list is attached only when the array has at least one element, so a
            // missing or empty ips array never replaces the DomainInfo's own list.
            if (ipsArray != null && ipsArray.length() > 0) {
                List<IpInfo> ipInfos = new ArrayList<>();
                domainInfo.setIpInfos(ipInfos);
                for (int idx = 0; idx < ipsArray.length(); idx++) {
                    IpInfo ipInfo = new IpInfo();
                    JSONObject itemObj = ipsArray.optJSONObject(idx);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array: [obj, 5, obj] gives two IpInfos.
                    if (itemObj != null) {
                        ipInfo.setIp(itemObj.optString("strIP"));
                        ipInfo.setIspCode(itemObj.optString("strISPCode"));
                        ipInfo.setWeight(itemObj.optInt("iWeight"));
                        ipInfo.setTtl(itemObj.optInt("uiTTL"));
                        ipInfo.setOrigTtl(itemObj.optInt("uiOrigTTL"));
                        ipInfo.setTimeStamp(currentTime);
                        ipInfos.add(ipInfo);
                    }
                }
            }

            // All geo fields are read as strings, including longitude and latitude, and a missing
            // stGeo leaves them unset.
            if (geoObj != null) {
                domainInfo.setRegion(geoObj.optString("strRegion"));
                domainInfo.setProvince(geoObj.optString("strProvince"));
                domainInfo.setCity(geoObj.optString("strCity"));
                domainInfo.setRegionCode(geoObj.optString("strRegionCode"));
                domainInfo.setProvinceCode(geoObj.optString("strProvinceCode"));
                domainInfo.setCityCode(geoObj.optString("strCityCode"));
                domainInfo.setIsp(geoObj.optString("strISP"));
                domainInfo.setIspCode(geoObj.optString("strISPCode"));
                domainInfo.setIsoRegion(geoObj.optString("strISORegion"));
                domainInfo.setIsoRegionCode(geoObj.optString("strISORegionCode"));
                domainInfo.setLongitude(geoObj.optString("fLongitude"));
                domainInfo.setLatitude(geoObj.optString("fLatitude"));
            }
        }
        return dnsResult;
    }
}
