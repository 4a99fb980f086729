/*
 * Builds the JSON body for an ad request and parses ad response arrays into AdItem objects.
 * getRequestJson puts together a top-level object from several parts: a random request id, a site
 * section, and app, device and user sections. The site section is a fixed default slot when no
 * PlayListSite is given; otherwise it describes the page's tabs, songs and play list. The app,
 * device and user sections come from constants, build and screen info, network state and login
 * preferences. parseAdList walks a response array and reads each entry's InLine fields, then hands
 * the whole entry to parseCreative, parseCompanionAds and parseLyric, which each look up their own
 * sub-objects; fillCompanion fills AdMaterial fields for companions and icons. Most methods first
 * check a bit in SwordSwitches.switches1 and, when it is set and the proxy reports support, return
 * the proxied result instead of running their own body.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.os.Build;
import android.text.TextUtils;

import admodel.AdExtraInfo;
import admodel.AdItem;
import cn.zenrevik.kwmusiccar.ad.AdMaterial;
import cn.zenrevik.kwmusiccar.ad.AdResource;
import admodel.PlayListSite;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.base.utils.AppSettings;

import codec.StringEncoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs2.MultiProcessPrefs;

public class AdRequestJson {

    /**
     * Shortcut for a request with no page context, which makes getRequestJson use the default site
     * section.
     */
    public static String getDefaultRequestJson(){
        // Same gate as in the other methods with a switch check: the local body runs only when the
        // bit is clear or the proxy result is not supported.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[158] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1270);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getRequestJson(null);
    }

    /**
     * Returns the string form of an object holding id, site, app, device, user and a fixed version
     * string.
     */
    public static String getRequestJson(PlayListSite site){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[159] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(site, null, 1277);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("id", createRequestId());
            // A null site selects the fixed default ad slot; any other site is described by its
            // own tab, song list and play list fields.
            if(site == null){
                jsonObject.put("site", buildDefaultSiteJson());
            }else {
                jsonObject.put("site", buildSiteJson(site));
            }
            jsonObject.put("app", buildAppJson());
            jsonObject.put("device", buildDeviceJson());
            jsonObject.put("user", buildUserJson());
            // 版本号固定
            jsonObject.put("version", "6.2.6.10");
        }catch (Throwable e){
            // Any failure while building is caught and logged here, so the caller receives the
            // object as far as it got, e.g. only id and site if buildAppJson throws, rather than
            // an exception.
            e.printStackTrace();
            KwLogManager.error("AdJsonParse","getRequestJson exp");
        }

        return jsonObject.toString();
    }

    /**
     * 生成固定长度（16位）的随机ID
     */
    private static String createRequestId(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[161] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1289);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String uuid = UUID.randomUUID().toString();
        // UUID text is 36 characters; removing its four hyphens leaves 32 hex characters, and the
        // first 16 of them become the id.
        StringBuilder sb = new StringBuilder(uuid.replace("-",""));
        int length = sb.length();
        if(length > 16){
            return sb.substring(0,16);
        }
        for (int i = 0; i < 16 - length; i++) {
            sb.append((char)(Math.random() * 26 + 'a'));
        }
        return sb.toString();
    }

    private static JSONObject buildAppJson() throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[167] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1337);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // App identity is sent as a constant name, version, channel and install type, independent
        // of any runtime state.
        JSONObject appJson = new JSONObject();
        appJson.putOpt("name", "carplayer");
        appJson.putOpt("ver", "6.2.6.10");
        appJson.putOpt("channel", "C_APK_guanwang");
        appJson.putOpt("installType", 2);
        return appJson;
    }

    private static JSONObject buildDeviceJson() throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[165] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1324);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject deviceJson = new JSONObject();
        deviceJson.putOpt("geo", buildGeoJson());
        // Prefers the runtime client IP and falls back to the stored config value, which defaults
        // to the empty string when unset.
        String ip = AppSettings.clientIp;  //客户端ip
        if(ip == null || ip.length() <= 0){
            ip = ConfigManager2.getString("appconfig", "ipdomian_client_ip", "");
        }
        deviceJson.putOpt("ip", ip);
        deviceJson.putOpt("devicetype", 1);
        deviceJson.putOpt("make", Build.BRAND);
        deviceJson.putOpt("model", "car");
        deviceJson.putOpt("os", "android");
        deviceJson.putOpt("osv", Build.VERSION.RELEASE);
        deviceJson.putOpt("hwv", Build.HARDWARE);
        // Height is always the shorter screen side and width the longer, so a 720 by 1280 screen
        // reports h 720 and w 1280 in either orientation.
        deviceJson.putOpt("h", Math.min(DeviceUtils.screenShortSide, DeviceUtils.screenLongSide));
        deviceJson.putOpt("w", Math.max(DeviceUtils.screenShortSide, DeviceUtils.screenLongSide));
        deviceJson.putOpt("ppi", DeviceUtils.densityDpi);   //屏幕像素密度
        deviceJson.putOpt("carrier", NetworkStateUtil.getCarrierName());
        // Network names map to API codes: WIFI gives 2, 2G 4, 3G 5, 4G 6; any other name,
        // including null, leaves the string 0.
        String type_api ="0";
        String type = NetworkStateUtil.getNetworkTypeName();
        if("WIFI".equals(type)){
            type_api = "2";
        }else if ("2G".equals(type)){
            type_api = "4";
        }else if("3G".equals(type)){
            type_api = "5";
        }else if("4G".equals(type)){
            type_api = "6";
        }
        deviceJson.putOpt("connectiontype", type_api);
        // putOpt ignores a null value, so no imei key is written at all.
        deviceJson.putOpt("imei", null);
        // The MAC text is empty unless the privacy policy was agreed, and is passed through
        // StringEncoder before it is put into the request.
        String mac = StringEncoder.encode(getMacAddress());
        deviceJson.putOpt("mac", mac);
        return deviceJson;
    }

    private static JSONObject buildGeoJson() throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[166] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1333);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // The geo section is sent as an empty object unless the proxy supplies one.
        return new JSONObject();
    }

    /**
     * 获取第一个非回环的IPv4地址
     */
    public static String getLocalIpAddress() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[189] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1515);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Scans interfaces and their addresses in enumeration order and returns the first IPv4
        // address that is not loopback, skipping IPv6; yields null when nothing matches or
        // enumeration throws SocketException.
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {}
        return null;
    }

    /**
     * 隐私协议同意后才读取网卡的MAC地址
     */
    public static String getMacAddress() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[190] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1522);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String mac = "";
        try {
            // Nothing is read before consent, leaving the empty string. After consent, the local
            // IPv4 address is resolved back to its interface to read the hardware address; any
            // failure on the way is caught and also yields the empty string.
            if (PrivacyPolicyDialog.isAgreed()) {
                byte[] hardwareAddress = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()))
                        .getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length > 0) {
                    mac = formatMacAddress(hardwareAddress);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 每个字节转为两位十六进制并以冒号结尾
     */
    private static String formatMacAddress(byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[191] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 1529);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuffer buffer = new StringBuffer(bytes.length);
        for (byte b : bytes) {
            // Masking with 0xff turns a negative byte into 0 to 255, and one-digit values get a
            // leading zero, so bytes 0x0A and -1 give 0a:ff: with a colon after every byte,
            // including the last.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                buffer.append("0");
                buffer.append(hex);
            } else {
                buffer.append(hex);
            }
            buffer.append(":");
        }
        return String.valueOf(buffer);
    }

    /**
     * 构建默认的 site json
     */
    private static JSONObject buildDefaultSiteJson() throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[167] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1339);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject siteJson = new JSONObject();
        siteJson.putOpt("posid", 1020000001);  //广告位资源
        siteJson.putOpt("adcnt", 1);  //请求广告数量
        return siteJson;
    }

    /**
     * 构建 site json
     * @param site 页面相关信息
     */
    private static JSONObject buildSiteJson(PlayListSite site) throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[167] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(site, null, 1342);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject siteJson = new JSONObject();
        // Tab and subtab are written only when non-empty, while posid and adcnt are always
        // written; site must be non-null here, which getRequestJson ensures.
        if(!TextUtils.isEmpty(site.tab)){
            siteJson.putOpt("tab", site.tab);
        }
        if(!TextUtils.isEmpty(site.subTab)){
            siteJson.putOpt("subtab", site.subTab);
        }
        siteJson.putOpt("posid", site.posId);  //广告位资源
        siteJson.putOpt("adcnt", site.adCount);  //请求广告数量
        List<Music> contents = site.musicList;
        // The content array is added only when the song list is non-empty.
        if (contents != null && contents.size() > 0) {
            JSONArray contentArr = new JSONArray();
            JSONObject itemJson = null;
            Music item = null;
            // Null songs are skipped but sequence keeps the original list index, so a list a,
            // null, b yields two entries with sequence 0 and 2.
            for (int i = 0; i < site.musicList.size(); i++) {
                item = site.musicList.get(i);
                if (item != null) {
                    itemJson = new JSONObject();
                    itemJson.putOpt("id", item.rid);  //内容 ID
                    itemJson.putOpt("sequence", i);  //在列表中的序号
                    itemJson.putOpt("title", item.name);  //标题
                    itemJson.putOpt("artist", item.artist);  //歌手名称
                    itemJson.putOpt("album", item.album);  //专辑
                    itemJson.putOpt("livestream", 0);
                    itemJson.putOpt("len", item.duration);  //时长
                    contentArr.put(itemJson);
                }
            }

            siteJson.putOpt("content", contentArr);  //内容
        }

        // The play list becomes a nested object with id and name, and its sequence, begin and end
        // go into a page sub-object.
        if (site.playList != null) {
            JSONObject playList = new JSONObject();
            JSONObject playPage = new JSONObject();
            playList.putOpt("id", site.playList.id);  //播放列表ID
            playList.putOpt("name", site.playList.name);
            playPage.putOpt("sequence", site.playList.sequence);  //当前列表中播放次序号
            playPage.putOpt("begin", site.playList.begin);
            playPage.putOpt("end", site.playList.end);
            playList.putOpt("page", playPage);
            siteJson.putOpt("playList", playList);
        }
        return siteJson;
    }

    /**
     * 构建 user json
     */
    private static JSONObject buildUserJson() throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[164] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1316);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // Missing login config defaults to uid 0 and an empty sid, and either one counts as logged
        // out.
        String uid = ConfigManager2.getString("", "login_uid", "0");
        String sid = ConfigManager2.getString("", "login_sid", "");
        JSONObject userJson = new JSONObject();
        if ("0".equals(uid) || "".equals(sid)) {
            // Guests are identified by the device unique id, get memberLevel 0 and no idType
            // field.
            userJson.putOpt("id", DeviceUtils.getUniqueId());  //未登录时使用设备唯一ID
            userJson.putOpt("login", false); // false表示未登录的游客
            userJson.putOpt("memberLevel", 0);
        } else {

            userJson.putOpt("id", uid);  //用户 ID 该id类型由idType字段定义
            userJson.putOpt("login", true); // true表示已经登录的用户

            //用户身份使用哪个标识ID，1为设备号，2为渠道，3为用户id，默认为3
            String nickname = UserInfoManager.getUserInfo().getNickName();
            // The nickname is compared with UserInfo constants: DEVICE_ID gives 1, CHANNEL 2,
            // LANGUAGE 6, and anything else, including null, keeps 3.
            int idType = 3;
            if (UserInfo.DEVICE_ID.equals(nickname)) {
                idType = 1;
            } else if (UserInfo.LANGUAGE.equals(nickname)) {
                idType = 6;
            } else if (UserInfo.CHANNEL.equals(nickname)) {
                idType = 2;
            }
            userJson.putOpt("idType", idType);

            //已登录时非VIP为1，VIP为2
            boolean isVip = MultiProcessPrefs.getBoolean("vip", "key_is_vip", false);

            // Read from the multi-process VIP preference, which counts as non-VIP when absent.
            int memberLevel = 1;
            if (isVip) {
                memberLevel = 2;
            }
            userJson.putOpt("memberLevel", memberLevel);
        }
        return userJson;
    }

    private static Map<String, AdMaterial> parseCompanionAds(JSONObject json)
            throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[148] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 1191);
            if (result.isSupported) {
                return (Map<String, AdMaterial>) result.result;
            }
        }
        // Maps slot id to AdMaterial. A null input or a missing CompanionAds object gives an empty
        // map, but a missing or empty Companion array gives null, so callers must check for null
        // as parseAdList does.
        Map<String, AdMaterial> cm = new HashMap<>();
        if (json == null) {
            return cm;
        }
        JSONObject item = json.optJSONObject("CompanionAds");
        if (item == null) {
            return cm;
        }

        // The Required value is copied into every companion in the array.
        String reqId = item.optString("Required");
        JSONArray ar = item.optJSONArray("Companion");
        if (ar == null || ar.length() == 0) {
            return null;
        }

        int len = ar.length();
        AdMaterial compancy = null;
        for (int i=0; i<len; i++) {
            item = ar.optJSONObject(i);
            String id = item.optString("AdSlotID");
            compancy = new AdMaterial();
            compancy.required = reqId;
            fillCompanion(compancy, item);

            // Keyed by AdSlotID: a repeated slot id replaces the earlier entry, and an entry
            // without the field is stored under the empty-string key.
            cm.put(id, compancy);
        }

        return cm;
    }

    /**
     * 解析歌词
     */
    private static AdExtraInfo parseLyric(JSONObject json) throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[154] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 1237);
            if (result.isSupported) {
                return (AdExtraInfo) result.result;
            }
        }
        if (json == null) {
            return null;
        }

        // The lyric is read from the InLine object of the ad entry, not from the entry's top
        // level.
        JSONObject item = json.optJSONObject("InLine");
        if (item == null) {
            return null;
        }
        String lyric = item.optString("Lyric");
        if (lyric == null) {
            return null;
        }

        AdExtraInfo info = new AdExtraInfo();
        info.lyric = lyric;
        // A value ending in lrc is typed LRC; any other value, including the empty string that
        // optString returns for a missing field, is typed TXT.
        if (lyric.endsWith("lrc")) {
            info.lyricsType = LyricsDefine.LyricsType.LRC;
        } else {
            info.lyricsType = LyricsDefine.LyricsType.TXT;
        }
        return info;
    }

    private static AdResource parseCreative(JSONObject jsonn) throws JSONException{
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[151] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonn, null, 1211);
            if (result.isSupported) {
                return (AdResource) result.result;
            }
        }
        if (jsonn == null) {
            return null;
        }

        JSONObject json = jsonn.optJSONObject("InLine");
        if (json == null) {
            return null;
        }

        // Only the first creative is read, and within it only the first media file; a missing or
        // empty level at any step yields null for the whole resource.
        JSONArray aCreatives = json.optJSONArray("Creatives");
        if (aCreatives == null || aCreatives.length() == 0) {
            return null;

        }
        json = aCreatives.optJSONObject(0); // 只解析第一个素材
        if (json == null) {
            return null;
        }

        JSONArray mediateFiles = json.optJSONArray("MediaFiles");
        if (mediateFiles == null || mediateFiles.length() == 0) {
            return null;
        }
        JSONObject media = mediateFiles.optJSONObject(0);
        if (media == null) {
            return null;
        }

        AdResource ar = new AdResource();
        int id = media.optInt("Id");
        int biterate = media.optInt("Bitrate");
        String url = media.optString("StaticResource"); //资源链接
        ar.url = url;

        int duration = json.optInt("Duration");
        ar.duration = duration;

        int stp = json.optInt("Skipoffset", 5); // 默认5
        ar.skipOffset = stp;

        // Tracking fields are stored as the raw string form of whatever JSON value they hold.
        String events = json.optString("TrackingEvents");
        ar.trackingEvents = events;
        String thirdEvents = json.optString("ThirdPartyTracking");
        ar.thirdPartyTracking = thirdEvents;


        // With no Icons array the icon is cleared; otherwise the first icon is parsed with the
        // companion layout into the resource's existing icon object.
        JSONArray icons = json.optJSONArray("Icons");
        if (icons == null || icons.length() == 0) {
            ar.icon = null;
        } else {
            fillCompanion(ar.icon, icons.optJSONObject(0));
        }

        json = json.optJSONObject("Clicks");
        if (json == null) {
            return ar; // 无点击信息
        }
        url = json.optString("ClickThrough");
        String picUrl = json.optString("ClickTracking");

        return ar;
    }


    /**
     * 以陪衬的格式解析封面
     * @param compancy
     * @param item
     */
    private static void fillCompanion(AdMaterial compancy, JSONObject item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[156] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{compancy, item}, null, 1252).isSupported) {
            return;
        }
        // Copies companion fields straight from the JSON; missing integers become 0 and missing
        // strings become the empty string.
        String id = item.optString("AdSlotID");
        compancy.slotId = id;
        int width = item.optInt("Width");
        int hight = item.optInt("Height");
        String coverUrl = item.optString("StaticResource");
        compancy.staticResource = coverUrl;
        String coverUrl_ = item.optString("AltText");
        compancy.altText = coverUrl_;
        String events = item.optString("TrackingEvents");
        compancy.trackingEvents = events;
        String sviEvents = item.optString("ThirdPartyTracking");
        compancy.thirdPartyTracking = sviEvents;
        int duration = item.optInt("Duration");
        compancy.duration = duration;
        int stp = item.optInt("Skipoffset");
        compancy.skipOffset = stp;
        String skipText = item.optString("SkipText");
        // The stay period defaults to 300 and is multiplied by 1000, so 300 becomes 300000 and 5
        // becomes 5000.
        int stay = item.optInt("HeapStayPeriod", 300) * 1000;
        compancy.stayPeriod = stay;
        item = item.optJSONObject("Clicks");
        // Without a Clicks object the click fields keep whatever values the material already had.
        if (item == null) {
            return;
        }
        String t = item.optString("ClickThrough");
        String p = item.optString("ClickPicUrl");
        String a = item.optString("ClickTracking");
        String f = item.optString("ThirdPartyTracking");
        compancy.clickThrough = t;
        compancy.clickPicUrl = p;
        compancy.clickTracking = a;
        compancy.clickThirdPartyTracking = f;
    }


    public static List<AdItem> parseAdList(JSONArray json) throws JSONException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[147] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 1180);
            if (result.isSupported) {
                return (List<AdItem>) result.result;
            }
        }
        // A null entry or an entry without InLine stops the whole parse with null, and items
        // already built are discarded.
        List<AdItem> its = new ArrayList<>();
        int len = json.length();
        JSONObject item = null;
        JSONObject inLine = null;
        int id = 0;
        int campId = 0;
        for (int i=0; i<len; i++) {
            item = json.optJSONObject(i);
            if (item == null) {
                return null;
            }
            inLine = item.optJSONObject("InLine");
            if (inLine == null) {
                return null;
            }
            id = item.optInt("Id");
            campId = item.optInt("CampaignId");
            AdItem ai = new AdItem();

            ai.campaignId = campId;
            String adTitle = inLine.optString("AdTitle");
            ai.title = adTitle;
            String advtiser = inLine.optString("Advertiser");
            ai.advertiser = advtiser;
            String desc = inLine.optString("Description");
            ai.effectiveTime = 1000 * inLine.optLong("Effective"); //秒转为毫秒
            // Uses the same scaling as Effective, e.g. 3600 becomes 3600000.
            ai.expireTime = 1000 * inLine.optLong("Expires");
            String err = inLine.optString("Error");
            ai.error = err;
            // Each sub-parser gets the whole entry: creative and lyric are read under InLine, and
            // companions from the entry's top-level CompanionAds.
            AdResource res = parseCreative(item);
            ai.resource = res;
            Map<String, AdMaterial> coms = parseCompanionAds(item);
            if (coms != null) {
                // Only the companions with slot ids splash and songcover are kept; any other slots
                // are dropped.
                ai.splash = coms.get("splash");
                ai.songCover = coms.get("songcover");
            }
            ai.extraInfo = parseLyric(item);
            its.add(ai);
        }
        return its;
    }

    public static void onAdEvent(TencentAdController.AdStateCallback adStateCallback) {
    }

}
