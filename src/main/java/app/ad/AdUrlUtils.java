/*
 * Builds the request URLs for ad slots, free-mode endpoints, configuration lookups and ad show or
 * click logging, plus a signed free-mode H5 page URL. Each method first checks one bit in a shared
 * switch table and, when it is set, returns whatever the patch proxy supplies; otherwise it
 * assembles the URL from a base URL, shared query fragments and the current device and user state.
 * buildParamUrl routes a request object to the matching builder. Most builders append
 * buildCommonParams, while the two config builders append an encoded user JSON through
 * createWAPIParam. In the test environment the production host is swapped for the test host only
 * after the whole URL is built.
 */
package app.ad;

import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.config.KuwoUrl$UrlDef;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.WapiUtils;
import cn.zenrevik.base.util.OperatorUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.commercialization.api.params.AdFocusPicParam;
import cn.zenrevik.commercialization.api.params.AdKaipingParam;
import cn.zenrevik.commercialization.api.params.AdPendantParam;
import cn.zenrevik.commercialization.api.params.AdPopupParam;
import cn.zenrevik.commercialization.api.params.AdSearchHistoryParam;
import cn.zenrevik.commercialization.api.params.AdSearchParam;
import cn.zenrevik.commercialization.api.params.FreeModeLastCountParam;
import cn.zenrevik.commercialization.api.params.FreeModeSettingParam;
import cn.zenrevik.commercialization.api.params.FreeModeSurplusTimeParam;
import cn.zenrevik.commercialization.api.params.FreeModeSwitchParam;
import cn.zenrevik.commercialization.api.params.FreeModeTokenStatusParam;
import cn.zenrevik.commercialization.api.params.SpectrumConfigParam;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.player.KwToolJNI;
import cn.zenrevik.unkeep.base.http.HttpSupport;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ad.AdInfo;
import app.cgi.BaseCgiRequest;
import app.prefs2.MultiProcessPrefs;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stateless holder of static URL builders with no fields beyond host and tag constants, so every
 * result is recomputed from the current device, user and app state on each call.
 */
public class AdUrlUtils {
    private static final String TAG = "AdUrlManagerUtils";
    /**
     * Swapped in for AD_HOST in the ad-slot URLs when KwApp reports the test environment.
     */
    private static final String TEST_AD_HOST = "ads-test.example";
    public static final String AD_HOST = "ads.example";
    /**
     * Base of the show and click log URL; it is used unchanged in both environments.
     */
    private static final String LOG_SERVER = "http://log.example";
    /**
     * Swapped in for WAPI_HOST in the free-mode and config URLs when running in the test
     * environment.
     */
    private static final String TEST_WAPI_HOST = "api-test.example";
    public static final String WAPI_HOST = "api.example";
    /**
     * Host of the free-mode H5 page; it is never swapped, because the test page is chosen by a
     * path prefix instead.
     */
    public static final String H5_HOST = "h5.example";

