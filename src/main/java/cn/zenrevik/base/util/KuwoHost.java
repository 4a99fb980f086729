/*
 * Each Host constant pairs a built-in default with the key it is looked up under, and resolveHost
 * turns a constant into the text placed between the scheme and the path of a url. Nothing is
 * cached here: every call reads ConfigCache and ConfigManager2 again, so a changed setting reaches
 * the next url built.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigCache;
import cn.zenrevik.base.config.ConfigManager2;

/**
 * The backend hosts behind ApiUrls. Each host is looked up the way KuwoUrl$UrlDef looks up its
 * hosts: first ConfigCache, then ConfigManager2 group "safeurl" under the host's key, and only
 * then the built-in placeholder. Setting "safeurl"/key to "127.0.0.1:PORT" points the host at a
 * local server.
 */
public class KuwoHost {

    public static final String CONFIG_GROUP = "safeurl";

    public enum Host {
        ARTIST_FEEDS("artistfeeds.musicapp.example", "safe_artist_feeds_host"),
        BASE_DATA("mobilebasedata.musicapp.example", "safe_base_data_host"),
        VIP("vip.musicapp.example", "safe_vip_host"),
        VIP1("vip1.musicapp.example", "safe_vip1_host"),
        WBD("wbd.musicapp.example", "safe_wbd_host"),
        LOG("log.musicapp.example", "safe_log_host"),
        MOBI("mobi.musicapp.example", "safe_host_url"),
        NMOBI("nmobi.musicapp.example", "safe_nmobi_host"),
        MUSIC_PAY("musicpay.musicapp.example", "safe_music_pay_host"),
        MUSIC_PAY30("musicpay30.musicapp.example", "safe_music_pay30_host"),
        PIC("artistpic.musicapp.example", "safe_pic_host"),
        MGXHTJ("mgxhtj.musicapp.example", "safe_mgxhtj_host"),
        SEARCH("search.musicapp.example", "safe_search_host"),
        RCM("rcm.musicapp.example", "safe_rcm_host"),
        ST("st.musicapp.example", "safe_st_host"),
        NMSUBLIST("nmsublist.musicapp.example", "safe_nmsublist_host"),
        MREG("mreg.musicapp.example", "safe_mreg_host"),
        WAPI("wapi.musicapp.example", "safe_wapi_host"),
        CLOUD_OLD("cloud.musicapp.example", "safe_cloud_old_host"),
        GXH2("gxh2.musicapp.example", "safe_gxh2_host"),
        AR_LOGIN("ar.i.musicapp.example", "safe_ar_login_host"),
        LOGIN("i.musicapp.example", "safe_login_host"),
        API2496("api2496.musicapp.example", "safe_api2496_host");

        /**
         * Last resort of resolveHost, returned when neither ConfigCache nor the group gives a
         * non-empty value.
         */
        private final String defaultHost;
        /**
         * Key read from both ConfigCache and the "safeurl" group; some keys do not follow their
         * constant's name, e.g. MOBI uses safe_host_url.
         */
        private final String configKey;

        Host(String defaultHost, String configKey) {
            this.defaultHost = defaultHost;
            this.configKey = configKey;
        }

        public String getDefaultHost() {
            return defaultHost;
        }

        public String getConfigKey() {
            return configKey;
        }
    }

    /** Host (and port, when configured with one) to put after the scheme. */
    public static String resolveHost(Host host) {
        // A null constant gives an empty string rather than null, so a url built from it simply
        // has no host.
        if (host == null) {
            return "";
        }
        String value = ConfigCache.getInstance().get(host.getConfigKey());
        if (TextUtils.isEmpty(value)) {
            // Should this lookup still give an empty value, the next check falls back to the same
            // default, so a non-null host never resolves to an empty string.
            value = ConfigManager2.getString(CONFIG_GROUP, host.getConfigKey(), host.getDefaultHost());
        }
        if (TextUtils.isEmpty(value)) {
            value = host.getDefaultHost();
        }
        return value;
    }
}
