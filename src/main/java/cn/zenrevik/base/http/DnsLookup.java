/*
 * Resolves a host name to a DnsInfo by trying, in order, the in-memory cache, a config-supplied
 * address for one fixed host, and then a UDP query to a configured server. A failed or empty UDP
 * reply is retried once against a second server. The reply is read as newline-separated lines: the
 * IP, then a line checked for "proxy", then a proxy address. Results are stored in a HashMap on
 * the singleton, which is read and written only through the synchronized getCachedDns and
 * cacheDns. getConfigDns is a separate lookup that lookup never calls. Each method first lets
 * SwordProxy answer instead when its switch bit is set.
 */
package cn.zenrevik.base.http;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Random;

public final class DnsLookup {
    private static final String	TAG = "DNSLookup";

    /**
     * Eager singleton, so every caller shares one cache.
     */
    private static DnsLookup instance = new DnsLookup();
    /**
     * Keyed by host name, and nothing shown removes entries. lookup itself is not synchronized, so
     * two threads that both miss for the same host can each send a query; the later cacheDns
     * overwrites the earlier entry.
     */
    private HashMap<String, DnsInfo> dnsCache = new HashMap<>();

    public static DnsLookup getInstance() {
        return instance;
    }
    
    public static class DnsInfo {
        // for lookup dns
        public String ip;
        /**
         * True only when the second reply line contains "proxy", and only when the reply has at
         * least three lines.
         */
        public boolean proxyFlag;
        public String proxyAddress;
        public DnsInfo(String ip, boolean proxyFlag, String proxyAddress) {
            this.ip = ip;
            this.proxyFlag = proxyFlag;
            this.proxyAddress = proxyAddress;
        }
    }
    
    /**
     * Returns null only when the UDP path yields no reply, and that case is not cached, so the
     * next call queries again.
     */
    public DnsInfo lookup(String host) {
        // When this bit of switches1 is set and SwordProxy reports the call supported, its result
        // replaces the whole method body.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1026] >> 0 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(host, this, 8209);
            if (proxyRet.isSupported) {
                return (DnsInfo) proxyRet.result;
            }
        }
        DnsInfo dns = null;

        {
            // A cached entry with an empty ip, left by an "ignore" reply, also returns here, so
            // that answer sticks for the host.
            dns = getCachedDns(host);
            if (dns != null) {
                return dns;
            }
        }

        // Non-null only for the karaoke host, and that method caches the entry itself.
        dns = buildKsingDns(host);
        if (dns != null)
            return dns;
        
        String line1 = "dnslookup";
        String line2 = host ;
        String line3 = DeviceUtils.apkName ;
        String line4 = DeviceUtils.getUniqueId() ;
        // The payload is four newline-terminated lines: "dnslookup", the host, the app name and
        // the device id.
        String pkgdata = line1 + "\n" + line2 + "\n" + line3 + "\n" + line4 + "\n" ;

        Random re = new Random ();
        // nextInt can be negative, so randome % 2 is 0, 1 or -1, and only 0 selects 443. For
        // example, -3 % 2 is -1, which keeps port 80.
        int randome = re.nextInt ();
        int PORT = 80;
        if (0 == (randome % 2)) {
            PORT = 443;
        }
        
