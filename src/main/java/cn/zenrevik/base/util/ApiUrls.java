/*
 * Builds the request URLs for the app's server endpoints by joining a scheme, a host string from
 * KuwoHost.resolveHost and a fixed path. Most results end in '?' or 'q=', so callers can append
 * their own parameters. Every getter, every shared base builder and both scheme helpers first test
 * one bit of the static SwordSwitches.switches1 array, and may return a SwordProxy result instead
 * of computing anything. Without proxying, most getters reach buildHostUrl through getWbdBase,
 * getWapiBase, getFmBase, getLoginBase or getFrontBaseBuilder, and buildHostUrl calls
 * buildSchemeUrl with type 3, so the scheme follows isHttpsEnabled() and therefore
 * SwordFeatureConfig.isKDisabled(). The nested static classes hold no fields; they only group
 * getters and call the outer private builders directly.
 */
package cn.zenrevik.base.util;

// Every method first checks its SwordProxy switch bit; when set and supported, the proxied result is returned instead.
public class ApiUrls {

    /**
     * Decides whether host URLs built with type 3 use https. Without a proxy answer it returns
     * SwordFeatureConfig.isKDisabled() unchanged, so true there means https and false means http.
     * LoginUrls.getLoginBase also calls it to pick between the LOGIN and AR_LOGIN hosts, so one
     * flag drives both the scheme and the login host.
     */
    static boolean isHttpsEnabled() {
        // The static array is read once into a local, so the null check and the bit test below see
        // the same array. If the array is null, proxying is skipped and the method goes straight
        // to its default computation.
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        // Shift binds tighter than &, so this isolates a single bit of one byte of the array. A
        // set bit only permits a proxy attempt; the result still depends on isSupported below.
        if (_b != null && (_b[1138] >> 0 & 0x1) > 0) {
            // Both object arguments are null because the method is static and takes no parameters;
            // the integer id is what differs between the call sites in this class.
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9105);
            // If the proxy does not support the call, execution falls through to the normal
            // computation, so a set bit alone never changes the returned value.
            if (_r.isSupported) {
                // The proxy result is cast without a check. A non-Boolean result throws
                // ClassCastException, and a null result throws NullPointerException when it is
                // unboxed.
                return ((Boolean) _r.result).booleanValue();
            }
        }
        // Default answer. shouldUseHttps(3) returns this value, so every URL built through
        // buildHostUrl takes its scheme from it unless a proxy intervenes.
        return SwordFeatureConfig.isKDisabled();
    }

    // Type 3 follows isHttpsEnabled(), type 2 always uses https, anything else uses http.
    static boolean shouldUseHttps(final int type) {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1137] >> 3 & 0x1) > 0) {
            // Unlike the parameterless getters, the type goes to the proxy as its first argument,
            // autoboxed to an Integer, so a proxied answer can differ per type.
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(type, null, 9100);
            if (_r.isSupported) {
                return ((Boolean) _r.result).booleanValue();
            }
        }
        if (type == 3) {
            return isHttpsEnabled();
        } else {
            // Worked cases: type 2 gives true (https); type 1, as passed by getCarPayFaqUrl, gives
            // false (http); 0, negative values and any other number also give false.
            return 2 == type;
        }
    }

    static String getArtistFeedsUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1152] >> 0 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9217);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // buildHostUrl hands back a StringBuilder, so the path is appended in place and toString()
        // turns the builder into the finished URL string.
        return buildHostUrl(KuwoHost.Host.ARTIST_FEEDS).append("/qz.s?").toString();
    }

    /**
     * Base-data endpoint on the BASE_DATA host. Like the other .s? paths here, it ends with '?',
     * so the caller's parameters are concatenated directly after it.
     */
    static String getBaseDataUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1145] >> 6 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9167);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        return buildHostUrl(KuwoHost.Host.BASE_DATA).append("/basedata.s?").toString();
    }

    /**
     * Built on the VIP host through buildHostUrl, so, unlike getCarPayFaqUrl on the same host, its
     * scheme follows isHttpsEnabled().
     */
    static String getVehicleMergeUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1142] >> 0 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9137);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The path ends in '?', so the result is a prefix awaiting a query string rather than a
        // complete address.
        return buildHostUrl(KuwoHost.Host.VIP).append("/vehicle/merge?").toString();
    }

    static String getCarPayFaqUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1143] >> 4 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9149);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // This path has no trailing '?', so the string is a complete page address, not a prefix
        // for query parameters.
        return buildSchemeUrl(KuwoHost.Host.VIP, 1).append("/Car_Pay/faq.html").toString();
    }

    /**
     * Calls buildHostUrl(Host.WBD) directly instead of getWbdBase. Proxying getWbdBase therefore
     * leaves this URL unchanged, while proxying buildHostUrl affects it.
     */
    static String getRadioGuessLikeUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1143] >> 6 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9151);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        return buildHostUrl(KuwoHost.Host.WBD).append("/api/bd/radio/guess/like?").toString();
    }

    /**
     * Log endpoint on the LOG host, built through buildHostUrl, so its scheme tracks
     * isHttpsEnabled() like the other host-based getters.
     */
    static String getLogUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1148] >> 5 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9190);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The trailing '?' means the caller's parameters follow directly, with no extra separator
        // needed.
        return buildHostUrl(KuwoHost.Host.LOG).append("/music.yl?").toString();
    }

    /**
     * Resolves the MOBI host. getNmobiUrl and getNmSublistUrl append the same /mobi.s? path to the
     * NMOBI and NMSUBLIST hosts, so the three results differ only in their host part.
     */
    static String getMobiUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1149] >> 6 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9199);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        return buildHostUrl(KuwoHost.Host.MOBI).append("/mobi.s?").toString();
    }

    /**
     * Uses the MUSIC_PAY30 host, which is kept separate from the MUSIC_PAY host used by
     * getMusicPayUrl; only KuwoHost.resolveHost decides what each one resolves to.
     */
    static String getAudiTionUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1150] >> 2 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9203);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The scheme comes from buildHostUrl, so it switches between http and https together with
        // every other host-based URL.
        return buildHostUrl(KuwoHost.Host.MUSIC_PAY30).append("/audi.tion?").toString();
    }

    /**
     * Unproxied, this returns the same string as MusicApiUrls.getMusicPayHostUrl, since both
     * append /music.pay? to the MUSIC_PAY host. Each has its own switch bit and proxy id, so their
     * results can differ once either is proxied.
     */
    static String getMusicPayUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1140] >> 2 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9123);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // A fresh builder comes from buildHostUrl, so appending the path here cannot alter any
        // other getter's URL.
        return buildHostUrl(KuwoHost.Host.MUSIC_PAY).append("/music.pay?").toString();
    }

    /**
     * NMOBI host with the /mobi.s? path; see getMobiUrl for the related getters that differ only
     * by host.
     */
    static String getNmobiUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1147] >> 1 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9178);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The returned string ends in '?' and the caller supplies the query after it.
        return buildHostUrl(KuwoHost.Host.NMOBI).append("/mobi.s?").toString();
    }

    /**
     * Picture endpoint on the PIC host, with its scheme following isHttpsEnabled() through
     * buildHostUrl.
     */
    static String getPicUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1144] >> 5 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9158);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        return buildHostUrl(KuwoHost.Host.PIC).append("/pic.web?").toString();
    }

    /**
     * Uses the MGXHTJ host; the host string itself comes from KuwoHost.resolveHost and is appended
     * verbatim after the scheme.
     */
    static String getMgxhtjUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1150] >> 6 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9207);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The caller appends the query after the trailing '?'.
        return buildHostUrl(KuwoHost.Host.MGXHTJ).append("/mgxh.s?").toString();
    }

    /**
     * Search endpoint on the SEARCH host. This is separate from the /api/bd/... search getters in
     * MusicApiUrls, which are built on getWbdBase.
     */
    static String getSearchUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1146] >> 5 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9174);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        return buildHostUrl(KuwoHost.Host.SEARCH).append("/r.s?").toString();
    }

    /**
     * Recommendation endpoint on the RCM host, built through buildHostUrl.
     */
    static String getRecommendUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1151] >> 2 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9211);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The trailing '?' marks the point where the caller's parameters begin.
        return buildHostUrl(KuwoHost.Host.RCM).append("/rec.s?").toString();
    }

    /**
     * Tag-list endpoint on the ST host, with a .jsp path under /mobicase.
     */
    static String getTagListUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1144] >> 2 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9155);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // Unlike the /api paths used elsewhere, this path is a JSP page, but it still ends in '?'
        // for caller parameters.
        return buildHostUrl(KuwoHost.Host.ST).append("/mobicase/taglist.jsp?").toString();
    }

    /**
     * NMSUBLIST host with the /mobi.s? path shared by getMobiUrl and getNmobiUrl; only the
     * resolved host tells these apart.
     */
    static String getNmSublistUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1151] >> 4 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9213);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        return buildHostUrl(KuwoHost.Host.NMSUBLIST).append("/mobi.s?").toString();
    }

    /**
     * Returns a fixed absolute https address instead of building one, so neither
     * KuwoHost.resolveHost nor isHttpsEnabled() affects it. Only its proxy switch can change the
     * result.
     */
    static String getCarPlayH5Url() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1141] >> 3 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9132);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The constant already carries its scheme, host and path, and ends with '?' so the
        // caller's query can follow.
        String _ret = "https://h5app.vendor.example/apps/uat_vipforcarplayv2/index.html?";
        return _ret;
    }

    /**
     * Registration endpoint on the MREG host, built through buildHostUrl.
     */
    static String getRegisterUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1148] >> 0 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9185);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        return buildHostUrl(KuwoHost.Host.MREG).append("/regsvr.auth?").toString();
    }

    private static StringBuilder buildHostUrl(KuwoHost.Host host) {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1138] >> 3 & 0x1) > 0) {
            // The host is passed as the proxy's first argument, so a proxied builder can differ
            // per host.
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg((Object) host, null, 9108);
            if (_r.isSupported) {
                // A proxied builder goes back to getters that append their path to it, so the
                // proxy must return a StringBuilder; any other type throws ClassCastException
                // here.
                return (StringBuilder) _r.result;
            }
        }
        // Type 3 sends the scheme decision through shouldUseHttps to isHttpsEnabled().
        return buildSchemeUrl(host, 3);
    }

    /**
     * Assembles only the scheme and the host; callers append the path. Each unproxied call creates
     * a new StringBuilder, so one getter's appended path never leaks into another getter's URL.
     */
    private static StringBuilder buildSchemeUrl(KuwoHost.Host host, int type) {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        // Testing bit 7 also works on a signed byte: a negative byte shifted right by 7 becomes -1
        // through sign extension, and -1 & 0x1 is 1. A byte with its high bit clear shifts to 0.
        if (_b != null && (_b[1138] >> 7 & 0x1) > 0) {
            // With two parameters, the call needs proxyMoreArgs; the int type is boxed into the
            // Object array next to the host.
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyMoreArgs(new Object[] { host, type }, null, 9112);
            if (_r.isSupported) {
                return (StringBuilder) _r.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        // The host string is appended verbatim after '://'. Every path in this class starts with
        // '/', so a resolved host ending in a slash would produce '//'.
        String hostStr = KuwoHost.resolveHost(host);
        if(shouldUseHttps(type)) {
            sb.append("https://");
        } else {
            sb.append("http://");
        }
        // No separator is inserted here, so the host sits directly between the scheme and the path
        // the caller appends next.
        sb.append(hostStr);
        return sb;
    }

    /**
     * Same VIP host as getCarPayFaqUrl, but because this goes through buildHostUrl, its scheme
     * follows isHttpsEnabled() instead of being fixed to http.
     */
    static String getCarPayIndexUrl() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1141] >> 0 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9129);
            if (_r.isSupported) {
                return (String) _r.result;
            }
        }
        // The result ends in '?', unlike the FAQ page, so the caller appends query parameters to
        // it.
        return buildHostUrl(KuwoHost.Host.VIP).append("/Car_Pay/index.html?").toString();
    }

    /**
     * Private base shared by every getter that uses an /openapi/v1/... path. It returns the
     * builder unfinished so that each caller appends its own path before calling toString().
     */
    private static StringBuilder getWapiBase() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1143] >> 2 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9147);
            if (_r.isSupported) {
                return (StringBuilder) _r.result;
            }
        }
        // Unproxied, this is the WAPI host with a type-3 scheme. Proxying this one method changes
        // all the openapi getters at once.
        return buildHostUrl(KuwoHost.Host.WAPI);
    }

    /**
     * Private base for the /api/bd/... and /api/internal/... getters on the WBD host. Proxying it
     * changes those getters together, but not the ones that call buildHostUrl(Host.WBD) directly
     * or go through FmRadioUrls.getFmBase.
     */
    private static StringBuilder getWbdBase() {
        byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
        if (_b != null && (_b[1142] >> 5 & 0x1) > 0) {
            com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9142);
            if (_r.isSupported) {
                return (StringBuilder) _r.result;
            }
        }
        // Returns the same host and scheme as FmRadioUrls.getFmBase when neither is proxied; the
        // two differ only in their switch bit and proxy id.
        return buildHostUrl(KuwoHost.Host.WBD);
    }

    /**
     * Getters for the /openapi/v1/car/lazy/childmodel/ endpoints. All five append their path to
     * getWapiBase(), so they share its host and scheme.
     */
    static class CarChildModelUrls {
        static String getAllClassifyUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1133] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9072);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            // As a static nested class, this can call the outer class's private getWapiBase
            // directly.
            return getWapiBase().append("/openapi/v1/car/lazy/childmodel/getAllClassify?").toString();
        }

        /**
         * Index endpoint of the same childmodel group; it differs from the other four only in the
         * last path segment.
         */
        static String getChildModelIndexUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1133] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9066);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/childmodel/index?").toString();
        }

        /**
         * Album-list endpoint in the childmodel group, on the WAPI host.
         */
        static String getAlbumListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1135] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9086);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/childmodel/getAlbumList?").toString();
        }

        /**
         * Rank-title endpoint; its path sits beside getRankDataUrl's under the same childmodel
         * prefix.
         */
        static String getRankTitleUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1134] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9076);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/childmodel/getRankTitle?").toString();
        }

        /**
         * Rank-data endpoint in the childmodel group, again built on getWapiBase().
         */
        static String getRankDataUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1135] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9081);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/childmodel/getRankData?").toString();
        }
    }

    /**
     * Radio and news getters on the WBD host. All of them go through this class's own getFmBase
     * rather than getWbdBase, so proxying getWbdBase does not reach these URLs.
     */
    static class FmRadioUrls {
        static String getCollectStatusUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1125] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9002);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/fmradio/collect_status?").toString();
        }

        /**
         * Playlist-music query endpoint. Although it sits in this class, its /api/bd/playlist/
         * path matches the style of the PlaylistUrls getters.
         */
        static String getPlaylistMusicQueryUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1128] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9029);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/bd/playlist/music/query?").toString();
        }

        /**
         * News-location endpoint under /api/bd/book/news/.
         */
        static String getNewsLocationUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1127] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9017);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/bd/book/news/location?").toString();
        }

        /**
         * Location-news endpoint. Unproxied, getLocationNewsAltUrl returns this same string; the
         * two differ only in their switch bit and proxy id.
         */
        static String getLocationNewsUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1127] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9020);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/bd/book/news/locationNews?").toString();
        }

        /**
         * Category-news endpoint, the companion of getNewsCategoryUrl, which has the category path
         * without 'News'.
         */
        static String getCategoryNewsUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1126] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9013);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/bd/book/news/categoryNews?").toString();
        }

        /**
         * News-category endpoint on the WBD host through getFmBase.
         */
        static String getNewsCategoryUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1125] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9008);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/bd/book/news/category?").toString();
        }

        /**
         * Collect endpoint. Unproxied, getFmCollectAltUrl builds exactly the same string; only
         * their proxy hooks differ.
         */
        static String getFmCollectUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1124] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8997);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/fmradio/collect?").toString();
        }

        /**
         * Shares its fallback path with getFmCollectUrl, so the two results can differ only
         * through proxying.
         */
        static String getFmCollectAltUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1125] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9004);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/fmradio/collect?").toString();
        }

        /**
         * Ends in '/' rather than '?': the string is a path prefix, not a query prefix.
         */
        static String getFmRadioInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1123] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8990);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/fmradio/radio_info/").toString();
        }

        /**
         * Also ends in '/', like getFmRadioInfoUrl, so what follows continues the path rather than
         * starting a query.
         */
        static String getFmRadioDateListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1124] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8993);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/fmradio/radio_date_list/").toString();
        }

        /**
         * Private to FmRadioUrls, but the outer class and its other nested classes can still call
         * it, as Java allows within one top-level class. Each unproxied call returns a fresh
         * builder from buildHostUrl.
         */
        private static StringBuilder getFmBase() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1123] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8988);
                if (_r.isSupported) {
                    return (StringBuilder) _r.result;
                }
            }
            // Resolves the WBD host, the same one getWbdBase uses, but through a separately
            // switched proxy hook.
            return buildHostUrl(KuwoHost.Host.WBD);
        }

        /**
         * Playlist-update endpoint under /api/bd/playlist/, reached through getFmBase.
         */
        static String getPlaylistUpdateUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1128] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9026);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/bd/playlist/update?").toString();
        }

        /**
         * Unproxied, this yields the same URL as getLocationNewsUrl.
         */
        static String getLocationNewsAltUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1127] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9023);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFmBase().append("/api/bd/book/news/locationNews?").toString();
        }
    }

    /**
     * Three playlist and music getters, each appending its path to getWbdBase().
     */
    static class PlaylistUrls {
        static String getPlaylistGeneralUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1120] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8961);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/general?").toString();
        }

        /**
         * Playlist-music refresh endpoint on the WBD host.
         */
        static String getPlaylistMusicRefreshUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1120] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8965);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/music/refresh?").toString();
        }

        /**
         * Music-pause endpoint; its path sits under /api/bd/music/ even though the getter is
         * grouped with the playlist getters.
         */
        static String getMusicPauseUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1120] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8967);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/pause?").toString();
        }
    }

    /**
     * Holds the one getter that uses the CLOUD_OLD host.
     */
    static class CloudPlaylistUrls {
        /**
         * Calls buildHostUrl directly, so its scheme follows isHttpsEnabled() like the other
         * host-based URLs.
         */
        static String getCloudPlaylistUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1121] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8969);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.CLOUD_OLD).append("/pl.svc?").toString();
        }
    }

    /**
     * Like-related getters, all built on getWbdBase() with /api/bd/album/ or /api/bd/music/ paths.
     */
    static class LikeUrls {
        static String getAlbum501Url() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1157] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9264);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/album/501?").toString();
        }

        /**
         * Extends the getAlbum501Url path with /music, under the same WBD base.
         */
        static String getAlbum501MusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1157] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9258);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/album/501/music?").toString();
        }

        /**
         * Music-like endpoint; getMusicIsLikeUrl and getMusicLikeListUrl are its siblings under
         * /api/bd/music/.
         */
        static String getMusicLikeUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1156] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9252);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/like?").toString();
        }

        /**
         * Returns the islike path under /api/bd/music/ with a trailing '?'.
         */
        static String getMusicIsLikeUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1151] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9214);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/islike?").toString();
        }

        /**
         * Like-list endpoint, built on the WBD base like the rest of this class.
         */
        static String getMusicLikeListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1156] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9249);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/likelist?").toString();
        }
    }

    /**
     * The largest group of getters. Most append /api/bd/... or /api/internal/... to getWbdBase(),
     * several use /openapi/v1/car/... on getWapiBase(), and a few call buildHostUrl directly for
     * the GXH2, MUSIC_PAY and VIP1 hosts.
     */
    static class MusicApiUrls {
        /**
         * Car scene list, under /openapi/v1/car/ on the WAPI host.
         */
        static String getCarSceneListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1149] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9196);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/scene/list?").toString();
        }

        /**
         * Car playlist-info list, on getWapiBase().
         */
        static String getCarPlaylistInfoListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1147] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9183);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/playlistInfo/list?").toString();
        }

        /**
         * Unproxied, this returns the same string as getSearchByKeywordV2Url; the two differ only
         * in their switch bit and proxy id.
         */
        static String getSearchByKeywordUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1136] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9094);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/searchByKeyword?").toString();
        }

        /**
         * Hot-keyword endpoint on the WBD host. It is separate from FrontSearchUrls.getHotWordUrl,
         * which uses the API2496 host.
         */
        static String getHotKeywordUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1147] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9180);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/hot_keyword?").toString();
        }

        /**
         * Digest album detail under /openapi/v1/car/lazy/; compare getCarDigestAlbumListUrl, which
         * lacks the /detail segment.
         */
        static String getCarDigestAlbumDetailUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1150] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9201);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/digest/album/detail?").toString();
        }

        /**
         * Album-info endpoint on the WBD base. FrontSearchUrls.getAlbumInfoFrontUrl is the API2496
         * counterpart.
         */
        static String getAlbumInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1161] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9289);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/album/album_info?").toString();
        }

        /**
         * Artist-info endpoint under /api/bd/artist/.
         */
        static String getArtistInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1158] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9268);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/artist/artist_info?").toString();
        }

        /**
         * Playlist lookup by pid, on the WBD base.
         */
        static String getPlaylistByPidUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1158] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9270);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/get_playlist_by_pid?").toString();
        }

        /**
         * Unproxied, this yields the same URL as getMusicByPidUrl, because both append
         * /api/bd/playlist/getMusicByPid? to getWbdBase().
         */
        static String getPlaylistMusicByPidUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1132] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9062);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/getMusicByPid?").toString();
        }

        /**
         * Lyric endpoint on the WBD host.
         */
        static String getLyricUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1161] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9293);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/get_lyric?").toString();
        }

        /**
         * Returns the query_music_all path under /api/bd/music/.
         */
        static String getQueryAllMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1158] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9265);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/query_music_all?").toString();
        }

        /**
         * Radio list, on the WBD base; getRadioMusicUrl and getRadioSearchUrl share the
         * /api/bd/radio/ prefix.
         */
        static String getRadioListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1142] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9139);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/radio/list?").toString();
        }

        /**
         * Radio-music endpoint on getWbdBase().
         */
        static String getRadioMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1141] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9134);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/radio/music?").toString();
        }

        /**
         * Uses the GXH2 host through buildHostUrl instead of a shared base, so proxying getWbdBase
         * or getWapiBase does not affect it.
         */
        static String getNewRadioUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1149] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9194);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.GXH2).append("/newradio.nr?").toString();
        }

        /**
         * Playlist recommendation endpoint on the WBD host.
         */
        static String getPlaylistRecommendUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1146] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9173);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/recommend?").toString();
        }

        /**
         * Digest album list under /openapi/v1/car/lazy/digest/, on the WAPI host.
         */
        static String getCarDigestAlbumListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1150] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9205);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/digest/album?").toString();
        }

        /**
         * Scene endpoint; this path is /api/bd/scene on the WBD host, unlike getCarSceneListUrl,
         * which is on WAPI.
         */
        static String getSceneUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1157] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9262);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/scene?").toString();
        }

        /**
         * Album search under /api/bd/album/.
         */
        static String getSearchAlbumUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1162] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9298);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/album/search_album?").toString();
        }

        /**
         * Artist search under /api/bd/artist/ on the WBD base.
         */
        static String getSearchArtistUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1137] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9101);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/artist/search_artist?").toString();
        }

        /**
         * searchDirect endpoint, placed under /api/bd/recommend/ rather than under a search
         * prefix.
         */
        static String getSearchDirectUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1154] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9233);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/searchDirect?").toString();
        }

        /**
         * Accurate music search, next to the plain getSearchMusicUrl path.
         */
        static String getSearchMusicAccurateUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1137] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9103);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/search_music_accurate?").toString();
        }

        /**
         * Plain music search under /api/bd/music/.
         */
        static String getSearchMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1138] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9106);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/search_music?").toString();
        }

        /**
         * Radio search on the WBD base.
         */
        static String getRadioSearchUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1136] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9096);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/radio/search?").toString();
        }

        /**
         * Playlist search by key under /api/bd/playlist/.
         */
        static String getPlaylistSearchByKeyUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1140] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9121);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/search_by_key?").toString();
        }

        /**
         * Shares its fallback path with getSearchByKeywordUrl, so the two results can differ only
         * through proxying.
         */
        static String getSearchByKeywordV2Url() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1158] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9272);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/searchByKeyword?").toString();
        }

        /**
         * Similar-music endpoint on the WBD host.
         */
        static String getSimilarMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1133] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9065);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/music/similar_music?").toString();
        }

        /**
         * Album-music endpoint; compare getAlbumInfoUrl under the same /api/bd/album/ prefix.
         */
        static String getAlbumMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1141] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9131);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/album/music?").toString();
        }

        /**
         * Playlist lookup by tagId on the WBD base.
         */
        static String getPlaylistByTagIdUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1155] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9243);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/get_playlist_by_tagId?").toString();
        }

        /**
         * Calls buildHostUrl(Host.MUSIC_PAY) directly; unproxied, it equals getMusicPayUrl in the
         * outer class.
         */
        static String getMusicPayHostUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1151] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9212);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.MUSIC_PAY).append("/music.pay?").toString();
        }

        /**
         * Sound-scene list under /openapi/v1/car/soundScene/ on the WAPI host.
         */
        static String getSoundSceneListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1145] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9165);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/soundScene/sceneList?").toString();
        }

        /**
         * Full bang list; the other bang getters use the same /api/bd/bang/ prefix.
         */
        static String getAllBangListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1156] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9255);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/bang/allBangList?").toString();
        }

        /**
         * Artist subscribe endpoint on the WBD base.
         */
        static String getSubscribeArtistUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1145] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9162);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/artist/subscribeArtist?").toString();
        }

        /**
         * Artist-album endpoint under /api/bd/artist/.
         */
        static String getArtistAlbumUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1146] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9176);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/artist/artist_album?").toString();
        }

        /**
         * tryToken sits under the same /openapi/v1/car/lazy/pay/switch/ prefix as the ConfigUrls
         * pay-switch getters.
         */
        static String getTryTokenUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1144] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9157);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/pay/switch/tryToken?").toString();
        }

        /**
         * Artist-music endpoint on getWbdBase().
         */
        static String getArtistMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1140] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9126);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/artist/artist_music?").toString();
        }

        /**
         * Vinyl info under /openapi/v1/car/lazy/. FrontSearchUrls.getVinylListUrl and
         * getVinylCollectionUrl use /openapi/v1/car/vinyl/ without /lazy.
         */
        static String getVinylInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1135] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9087);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/vinyl/info?").toString();
        }

        /**
         * Artist-classify endpoint on the WBD host.
         */
        static String getArtistClassifyUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1144] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9153);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/artist/artist_classify?").toString();
        }

        /**
         * User VIP info, under /api/bd/user/ on the WBD base.
         */
        static String getUserVipInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1162] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9302);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/user/getUserVipInfo?").toString();
        }

        /**
         * Unproxied, this equals getBangInfoAltUrl, because both append /api/bd/bang/bang_info? to
         * getWbdBase().
         */
        static String getBangInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1156] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9250);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/bang/bang_info?").toString();
        }

        /**
         * VIP-zone endpoint under /api/bd/recommend/.
         */
        static String getVipZoneUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1159] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9275);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/vip_zone?").toString();
        }

        /**
         * Bang list on the WBD base; compare getAllBangListUrl.
         */
        static String getBangListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1143] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9146);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/bang/bang_list?").toString();
        }

        /**
         * Category list for the VIP zone, next to getVipZoneUrl under /api/bd/recommend/.
         */
        static String getVipZoneCategoryListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1159] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9277);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/vipzone_category_list?").toString();
        }

        /**
         * Same fallback string as getBangInfoUrl, with separate proxy hooks.
         */
        static String getBangInfoAltUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1143] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9150);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/bang/bang_info?").toString();
        }

        /**
         * Zone info by tagId under /openapi/v1/car/modelContent/ on the WAPI host.
         */
        static String getZoneInfoByTagIdUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1136] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9089);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/modelContent/queryZoneInfoByTagId?").toString();
        }

        /**
         * carRec endpoint under /api/bd/recommend/.
         */
        static String getCarRecUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1152] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9223);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/carRec?").toString();
        }

        /**
         * Uses the /api/internal/bd/ prefix rather than /api/bd/, still on the WBD base.
         */
        static String getInternalZoneUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1152] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9222);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/internal/bd/zone?").toString();
        }

        /**
         * Uses the VIP1 host through buildHostUrl, with a /vip_adv/v2/ path, so it is independent
         * of the shared WBD and WAPI bases.
         */
        static String getVipCarSongListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1134] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9079);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.VIP1).append("/vip_adv/v2/vipzone/carSongList?").toString();
        }

        /**
         * Playlist classify-tag endpoint on the WBD host.
         */
        static String getClassifyTagUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1146] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9171);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/classify_tag?").toString();
        }

        /**
         * getPlays lives under /api/internal/bd/, like getInternalZoneUrl.
         */
        static String getPlaysUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1148] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9192);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/internal/bd/getPlays?").toString();
        }

        /**
         * Singer-type list under /openapi/v1/car/ on the WAPI host.
         */
        static String getSingerTypeListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1148] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9187);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/singerType/list?").toString();
        }

        /**
         * Album-like endpoint under /api/bd/album/.
         */
        static String getAlbumLikeUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1161] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9292);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/album/like?").toString();
        }

        /**
         * like_playlist endpoint under /api/bd/playlist/.
         */
        static String getLikePlaylistUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1158] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9267);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/like_playlist?").toString();
        }

        /**
         * Collect status under /api/bd/user/. It differs from FmRadioUrls.getCollectStatusUrl in
         * both path and base builder.
         */
        static String getCollectStatusV2Url() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1151] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9216);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/user/collectStatus?").toString();
        }

        /**
         * gxh_mc endpoint under /api/bd/recommend/; getGxhHotUrl and getGxhReviewUrl share the
         * gxh_ prefix.
         */
        static String getGxhMcUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1160] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9281);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/gxh_mc?").toString();
        }

        /**
         * gxh_hot endpoint on the WBD base.
         */
        static String getGxhHotUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1160] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9288);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/gxh_hot?").toString();
        }

        /**
         * Daily music, under /api/bd/playlist/ rather than /api/bd/recommend/.
         */
        static String getDailyMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1159] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9279);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/dailyMusic?").toString();
        }

        /**
         * gxh_review endpoint under /api/bd/recommend/.
         */
        static String getGxhReviewUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1160] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9284);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/gxh_review?").toString();
        }

        /**
         * Daily new songs under /api/bd/recommend/.
         */
        static String getDailyNewSongsUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1157] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9259);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/recommend/dailyNewSongs?").toString();
        }

        /**
         * getBangInfo path, spelled differently from the bang_info path used by getBangInfoUrl.
         */
        static String getBangInfoV3Url() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1139] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9118);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/bang/getBangInfo?").toString();
        }

        /**
         * Detail variant of getMusicByPidUrl under /api/bd/playlist/.
         */
        static String getMusicByPidDetailUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1139] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9114);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/getMusicByPidDetail?").toString();
        }

        /**
         * Same fallback string as getPlaylistMusicByPidUrl, with a separate proxy switch and id.
         */
        static String getMusicByPidUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1138] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9111);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/playlist/getMusicByPid?").toString();
        }

        /**
         * Hi-res zone under /openapi/v1/car/lazy/ on the WAPI host.
         */
        static String getHiresZoneUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1135] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9085);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/hires/zone?").toString();
        }
    }

    /**
     * Two purchase-related getters on different hosts: one via getWbdBase and one via buildHostUrl
     * on VIP.
     */
    static class ShoppingUrls {
        /**
         * Shopping endpoint under /api/bd/user/ on the WBD base.
         */
        static String getShoppingUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1130] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9045);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/user/shopping?").toString();
        }

        /**
         * VIP host with a /vehicle/ path, like getVehicleMergeUrl in the outer class.
         */
        static String getVehicleVipInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1131] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9056);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.VIP).append("/vehicle/vipinfo?").toString();
        }
    }

    /**
     * Video getters, all appending /api/bd/video/... to getWbdBase().
     */
    static class VideoUrls {
        /**
         * MV list by mid, on the WBD base.
         */
        static String getMvListByMidUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1131] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9051);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/video/mvListByMid?").toString();
        }

        /**
         * Video-info endpoint under /api/bd/video/.
         */
        static String getVideoInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1132] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9059);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/video/info?").toString();
        }

        /**
         * Video-like endpoint on the WBD base.
         */
        static String getVideoLikeUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1129] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9034);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/video/like?").toString();
        }

        /**
         * Video feed under /api/bd/video/.
         */
        static String getVideoFeedUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1130] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9043);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/video/feed?").toString();
        }

        /**
         * Video search, separate from the music and radio search getters.
         */
        static String getVideoSearchUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1129] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9037);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/video/search?").toString();
        }

        /**
         * mvUrl endpoint on the WBD base.
         */
        static String getMvUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1129] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9040);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/video/mvUrl?").toString();
        }
    }

    /**
     * Holds a single getter for an /openapi/v1/tingshu/ path, which has no /car/ segment.
     */
    static class TingshuUrls {
        static String getTingshuDataListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1141] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9136);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/tingshu/change/dataList?").toString();
        }
    }

    /**
     * Startup and configuration getters spread over the VIP1 host, direct WBD host builds,
     * getWbdBase and getWapiBase, so no single base proxy covers the whole group.
     */
    static class ConfigUrls {
        /**
         * VIP1 host with a /vip/v2/ path, built through buildHostUrl.
         */
        static String getSysInfoUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1125] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9006);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.VIP1).append("/vip/v2/sysinfo?").toString();
        }

        /**
         * Builds the WBD host through buildHostUrl directly, so proxying getWbdBase leaves it
         * unchanged.
         */
        static String getFeedbackQrcodeUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1127] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9018);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.WBD).append("/api/bd/feedback/qrcode?").toString();
        }

        /**
         * Also a direct WBD build, under /api/bd/startup/config/.
         */
        static String getLimitedExemptionUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1127] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9022);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return buildHostUrl(KuwoHost.Host.WBD).append("/api/bd/startup/config/limitedExemption?").toString();
        }

        /**
         * Pay switch on the WAPI host. payBar, try, voiceTip and MusicApiUrls.getTryTokenUrl
         * extend this same path.
         */
        static String getPaySwitchUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1123] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8986);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/pay/switch?").toString();
        }

        /**
         * payBar variant under the pay-switch path.
         */
        static String getPaySwitchPayBarUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1123] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8989);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/pay/switch/payBar?").toString();
        }

        /**
         * try variant under the pay-switch path on the WAPI host.
         */
        static String getPaySwitchTryUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1121] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8976);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/pay/switch/try?").toString();
        }

        /**
         * Card-config endpoint under /openapi/v1/car/lazy/.
         */
        static String getGxhCardConfigUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1125] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9001);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/gxhcardconfig?").toString();
        }

        /**
         * Strong-login config on the WBD base.
         */
        static String getStrongLoginConfigUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1126] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9014);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/bd/strong/login/config?").toString();
        }

        /**
         * voiceTip variant under the pay-switch path.
         */
        static String getVoiceTipUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1122] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8981);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/lazy/pay/switch/voiceTip?").toString();
        }
    }

    /**
     * Getters for /front/... paths on the API2496 host, plus two vinyl getters that use
     * getWapiBase instead.
     */
    static class FrontSearchUrls {
        /**
         * Unlike the outer bases, this builder is package-private rather than private, so other
         * classes in the package can obtain the unfinished builder and append their own paths.
         */
        static StringBuilder getFrontBaseBuilder() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1115] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8921);
                if (_r.isSupported) {
                    return (StringBuilder) _r.result;
                }
            }
            // Resolves the API2496 host with a type-3 scheme through buildHostUrl.
            return buildHostUrl(KuwoHost.Host.API2496);
        }

        /**
         * Album-by-artist endpoint under /front/album/.
         */
        static String getAlbumByArtistUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1117] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8941);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/album/albumbyartist?").toString();
        }

        /**
         * Artist search under /front/search/.
         */
        static String getFrontSearchArtistUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1116] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8936);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/search/artist?").toString();
        }

        /**
         * Album search under /front/search/ on the API2496 host.
         */
        static String getFrontSearchAlbumUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1115] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8927);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/search/searchAlbum?").toString();
        }

        /**
         * searchArtist variant, next to the lowercase /front/search/artist path of
         * getFrontSearchArtistUrl.
         */
        static String getFrontSearchArtistByNameUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1115] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8925);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/search/searchArtist?").toString();
        }

        /**
         * Hot-word getter on the API2496 host, built from getFrontBaseBuilder().
         */
        static String getHotWordUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1116] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8934);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/search//front/search/hotword?").toString();
        }

        /**
         * Music search under /front/search/.
         */
        static String getFrontSearchMusicUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1116] >> 1 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8930);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/search/searchmusic?").toString();
        }

        /**
         * Radio style endpoint under /front/radio/.
         */
        static String getRadioNewStyleUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1117] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8943);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/radio/newStyle?").toString();
        }

        /**
         * Album style under /front/album/.
         */
        static String getAlbumStyleUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1118] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8945);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/album/albumstyle?").toString();
        }

        /**
         * Album info under /front/album/ on the API2496 host.
         */
        static String getAlbumInfoFrontUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1118] >> 5 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8950);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getFrontBaseBuilder().append("/front/album/albuminfo?").toString();
        }

        /**
         * Grouped here, but it uses getWapiBase() and an /openapi/v1/car/vinyl/ path, not the
         * front builder.
         */
        static String getVinylListUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1119] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8953);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/vinyl/list?").toString();
        }

        /**
         * Vinyl collection on the WAPI host, like getVinylListUrl.
         */
        static String getVinylCollectionUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1119] >> 4 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 8957);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWapiBase().append("/openapi/v1/car/vinyl/collection?").toString();
        }
    }

    /**
     * Login and account getters. Most build on getLoginBase, whose host depends on
     * isHttpsEnabled(); two use getWbdBase.
     */
    static class LoginUrls {
        static String getAutoLoginUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1126] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9015);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            // The string ends with 'q=', so the caller's value becomes the q parameter directly;
            // f=ar is fixed in the path.
            return getLoginBase().append("/US_NEW/vendor/login/auto_login?f=ar&q=").toString();
        }

        /**
         * Same form as the auto-login URL, with the login_kw path.
         */
        static String getKwLoginUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1127] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9019);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getLoginBase().append("/US_NEW/vendor/login_kw?f=ar&q=").toString();
        }

        /**
         * SMS login, under the same vendor prefix and ending in q=.
         */
        static String getSmsLoginUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1128] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9027);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getLoginBase().append("/US_NEW/vendor/login_sms?f=ar&q=").toString();
        }

        /**
         * SMS sending endpoint; like the other login getters, it ends in q= for the caller's
         * value.
         */
        static String getSendSmsUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1127] >> 7 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9024);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getLoginBase().append("/US_NEW/vendor/send_sms?f=ar&q=").toString();
        }

        /**
         * Picks the host by isHttpsEnabled() and then builds it through buildHostUrl, which
         * consults the same flag for the scheme.
         */
        private static StringBuilder getLoginBase() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1126] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9012);
                if (_r.isSupported) {
                    return (StringBuilder) _r.result;
                }
            }
            if(isHttpsEnabled() ) {
                return buildHostUrl(KuwoHost.Host.LOGIN);
            } else {
                return buildHostUrl(KuwoHost.Host.AR_LOGIN);
            }
        }

        /**
         * Logout URL, also ending in q= for the caller's value.
         */
        static String getLogoutUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1129] >> 0 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9033);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getLoginBase().append("/US_NEW/vendor/login/logout?f=ar&q=").toString();
        }

        /**
         * vuser path ending in '?', unlike the other login getters, which end in q=.
         */
        static String getVUserUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1125] >> 6 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9007);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getLoginBase().append("/US_NEW/vendor/vuser?").toString();
        }

        /**
         * The path has no trailing '?', so the result is the bare endpoint.
         */
        static String getAccountBindUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1130] >> 3 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9044);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            // The qualified ApiUrls.getWbdBase() names the same private builder that the
            // unqualified calls use.
            return ApiUrls.getWbdBase().append("/api/bd/account/bind").toString();
        }

        /**
         * Token decryption under /api/internal/bd/, built on the WBD base rather than on the login
         * host.
         */
        static String getDecryptTokenUrl() {
            byte[] _b = com.tencent.qqmusic.sword.SwordSwitches.switches1;
            if (_b != null && (_b[1129] >> 2 & 0x1) > 0) {
                com.tencent.qqmusic.sword.SwordProxyResult _r = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, null, 9035);
                if (_r.isSupported) {
                    return (String) _r.result;
                }
            }
            return getWbdBase().append("/api/internal/bd/decrypt_token?").toString();
        }
    }
}
