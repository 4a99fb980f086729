/*
 * Lists remote endpoints, each as a protocol, a default host, a path and a config key. getUrl
 * joins the three parts, but first resolves the host. It tries ConfigCache with the key, then the
 * "safeurl" group of ConfigManager2, and falls back to the built-in host. Several constants share
 * one config key, so a single stored host redirects all of them at once. Nothing is cached here,
 * so each call repeats the lookups.
 */
package cn.zenrevik.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum KuwoUrl$UrlDef {

        /**
         * The constructor arguments are, in order: protocol, default host, path, and the key used
         * to override the host.
         */
        LOGURL("http://", "log.musicapp.example", "/music.yl", "safe_log_url"),

        GAMEBASE_URL("http://", "mobilegameserver.musicapp.example", "/gm.s?",
                "safe_gamebase_url"), WELCOME_PIC_URL("http://",
                "artistpic.musicapp.example", "/pic.web?", "safe_welcome_pic_url"), PUSH_INFO_URL(
                "http://", "androidpushserver.musicapp.example", "/apush.s?",
                "safe_push_info_url"), UID_FETCH_URL("http://", "mreg.musicapp.example",
                "/regsvr.auth?", "safe_uid_fetch_url"), SUBSCRIBE_URL("http://",
                "subscribe.musicapp.example", "/res.subscribe?", "safe_subscribe_url"),
        /**
         * buildUrl appends nothing after the path, so this URL ends at an empty q= parameter.
         */
        HOST_URL("http://", "mobi.musicapp.example", "/mobi.s?f=musicapp&q=",
                "safe_host_url"),
        FLOW_URL("http://", "ringserver.musicapp.example", "/ring.s?", "safe_flow_url"), CACHE_MOBILEAD_URL(
                "http://", "mobilead.musicapp.example", "/MobileAdServer/GetMobileAd.do?",
                "safe_mobilead_url"),
        /**
         * This constant shares its key with CACHE_MOBILEAD_URL, as do the three that follow.
         * Overriding that one key moves all five to the new host.
         */
        CROWD_FUNDING_INFO_URL("http://", "mobilead.musicapp.example",
                "/MobileAdServer/getCrowdFundingInfo.do?", "safe_mobilead_url"), //众筹广告
        SHIELD_INFO_URL("http://", "mobilead.musicapp.example",
                "/MobileAdServer/getIsHideAd.do?", "safe_mobilead_url"), //屏蔽广告
        GAMEHALL_RECOMMEND_INFO_URL("http://", "mobilead.musicapp.example",
                "/MobileAdServer/GetMobileDtFloat.do?", "safe_mobilead_url"), //游戏推荐
        HIDEAD_URL("http://", "mobilead.musicapp.example",
                "/EcomResourceServer/getCarSwitch.do?", "safe_mobilead_url"),
        MVICON_BASE_URL("http://", "datacenter.musicapp.example", "/d.c?",
                "safe_mvicon_base_url"),
        NEWRADIO_URL("http://", "gxh2.musicapp.example", "/newradio.nr?",
                "safe_newradio_url"),

        /**
         * This reuses HOST_URL's key, so both constants always resolve to the same host, even
         * though their paths differ.
         */
        HOST_URL_WEB("http://", "mobi.musicapp.example", "/mobiweb.s?",
                "safe_host_url"), HOST_URL_SEARCH("http://", "search.musicapp.example",
                "/r.s?client=kt", "safe_host_url_search"),
        UPDATE_DC_URL("http://", "checkdcserver.musicapp.example", "/u.dc?type=updatedc",
                "safe_update_dc_url"),
        LOGIN_BASE_URL("http://", "ar.i.musicapp.example", "/", "safe_login_base_url"),
        /**
         * From here to SPECTRUM_CONFIG_URL, every constant uses one key, although two different
         * default hosts appear. A stored value for that key therefore replaces the host for both
         * groups.
         */
        AD_SPLASHAD_URL("http://",
                "mobilead.musicapp.example",
                "/EcomResourceServer/car/kaiping/info?",
                "safe_richkuwo_url"),
        AD_FOCUSPIC_URL("http://", "mobilead.musicapp.example",
                "/EcomResourceServer/car/focusPicture/info?",
                "safe_richkuwo_url"),
        AD_PENDANT_URL("http://", "mobilead.musicapp.example",
                "/EcomResourceServer/car/pendant/info?",
                "safe_richkuwo_url"),
        AD_POPUP_URL("http://", "mobilead.musicapp.example",
                "/EcomResourceServer/car/popup/info?", "safe_richkuwo_url"),
        AD_SEARCH_RESULT_URL("http://", "mobilead.musicapp.example",
                "/EcomResourceServer/car/searchHistory/info?",
                "safe_richkuwo_url"),
        AD_SEARCH_URL("http://", "mobilead.musicapp.example",
                "/EcomResourceServer/car/search/info?", "safe_richkuwo_url"),
        FREE_MODE_OPEN_CLOSE_URL("http://", "wapi.musicapp.example",
                "/openapi/v1/user/freeMode/switches?", "safe_richkuwo_url"), // 免流是否开通
        FREE_MODE_SETTING_URL("http://", "wapi.musicapp.example",
                "/openapi/v1/user/freeMode/text?", "safe_richkuwo_url"), // 开通免流页面设置文案
        FREE_MODE_SURPLUS_TIME_URL("http://", "wapi.musicapp.example",
                "/openapi/v1/user/freeMode/info?", "safe_richkuwo_url"), // 免流流量剩余
        FREE_MODE_LAST_COUNT_URL("http://", "wapi.musicapp.example",
                "/openapi/v1/user/freeMode/lastCount?", "safe_richkuwo_url"), // 免流开通剩余可开通次数
        FREE_MODE_TOKEN_STATUS_URL("http://", "wapi.musicapp.example",
                "/openapi/v1/user/freeMode/qr/checkQRCode?",
                "safe_richkuwo_url"),
        													//频谱配置文件URL
        SPECTRUM_CONFIG_URL("http://", "wapi.musicapp.example", "/openapi/v1/car/lazy/animateConfig/list?", 
                "safe_richkuwo_url"),
        /**
         * Unlike the constants just before it, this one has its own key, so it can be redirected
         * on its own.
         */
        DAY_RECOMMEND_CONFIG_URL("http://", "wapi.musicapp.example", "/openapi/v1/car/lazy/dailytjcoverconfig/list?", 
                "safe_day_recommend_config_url");

        private String protocol;
        private String host;
        private String path;
        /**
         * This key is looked up in ConfigCache first and then in ConfigManager2's "safeurl" group.
         */
        private String configKey;

        KuwoUrl$UrlDef(String _protocol, String _host, String _path,
                String configKey) {
            this.protocol = _protocol;
            this.host = _host;
            this.path = _path;
            this.configKey = configKey;
        }

        /**
         * The parameter hides the field. A non-empty argument is used as is; null or empty starts
         * the lookup chain, whose final default is this.host. For example, SUBSCRIBE_URL with
         * nothing cached or stored yields the protocol, its default host and /res.subscribe?
         * joined together.
         */
        private String buildUrl(String host) {

			byte[] switches1 = SwordSwitches.switches1;
			// When bit 2 of switches1[9] is set and the proxy reports support, the proxy's string
			// is returned and no lookup happens.
			if (switches1 != null && (switches1[9] >> 2 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(host,this, 75);
	            if (result.isSupported) {
	            	return (String) result.result;
	            }
	        }
			
            if (TextUtils.isEmpty(host)) {
                host = ConfigCache.getInstance().get(configKey);
                if (TextUtils.isEmpty(host)) {
                    host = ConfigManager2.getString("safeurl", 
                            configKey, this.host);
                    // This is logged on every cache miss, whether the value came from stored
                    // config or from the built-in default.
                    Log.i("KuwoUrl", "hit from config file:" + configKey);
                } else {
                    Log.v("KuwoUrl", "hit from sdcard file:" + configKey);
                }
            }
            // No separator is inserted. A host from the cache or from config must therefore have
            // no scheme and no trailing slash, because every path already starts with '/'.
            return new StringBuilder(protocol).append(host).append(path).toString();
        }

        /*
         * 先cache查找，cache没有再config文件查找
         */
        public String getUrl() {
        	
			byte[] switches1 = SwordSwitches.switches1;
			// When bit 7 of switches1[7] is set and the proxy reports support, its result is
			// returned unchanged.
			if (switches1 != null && (switches1[7] >> 7 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(null,this, 64);
	            if (result.isSupported) {
	            	return (String) result.result;
	            }
	        }
                
            // Passing null forces a full host lookup on every call, so a changed cache or config
            // value takes effect on the next call.
            return buildUrl(null);
        }
    }