        // Index 0 starts with the first server, and sendDnsQuery falls back to the second one by
        // itself.
        String response_data = sendDnsQuery(0, pkgdata.getBytes(), pkgdata.length(), PORT);
        if (TextUtils.isEmpty(response_data)) {
            return null;
        }
        // "ignore" anywhere in the reply produces an entry with ip "" and proxyFlag false, and
        // that entry is still cached.
        boolean flag = response_data.contains("ignore");
        String ip = "";
        String proxyAddress = "";
        boolean proxyFlag = false;
        if (!flag) {
            String[] addresses = response_data.split("\n");
            // split drops trailing empty strings, so "A\n" gives one element. "A\nproxy\nB" gives
            // ip "A", proxyFlag true and proxyAddress "B", while a two-line reply leaves the proxy
            // fields at their defaults.
            if(addresses.length > 0) {
                ip = addresses[0];
            }
            if(addresses.length > 2) {
	            proxyFlag = addresses[1].contains("proxy");
	            proxyAddress = addresses[2];
            }
        }
        dns = new DnsInfo(ip, proxyFlag, proxyAddress);
        cacheDns(host, dns);
        return dns;
    }

    /**
     * For the seven listed hosts, returns the "base_server" config value with no proxy; any other
     * host gives null. Nothing here is cached, and an exception is logged and turns into null.
     */
    public DnsInfo getConfigDns(String host) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1025] >> 5 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(host, this, 8206);
            if (proxyRet.isSupported) {
                return (DnsInfo) proxyRet.result;
            }
        }
        try {
            if ("svc1.media.example".equals(host) ||
                "svc2.media.example".equals(host) ||
                "svc3.media.example".equals(host) ||
                "svc4.media.example".equals(host) ||
                "svc5.media.example".equals(host) ||
                "svc6.media.example".equals(host) ||
                "svc7.media.example".equals(host)) {
                String ip;
                ip = ConfigManager2.getServerString("base_server", "203.0.113.2");
                return new DnsInfo(ip, false, null);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getConfigDNSIPInfo " + e.getMessage());
        }
        return null;
    }

    /**
     * Synchronized on the singleton, like cacheDns, so map reads and writes never overlap.
     */
    private synchronized DnsInfo getCachedDns(String host) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1028] >> 1 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(host, this, 8226);
            if (proxyRet.isSupported) {
                return (DnsInfo) proxyRet.result;
            }
        }
        return dnsCache.get(host);
    }
    
    private synchronized void cacheDns(String host, DnsInfo dns) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1028] >> 2 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{host, dns}, this, 8227);
            if (proxyRet.isSupported) {
                return;
            }
        }
        dnsCache.put(host, dns);
    }

    /**
     * Only the karaoke host maps to the "ksingdnsserver" value from "appconfig". Caching it means
     * later lookups stop at getCachedDns; the nested synchronized call is reentrant on the same
     * lock.
     */
    private synchronized DnsInfo buildKsingDns(String host) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1027] >> 7 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(host, this, 8224);
            if (proxyRet.isSupported) {
                return (DnsInfo) proxyRet.result;
            }
        }
        if ("karaoke.media.example".equals(host)) {
            String ip = ConfigManager2.getString("appconfig", "ksingdnsserver", "203.0.113.1");
            DnsInfo dns = new DnsInfo(ip, false, null);
            cacheDns(host, dns);
        	return dns;
        }
        return null;
    }
    /**
     * Makes at most two attempts: index 0 uses the first default server, and any exception or
     * empty reply there recurses once with index 1. At index 1, failure returns null.
     */
    private String sendDnsQuery(int testedDNSIndex, byte[] data, int len, int port) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1027] >> 1 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{testedDNSIndex, data, len, port}, this, 8218);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        InetAddress server = null;
        if (0 == testedDNSIndex) {
        	server = resolveUdpServer("203.0.113.3");
        } else {
        	server = resolveUdpServer("203.0.113.4");
        }
        
        // An unresolvable server returns null straight away, without trying the other server.
        if (null == server) {
            return null;
        }

        DatagramSocket sock = null;
        try {
            sock = new DatagramSocket();
            // receive waits at most 10000 ms; a timeout throws and is handled like any other
            // failure, moving on to the second server.
            sock.setSoTimeout(10000);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        DatagramPacket EchoPacket = new DatagramPacket(data, len, server, port);
        // Replies longer than 64 bytes are cut to 64 bytes, and the bytes are decoded with the
        // platform default charset.
        byte[] temp = new byte[64];
        DatagramPacket rcvPacket = new DatagramPacket(temp, 64);

        String result = null;
        try {
            sock.send(EchoPacket);
            sock.receive(rcvPacket);
            result = new String(rcvPacket.getData(), 0, rcvPacket.getLength());
        } catch (Exception e) {
            e.printStackTrace();
            if (0 == testedDNSIndex) {
                return sendDnsQuery(testedDNSIndex + 1, data, len, port);
            } else {
                return null;
            }
        } finally {
            // In the catch path the recursive call runs before this finally block, so the first
            // socket stays open until the second attempt returns.
            sock.disconnect();
            sock.close();
        }
        if (TextUtils.isEmpty(result)) {
            if (0 == testedDNSIndex) {
                return sendDnsQuery(testedDNSIndex + 1, data, len, port);
            } else {
                return null;
            }
        }
        return result;
    }

    /**
     * Both attempts read the same "kwudpdnsserver" key and differ only in the default passed in,
     * so a configured value sends both attempts to the same address.
     */
    private InetAddress resolveUdpServer(String defaultHost) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1027] >> 0 & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyOneArg(defaultHost, this, 8217);
            if (proxyRet.isSupported) {
                return (InetAddress) proxyRet.result;
            }
        }
        // resolve the destination
        String serverIP = ConfigManager2.getServerString("kwudpdnsserver", defaultHost);
        
        InetAddress server_address = null;
        try {
            // An IP literal parses without a network lookup; a host name may block while it is
            // resolved.
            server_address = InetAddress.getByName(serverIP);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
        return server_address;
    }
    
}