    /**
     * Returns a query fragment that starts with '&' and is meant to follow other parameters. It
     * carries province and city, network type, empty latitude and longitude, screen size and SIM
     * operator.
     */
    public static String buildDeviceParams() {
        // Hotfix hook: a loaded patch may supply the result instead
        byte[] switches = SwordSwitches.switches1;
        // The shift and mask read a single bit of one byte. The proxy is consulted only when that
        // bit is set, and only a supported result cuts the method short.
        if (switches != null && (switches[741] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 5929);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String city = null;
        String province = null;
        // Spaces are stripped from the whole fragment, because values such as the network type
        // name and the operator are inserted as they are, with no URL encoding.
        return removeSpaces("&province=" + province + "&city=" + city + "&net_type=" + NetworkStateUtil.getNetTypeName() + "&latitude=&longtitude=&width=" + DeviceUtils.screenWidth + "&height=" + DeviceUtils.screenHeight + "&operator=" + OperatorUtils.getSimOperator(KwApp.getInstance().getApplicationContext()));
    }

    /**
     * Builds the hide-ad URL. When withUserInfo is false, withDeviceParams is ignored and only
     * cid, isCar and apiversion follow the base URL.
     */
    public static String buildShieldInfoUrl(boolean withUserInfo, boolean withDeviceParams) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[742] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(withUserInfo), Boolean.valueOf(withDeviceParams)}, null, 5939);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String url = KuwoUrl$UrlDef.HIDEAD_URL.getUrl();
        int bindType = UserInfoManager.getUserInfo().getBindType();
        StringBuilder sb = new StringBuilder();
        // No separator is added after the base URL, so the first parameter, either ver= or &cid=,
        // joins directly onto whatever the base URL ends with.
        sb.append(url);
        if (withUserInfo) {
            sb.append("ver=");
            sb.append(DeviceUtils.clientVersion);
            sb.append("&src=");
            sb.append(DeviceUtils.installSource);
            sb.append("&appuid=");
            sb.append(DeviceUtils.getAppUid());
            sb.append("&devicetype=");
            sb.append(Build.DEVICE);
            sb.append("&firstdate=");
            // On the very first call, getFirstRecordDate may write today's date to config as a
            // side effect.
            sb.append(getFirstRecordDate());
            sb.append("&clientip=");
            sb.append(DeviceUtils.clientIp);
            sb.append("&loginUid=");
            sb.append(bindType);
            if (withDeviceParams) {
                sb.append(buildDeviceParams());
            }
        }
        sb.append("&cid=");
        sb.append(DeviceUtils.getUniqueId());
        sb.append("&isCar=car");
        sb.append("&apiversion=9");
        // The log shows the URL before spaces are removed, so it can differ from the returned
        // string, for example when Build.DEVICE contains a space.
        KwLegacyLog.traceLegacy(TAG, "buildShieldInfoUrl: " + sb.toString());
        return removeSpaces(sb.toString());
    }

    /**
     * Turns the JSON payload into a query fragment through WapiUtils, using the current HTTP host
     * name and user agent. Both callers append the result straight after their base URL.
     */
    private static String createWAPIParam(String data) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[757] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 6059);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The data holds the login session id, so it is not written to the log
        KwLegacyLog.traceLegacy(TAG, "createWAPIParam");
        return WapiUtils.createParam(data, HttpSupport.getHostName(), HttpSupport.getUserAgent());
    }

    /**
     * Appends a millisecond kw_timestamp to the URL, then a kw_sign computed natively over the
     * timestamped URL and the optional sign data.
     */
    public static String signUrl(String url, byte[] signData) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[752] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{url, signData}, null, 6019);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuffer stringBuffer = new StringBuffer(url);
        try {
            String timestampParam = "kw_timestamp=" + System.currentTimeMillis();
            // Picks the separator: a URL ending in '?' or '&' takes the timestamp directly, one
            // already containing '?' gets '&', and any other gets '?'. For example, '/p' becomes
            // '/p?kw_timestamp=T' and '/p?a=1' becomes '/p?a=1&kw_timestamp=T'.
            if (url.endsWith("?") || url.endsWith("&")) {
                stringBuffer.append(timestampParam);
            } else {
                stringBuffer.append(url.contains("?") ? "&" : "?");
                stringBuffer.append(timestampParam);
            }

            // The signature covers the timestamp, so each call yields a different sign. signData
            // bytes are decoded with the platform default charset, and null is passed through when
            // no data is given.
            byte[] sign = signData != null ? KwToolJNI.UrlSign(KwApp.getInstance(), stringBuffer.toString(), new String(signData)) : KwToolJNI.UrlSign(KwApp.getInstance(), stringBuffer.toString(), null);
            // When the sign is null, the URL is returned carrying only the timestamp.
            if (sign != null) {
                stringBuffer.append("&kw_sign=" + new String(sign));
            }
        } catch (Exception ignored) {
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the shared query fragment for ad and free-mode URLs. It starts with 'source=' and no
     * separator, so the base URL it is appended to must end with '?' or '&' for the query to be
     * well formed.
     */
    private static String buildCommonParams() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[754] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6036);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int bindType = UserInfoManager.getUserInfo().getBindType();
        // 0: not a member, 1: member, 3: higher membership level
        int vipLevel = 1;
        // isVip is 0 when no user info is available, 3 when the user is online, and 1 otherwise.
        // Availability is checked first, so an unavailable user gets 0 even if online.
        if (!UserInfoManager.isAvailable()) {
            vipLevel = 0;
        } else if (UserInfoManager.isOnline()) {
            vipLevel = 3;
        }
        // installSource is sent twice, as source and as carSource. The operator here is the short
        // code from getOperatorName, whereas buildDeviceParams sends the SIM operator value.
        return "source=" + DeviceUtils.installSource + "&carSource=" + DeviceUtils.installSource + "&appuid=" + DeviceUtils.getAppUid() + "&loginUid=" + bindType + "&isVip=" + vipLevel + "&version=" + DeviceUtils.appVersion + "&kpFrom=" + DeviceUtils.kpFrom + "&from=ar&srcType=car&net_type=" + NetworkStateUtil.getNetTypeName() + "&operator=" + getOperatorName() + "&width=" + DeviceUtils.screenWidth + "&height=" + DeviceUtils.screenHeight;
    }

    /**
     * Builds the report URL for one ad. For example, adId 12 with actionType 1 gives LOG_SERVER
     * plus '/g.real?aid=12&ver=...&type=click'.
     */
    public static String buildAdLogUrl(AdInfo adInfo, int actionType) {
        String type;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[745] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{adInfo, Integer.valueOf(actionType)}, null, 5966);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(LOG_SERVER);
        UserInfo userInfo = UserInfoManager.getUserInfo();
        sb.append("/g.real?");
        sb.append("aid=");
        sb.append(adInfo.adId);
        sb.append("&ver=");
        sb.append(DeviceUtils.appVersion);
        sb.append("&carSource=");
        sb.append(DeviceUtils.installSource);
        sb.append("&src=");
        sb.append(DeviceUtils.installSource);
        sb.append("&appuid=");
        sb.append(DeviceUtils.getAppUid());
        sb.append("&loginUid=");
        sb.append(userInfo.getBindType());
        sb.append("&type=");
        // Only 0 counts as a show; every other value, negatives included, is reported as a click.
        if (actionType == 0) {
            type = "show";
        } else {
            type = "click";
        }
        sb.append(type);
        // Unlike the other builders, this one applies no test-host swap and no space removal.
        KwLogManager.infoPlain(TAG, " AdLogUrl: " + sb.toString());
        return sb.toString();
    }

    /**
     * Maps the request to a builder in two steps: first the class simple name to an index, then
     * the index to a typed call with a cast. Because matching uses only the simple name, a
     * subclass of one of these param classes yields null, as does any unknown type. A null request
     * throws NullPointerException at getClass.
     */
    public static String buildParamUrl(BaseCgiRequest request) {
        int paramType;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[743] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 5948);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Picks the url builder by the request's class name
        String simpleName = request.getClass().getSimpleName();
        switch (simpleName) {
            case "FreeModeSettingParam":
                paramType = 7;
                break;
            case "FreeModeSwitchParam":
                paramType = 6;
                break;
            case "SpectrumConfigParam":
                paramType = 11;
                break;
            case "AdSearchParam":
                paramType = 4;
                break;
            case "AdSearchHistoryParam":
                paramType = 5;
                break;
            case "FreeModeSurplusTimeParam":
                paramType = 8;
                break;
            case "AdPopupParam":
                paramType = 3;
                break;
            case "FreeModeLastCountParam":
                paramType = 9;
                break;
            case "AdFocusPicParam":
                paramType = 1;
                break;
            case "AdKaipingParam":
                paramType = 0;
                break;
            case "FreeModeTokenStatusParam":
                paramType = 10;
                break;
            case "AdPendantParam":
                paramType = 2;
                break;
            default:
                paramType = -1;
                break;
        }

        // The index only links the two switches. An index of -1 falls through to the default and
        // returns null, which callers must handle.
        switch (paramType) {
            case 0:
                return buildSplashUrl((AdKaipingParam) request);
            case 1:
                return buildFocusPicUrl((AdFocusPicParam) request);
            case 2:
                return buildPendantUrl((AdPendantParam) request);
            case 3:
                return buildPopupUrl((AdPopupParam) request);
            case 4:
                return buildSearchUrl((AdSearchParam) request);
            case 5:
                return buildSearchHistoryUrl((AdSearchHistoryParam) request);
            case 6:
                return buildFreeModeSwitchUrl((FreeModeSwitchParam) request);
            case 7:
                return buildFreeModeSettingUrl((FreeModeSettingParam) request);
            case 8:
                return buildFreeModeSurplusTimeUrl((FreeModeSurplusTimeParam) request);
            case 9:
                return buildFreeModeLastCountUrl((FreeModeLastCountParam) request);
            case 10:
                return buildFreeModeTokenStatusUrl((FreeModeTokenStatusParam) request);
            case 11:
                return buildSpectrumConfigUrl((SpectrumConfigParam) request);
            default:
                return null;
        }
    }

    /**
     * The daily-recommend cover list is served by the day-recommend config url.
     */
    public static String buildDayRecommendUrl() {
        return buildDayRecommendConfigUrl();
    }

    /**
     * Builds the day-recommend config URL from its base URL plus the encoded user JSON;
     * buildDayRecommendUrl returns exactly this value.
     */
    public static String buildDayRecommendConfigUrl() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[753] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6031);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.DAY_RECOMMEND_CONFIG_URL.getUrl());
        // The payload carries the device id, install source, product name, and the stored login
        // uid and sid.
        sb.append(createWAPIParam(buildUserJson().toString()));
        // The test environment points at the test host
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(WAPI_HOST, TEST_WAPI_HOST) : sb.toString();
    }

    /**
     * Returns the stored first-use date in yyyyMMdd form, creating it on first use.
     */
    private static String getFirstRecordDate() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[756] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6053);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // An empty string is returned when nothing is stored, and that is the only case that
        // triggers a write.
        String firstDate = ConfigManager2.getString("", "first_record_date", "");
        String formatTodayCompact = new KwDate().formatTodayCompact();
        // A stored date is used if it looks like 20yyMMdd and is not in the future
        if (Pattern.compile("20\\d{6}").matcher(firstDate).matches() && firstDate.compareTo(formatTodayCompact) <= 0) {
            return firstDate;
        }
        // A non-empty value that failed the check, whether malformed or later than today, is
        // returned unchanged and is never overwritten.
        if (TextUtils.isEmpty(firstDate)) {
            ConfigManager2.putString("", "first_record_date", formatTodayCompact, false);
            firstDate = formatTodayCompact;
        }
        return firstDate;
    }

    /**
     * Focus-picture ad URL: the common params plus the request's position.
     */
    public static String buildFocusPicUrl(AdFocusPicParam adFocusPicParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[747] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(adFocusPicParam, null, 5978);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.AD_FOCUSPIC_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&position=");
        sb.append(adFocusPicParam.getPosition());
        // String.replace swaps every occurrence of AD_HOST, in parameter values as well as in the
        // host.
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(AD_HOST, TEST_AD_HOST) : sb.toString();
    }

    /**
     * Last-count URL: the common params plus uid, which repeats the appuid value already sent in
     * them.
     */
    public static String buildFreeModeLastCountUrl(FreeModeLastCountParam freeModeLastCountParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[751] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(freeModeLastCountParam, null, 6010);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.FREE_MODE_LAST_COUNT_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&uid=");
        sb.append(DeviceUtils.getAppUid());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(WAPI_HOST, TEST_WAPI_HOST) : sb.toString();
    }

    /**
     * Remaining-time URL: adds uid and the shared AdManager.accessToken as read at call time. A
     * null token is appended as the text null.
     */
    public static String buildFreeModeSurplusTimeUrl(FreeModeSurplusTimeParam freeModeSurplusTimeParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[750] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(freeModeSurplusTimeParam, null, 6006);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.FREE_MODE_SURPLUS_TIME_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&uid=");
        sb.append(DeviceUtils.getAppUid());
        sb.append("&token=");
        sb.append(AdManager.accessToken);
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(WAPI_HOST, TEST_WAPI_HOST) : sb.toString();
    }

    /**
     * Token-status URL: the same inputs as the remaining-time URL, with the token placed before
     * uid.
     */
    public static String buildFreeModeTokenStatusUrl(FreeModeTokenStatusParam freeModeTokenStatusParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[751] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(freeModeTokenStatusParam, null, 6013);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.FREE_MODE_TOKEN_STATUS_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&token=");
        sb.append(AdManager.accessToken);
        sb.append("&uid=");
        sb.append(DeviceUtils.getAppUid());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(WAPI_HOST, TEST_WAPI_HOST) : sb.toString();
    }

    /**
     * Builds the signed free-mode H5 page URL for the given status and extra-time flag.
     */
    public static String buildFreeModePageUrl(int status, boolean extraTime) {
        int entranceType;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[751] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(status), Boolean.valueOf(extraTime)}, null, 6014);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The pattern ends with '?', so signUrl appends the timestamp with no extra separator. In
        // the test environment the path gains the uat_ prefix instead of a host swap.
        String pagePattern = "https://%s/apps/%svipforcarplayv2/freeMode.html?";
        Object[] formatArgs = new Object[2];
        formatArgs[0] = H5_HOST;
        formatArgs[1] = KwApp.getInstance().isTestEnv() ? "uat_" : "";
        String pageUrl = StringUtils.format(pagePattern, formatArgs);
        boolean isDeepMode = SkinManager.getInstance().isDeepMode();
        String theme = isDeepMode ? "dark" : "light";
        // The entrance type depends only on whether free mode is currently OPEN; the two numbers
        // are sent as they are.
        if (AdManager.freeModeType == FreeModeType.OPEN) {
            entranceType = 40030;
        } else {
            entranceType = 40029;
        }
        String extraParams = StringUtils.format("&type=%s&entranceType=%s", theme, entranceType);
        byte[] signData = null;

        // The JSON becomes the sign data, so loginUid, status and extraTime are bound into the
        // signature without appearing in the URL. extraTime is sent as the string '1' or '0'.
        try {
            JSONObject json = new JSONObject();
            json.put("loginUid", UserInfoManager.getUserInfo().getBindType());
            json.put("status", status);
            String extraTimeFlag = "0";
            if (extraTime) {
                extraTimeFlag = "1";
            }
            json.put("extraTime", extraTimeFlag);
            signData = json.toString().getBytes();
        } catch (Exception ignored) {
        }
        // extraParams are appended after kw_sign, so theme and entrance type lie outside the
        // signed string. Moving them before signing would change the signature.
        return signUrl(pageUrl, signData) + extraParams;
    }

    /**
     * Splash ad URL: the base URL plus the common params only; no request fields are used.
     */
    public static String buildSplashUrl(AdKaipingParam adKaipingParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[746] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(adKaipingParam, null, 5972);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.AD_SPLASHAD_URL.getUrl());
        sb.append(buildCommonParams());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(AD_HOST, TEST_AD_HOST) : sb.toString();
    }

    /**
     * Maps the numeric operator type to a short carrier code: 1, 2 and 3 each map to one of the
     * three codes, and any other type maps to an empty string, which leaves operator= empty.
     */
    private static String getOperatorName() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[755] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6047);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int operatorType = NetworkStateUtil.getOperatorType();
        return operatorType != 1 ? operatorType != 2 ? operatorType != 3 ? "" : "CTCC" : "CUCC" : "CMCC";
    }

    /**
     * Pendant ad URL: the common params only; the param object is used just for the proxy hook.
     */
    public static String buildPendantUrl(AdPendantParam adPendantParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[747] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(adPendantParam, null, 5984);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.AD_PENDANT_URL.getUrl());
        sb.append(buildCommonParams());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(AD_HOST, TEST_AD_HOST) : sb.toString();
    }

    /**
     * Popup ad URL: the common params plus the request's position.
     */
    public static String buildPopupUrl(AdPopupParam adPopupParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[748] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(adPopupParam, null, 5987);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.AD_POPUP_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&position=");
        sb.append(adPopupParam.getPosition());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(AD_HOST, TEST_AD_HOST) : sb.toString();
    }

    /**
     * Search-history ad URL. It uses the search-result base URL, while buildSearchUrl uses the
     * search base URL; both add the position.
     */
    public static String buildSearchHistoryUrl(AdSearchHistoryParam adSearchHistoryParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[748] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(adSearchHistoryParam, null, 5992);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.AD_SEARCH_RESULT_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&position=");
        sb.append(adSearchHistoryParam.getPosition());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(AD_HOST, TEST_AD_HOST) : sb.toString();
    }

    public static String buildSearchUrl(AdSearchParam adSearchParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[752] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(adSearchParam, null, 6024);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.AD_SEARCH_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&position=");
        sb.append(adSearchParam.getPosition());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(AD_HOST, TEST_AD_HOST) : sb.toString();
    }

    /**
     * Free-mode setting URL: the common params plus uid, built like the last-count and switch URLs
     * but from its own base URL.
     */
    public static String buildFreeModeSettingUrl(FreeModeSettingParam freeModeSettingParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[750] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(freeModeSettingParam, null, 6003);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.FREE_MODE_SETTING_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&uid=");
        sb.append(DeviceUtils.getAppUid());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(WAPI_HOST, TEST_WAPI_HOST) : sb.toString();
    }

    /**
     * Spectrum config URL: uses the user JSON through createWAPIParam instead of the common
     * params, like the day-recommend config URL.
     */
    public static String buildSpectrumConfigUrl(SpectrumConfigParam spectrumConfigParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[753] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(spectrumConfigParam, null, 6027);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.SPECTRUM_CONFIG_URL.getUrl());
        sb.append(createWAPIParam(buildUserJson().toString()));
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(WAPI_HOST, TEST_WAPI_HOST) : sb.toString();
    }

    /**
     * Free-mode open/close URL; it carries only the common params and uid, and no field from the
     * request.
     */
    public static String buildFreeModeSwitchUrl(FreeModeSwitchParam freeModeSwitchParam) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[749] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(freeModeSwitchParam, null, 5999);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder(KuwoUrl$UrlDef.FREE_MODE_OPEN_CLOSE_URL.getUrl());
        sb.append(buildCommonParams());
        sb.append("&uid=");
        sb.append(DeviceUtils.getAppUid());
        return KwApp.getInstance().isTestEnv() ? sb.toString().replace(WAPI_HOST, TEST_WAPI_HOST) : sb.toString();
    }

    /**
     * Collects identity fields into a fresh JSONObject. Missing login values become empty strings
     * through the prefs defaults.
     */
    private static JSONObject buildUserJson() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[757] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6063);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            String loginUid = MultiProcessPrefs.getString("", "login_uid", "");
            String loginSid = MultiProcessPrefs.getString("", "login_sid", "");
            json.put("user", DeviceUtils.getDeviceId());
            json.put("source", DeviceUtils.installSource);
            json.put("prod", DeviceUtils.productName);
            json.put("loginUid", loginUid);
            json.put("loginSid", loginSid);
        } catch (Exception ignored) {
        }
        return json;
    }

    /**
     * Null or empty input gives an empty string, never null. Only the ASCII space character is
     * removed, not tabs or other whitespace.
     */
    public static String removeSpaces(String text) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[741] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(text, null, 5936);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(text)) {
            return text.replace(" ", "");
        }
        return "";
    }
}
