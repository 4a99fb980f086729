/*
 * Stand-in backend (test support): points the app's host settings at the stand-in server on
 * 127.0.0.1:port, through the settings the app already reads: ConfigManager2 group "safeurl"
 * (every KuwoHost and KuwoUrl$UrlDef config key), ChangtingUrlBuilder's host fields, and
 * appconfig/file_tcp_proxy (so the TCP relay path goes to 127.0.0.1, never to the address the code
 * names). Call it after the app's context is up (ConfigManager2 needs it), e.g. in a Robolectric
 * test or the start command, and call syncKey() once the app has applied its wire keys (it also
 * hands the server the remote-config key and the device's sign-in key, as the app holds them).
 */
package backend;

import java.lang.reflect.Field;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.config.KuwoUrl$UrlDef;
import cn.zenrevik.base.util.ChangtingUrlBuilder;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KuwoHost;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import crypto.AesEncryptor;

public final class StandInHosts {

    private StandInHosts() {
    }

    /** Starts the server if needed, points every host at it and returns its port. */
    public static int apply() {
        int port = BackendServer.start();
        apply(port);
        return port;
    }

    public static void apply(int port) {
        String host = "127.0.0.1:" + port;
        for (KuwoHost.Host h : KuwoHost.Host.values()) {
            ConfigManager2.putString(KuwoHost.CONFIG_GROUP, h.getConfigKey(), host, false);
        }
        for (KuwoUrl$UrlDef def : KuwoUrl$UrlDef.values()) {
            String key = configKeyOf(def);
            if (key != null) {
                ConfigManager2.putString("safeurl", key, host, false);
            }
        }
        String http = "http://" + host;
        ChangtingUrlBuilder.tingshuHost = http;
        ChangtingUrlBuilder.baseDataHost = http;
        ChangtingUrlBuilder.mobiHost = http;
        ChangtingUrlBuilder.wapiHost = http;
        ChangtingUrlBuilder.artistFeedsHost = http;
        ChangtingUrlBuilder.audioBookPayHost = http + "/a.p";
        ChangtingUrlBuilder.musicPayHost = http;
        ConfigManager2.putString("appconfig", "file_tcp_proxy", "127.0.0.1", false);
        ConfigManager2.putString("safeurl", "safe_evronia_url", http + "/trpc/proxy", false);
        syncKey();
    }

    /** The server protects its answers with the key the app decodes them with. */
    public static void syncKey() {
        Wire.setAesKey(HttpSupport.getUserAgent());
        Wire.setConfigKey(new String(AesEncryptor.KEY, java.nio.charset.StandardCharsets.UTF_8));
        Wire.setLoginKey(DeviceUtils.getShortRandomId());
    }

    private static String configKeyOf(KuwoUrl$UrlDef def) {
        try {
            Field f = KuwoUrl$UrlDef.class.getDeclaredField("configKey");
            f.setAccessible(true);
            return (String) f.get(def);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
