package httpdns;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import cn.zenrevik.base.log.KwLogManager;
import app.dns.DnsResult;
import app.dns.DomainInfo;
import app.dns.IpInfo;
import dns.parser.DnsParser;
import app.net.sign.DebugGate;
import app.net.sign.RequestSigner;
import util.StringDecoder;

public class HttpDnsResolver implements DnsResolver {

    private static final String TAG = "HttpDNS";
    public static final String METHOD_GET = "GET";

    static {
        // result is not used
        StringDecoder.decode("", "");
    }

    public static final DnsResolver INSTANCE = new HttpDnsResolver();


    public static DnsResolver getInstance(){
        return INSTANCE;
    }

    private Map<String, DomainInfo> cache = new HashMap<>();

    private HttpDnsResolver() {
    }

    private DomainInfo readFromCache(String hostname) {
        {
            byte[] bArray = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (bArray != null && ((bArray[1034] >> 5) & 1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _ret = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(hostname, this, 8278);
                if (_ret.isSupported) {
                    return (DomainInfo)_ret.result;
                }
            }
        }
        DomainInfo domainInfo = cache.get(hostname);
        if (domainInfo == null) {
            if (DebugGate.isDebug()) {
                KwLogManager.infoPlain(TAG, "readFromCache host:" + hostname + " domainInfo is null");
            }
            return null;
        } else {
            IpInfo ipInfo = domainInfo.getBestIpInfo();
            if (ipInfo != null && ipInfo.isValid()) {
                if (DebugGate.isDebug()) {
                    KwLogManager.infoPlain(TAG, "readFromCache host:" + hostname + " info: " + ipInfo.getIp());
                }
                return domainInfo;
            } else {
                cache.remove(hostname);
                if (DebugGate.isDebug()) {
                    KwLogManager.infoPlain(TAG, "readFromCache host:" + hostname + " ipInfo is null or invalid");
                }
            }

        }
        return null;
    }

    private void saveToCache(String url, DomainInfo domainInfo) {
        {
            byte[] bArray = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (bArray != null && ((bArray[1035] >> 0) & 1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _ret = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[] {url,domainInfo}, this, 8281);
                if (_ret.isSupported) {
                    return;
                }
            }
        }
        if (domainInfo == null)
            return;

        if (DebugGate.isDebug()) {
            KwLogManager.infoPlain(TAG, "saveDomainInfo host:" + url + " info:" + domainInfo.getBestIpInfo());
        }
        cache.put(url, domainInfo);
    }

    @Override
    public DnsResult resolve(String url) {
        {
            byte[] bArray = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (bArray != null && ((bArray[1035] >> 4) & 1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _ret = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(url, this, 8285);
                if (_ret.isSupported) {
                    return (DnsResult)_ret.result;
                }
            }
        }
        return fetchDnsSync(METHOD_GET, null, null, url);
    }

    public DnsResult fetchDnsSync(String method, String pkey, String secretKey, String url) {
        {
            byte[] bArray = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (bArray != null && ((bArray[1032] >> 5) & 1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _ret = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[] {method,pkey,secretKey,url}, this, 8262);
                if (_ret.isSupported) {
                    return (DnsResult)_ret.result;
                }
            }
        }
        KwLogManager.debug(TAG, "synFetchDns host : " + url);
        DnsResult result = new DnsResult();
        DomainInfo domainInfo = readFromCache(url);
        if (domainInfo != null) {
            result.setCode(0);
            result.setMessage("success");
            result.setDomainInfo(domainInfo);
            return result;
        }
        //拼接http请求参数
        String request = "/api/v2/d" + "?host=" + url + "&format=json";
        //组装请求地址
        String server_url = "https://" + "resolver.example" + request;

        KwLogManager.debug(TAG, "server_url : " + server_url);
        String authorization = RequestSigner.buildDigestHeader(
                method,
                pkey,
                secretKey,
                request);
        URL requestUrl = null;
        try {
            requestUrl = new URL(server_url);
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, server_url + "invalid", e);
            result.setExtra(server_url + "invalid" + e.getMessage());
            e.printStackTrace();
        }
        if (requestUrl == null) {
            result.setCode(-1000);
            result.setMessage("无效链接");
            return result;
        }
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) requestUrl.openConnection();
        } catch (IOException e) {
            KwLogManager.errorWithCause(TAG, server_url, e);
            result.setExtra(server_url + e.getMessage());
            e.printStackTrace();
        }
        if (conn == null) {
            result.setCode(-1001);
            result.setMessage("打开链接出错");
            return result;
        }
        conn.addRequestProperty("Authorization", authorization);
        int code = -1;
        try {
            conn.setRequestMethod(METHOD_GET);
            conn.connect();
            code = conn.getResponseCode();
        } catch (IOException e) {
            KwLogManager.errorWithCause(TAG, server_url, e);
            result.setExtra(server_url + e.getMessage());
        }
        if (code == -1) {
            conn.disconnect();
            result.setCode(-1002);
            result.setMessage("链接失败");
            return result;
        }
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream is = null;
            try {
                is = conn.getInputStream();
            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, server_url, e);
                result.setExtra(server_url + e.getMessage());
            }
            if (is == null) {
                conn.disconnect();
                result.setCode(-1003);
                result.setMessage("获取输入流失败");
                return result;
            }
            StringBuilder sBuilder = null;
            byte[] buffer = new byte[1024];
            BufferedInputStream bff = new BufferedInputStream(is);
            StringBuilder content = new StringBuilder();
            try {
                int bytesRead = 0;
                while ((bytesRead = bff.read(buffer)) != -1) {
                    content.append(new String(buffer, 0, bytesRead));
                }
                sBuilder = content;

            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, server_url, e);
                result.setExtra(server_url + e.getMessage());
            } finally {
                try {
                    bff.close();
                } catch (IOException ignored) {
                }
                conn.disconnect();
            }
            if (sBuilder == null) {
                result.setCode(-1004);
                result.setMessage("读取数据出错");
                return result;
            }
            dns.parser.DnsResult<DomainInfo> domainResult = DnsParser.parse(sBuilder.toString());
            if (domainResult.getCode() == 0) {
                saveToCache(url, domainResult.getData());
            }

            result.setCode(0);
            result.setServerCode(domainResult.getCode());
            result.setMessage(domainResult.getMsg());
            result.setDomainInfo(domainResult.getData());
        } else {
            conn.disconnect();
            result.setCode(code);
            result.setMessage("http错误" + code);
        }
        return result;

    }
}
