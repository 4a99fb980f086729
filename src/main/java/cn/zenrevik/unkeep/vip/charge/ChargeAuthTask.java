package cn.zenrevik.unkeep.vip.charge;

import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;
import cn.zenrevik.unkeep.vip.bean.MusicAuthInfo;
import cn.zenrevik.unkeep.vip.bean.ListenAuthInfo;
import cn.zenrevik.unkeep.vip.bean.DownloadAuthInfo;
import cn.zenrevik.unkeep.vip.bean.AuthInfo;
import cn.zenrevik.unkeep.vip.bean.QualityAuthInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import v2.Tracer;
import android.text.TextUtils;
import cn.zenrevik.base.bean.BeanStringCipher;
import cn.zenrevik.base.bean.BeanStringCodec;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpStringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.AppInfo;
import cn.zenrevik.changtingkit.verify.VerifyStringCodec;
import cn.zenrevik.kwmusiccar.ui.UiStringCodec;
import com.tencent.qqmusic.sword.SwordProxyResult;
import java.util.List;
import org.json.JSONObject;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.util.StringUtils;
import java.util.ArrayList;
import org.json.JSONArray;
import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordConfig;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.utils.UnkeepTaskManager;
import java.net.URLDecoder;
import java.util.Iterator;

public class ChargeAuthTask implements Runnable {
    public static final String NULL_MARKER;
    /**
     * Log tag used by every log call in this class; built once in the static block from the string
     * table.
     */
    public static final String TAG;
    private static final short[] stringTable = {};
    /**
     * True while run() is doing its work; cleared just before the result is dispatched, so the
     * timeout task started in run() does nothing once a result exists.
     */
    private boolean active = false;
    /**
     * Starts true in the constructor and becomes false only through cancel(); isRunning() returns
     * its negation, so every "stop" check in run() and in the posted callbacks reads this flag.
     */
    private final AtomicBoolean active2;
    /**
     * The request being authorized; its musics are read to build the request and are updated in
     * place with the received authorization.
     */
    private ChargeRequest chargeInfo;
    /**
     * Receiver of onQueried, onAuthorized and onFailed; a null value makes run() stop before any
     * result is reported.
     */
    private ChargeListener callback;
    /**
     * When true, buildUrl appends one extra segment to the POST body.
     */
    private boolean enabled = false;
    /**
     * Passed to buildUrl as the open id; an empty value selects a different segment.
     */
    private String key;
    /**
     * The HTTP session of the current attempt, kept in a field so that cancel() can abort the
     * request in flight; replaced on every retry.
     */
    private HttpSession session;
    /**
     * Passed to buildUrl as the vip type; -1 selects a segment without the number.
     */
    private int type;

    static {
        // Resolves TAG and NULL_MARKER from the shared string table at class load, before any
        // instance exists.
        Tracer.trace(CodecUtil.decodeShorts(stringTable, 0, TextUtil.mask ^ 5, 2300),
                CodecUtil.decodeShorts(stringTable, 9, StringDecoder.shift ^ 0x17, 1807));
        NULL_MARKER = CodecUtil.decodeShorts(stringTable, 22, StringCodec.seed ^ 0x59, 2181);
        TAG = StringDecryptor.decodeShorts(stringTable, 30, StringCodec.seed ^ 0x5e, 2342);
    }

    /**
     * The task is live (isRunning() false) from construction on, so it may be cancelled even
     * before run() starts.
     */
    public ChargeAuthTask(int type2, String key2, ChargeRequest chargeInfo2, ChargeListener callback2, boolean enabled2) {
        this.type = type2;
        this.key = key2;
        this.chargeInfo = chargeInfo2;
        this.callback = callback2;
        this.active2 = new AtomicBoolean();
        this.enabled = enabled2;
        // Marks the task as not cancelled; cancel() is the only place that clears this again.
        this.active2.set(true);
        if (TextUtil.state() <= 0) {
            System.out.println(Integer.valueOf(StringCodec.parseInt("")));
        }
    }

    private void checkMusicAuth(MusicAuthInfo auths, QualityAuthInfo qInfo) {
    }

    /**
     * Sorts the auth list of one quality entry in place, unless the SwordProxy gate takes the
     * call; a null entry is left alone. parseMusicAuthInfos calls it on each quality before adding
     * it to a music.
     */
    private void processQualityAuth(QualityAuthInfo qInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        // Let an installed hotfix proxy take over the call when its switch is on.
        if (switches1 != null
                && ((switches1[1848] >> (StringCodec.seed ^ 0x52)) & 1) > 0
                && SwordProxy.proxyOneArg(qInfo, this, TextUtil.mask ^ 0x39c8).isSupported) {
            return;
        }
        if (qInfo != null) {
            Collections.sort(qInfo.getAuthList());
        }
        if (TextUtil.state() <= 0) {
            System.out.println(Long.valueOf(StringDecoder.toLong("")));
        }
    }



    /**
     * Builds the request URL from the vip type, the open id and the musics of the request.
     * A remote patch may supply the result instead.
     */
    private String buildUrl(int vipType, String openId,
                            ChargeRequest chargeRequest) {
        // SwordProxy gate: when the switch bit is set and the proxy supports the call, its String
        // result is used as the whole body.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1849] >> (BeanStringCodec.seed ^ 9)) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(vipType), openId, chargeRequest}, this, BeanStringCodec.seed ^ 0x39c2);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A vipType of -1 means "no vip type": a fixed segment replaces the "label + number" pair.
        if (vipType != -1) {
            stringBuilder.append(HttpStringCodec.decode(stringTable, 45, VerifyStringCodec.seed ^ 0xffffffa0, 1781)).append(vipType);
        } else {
            stringBuilder.append(BeanStringCodec.decode(stringTable, 49, UiStringCodec.seed ^ 0x1e, 2518));
        }
        // An empty or null openId selects a fixed segment instead of appending the id itself.
        if (!TextUtils.isEmpty(openId)) {
            stringBuilder.append(VerifyStringCodec.decode(stringTable, 53, BeanStringCodec.seed ^ 9, 1066)).append(openId);
        } else {
            stringBuilder.append(BeanStringCipher.decode(stringTable, 58, VerifyStringCodec.seed ^ 0xffffffa1, 895));
        }
        // Fixed part of the body: app source, app version and the request action, so chargeRequest
        // must be non-null and its action is written as returned.
        stringBuilder.append(BeanStringCodec.decode(stringTable, 63, VerifyStringCodec.seed ^ 0xffffffa1, 1957)).append(AppInfo.source).append(
                BeanStringCodec.decode(stringTable, 68, ~BeanStringCipher.mask, 581)).append(AppInfo.version).append(
                BeanStringCodec.decode(stringTable, 73, BeanStringCipher.mask ^ 0xffffffeb, 524)).append(
                chargeRequest.getAction()).append(BeanStringCipher.decode(stringTable, 90, BeanStringCipher.mask ^ 0xfffffff6, 1569));
        stringBuilder.append(HttpStringCodec.decode(stringTable, 102, HttpStringCodec.seed ^ 0x5b, 1405));
        // Optional segment controlled by the enabled flag given to the constructor.
        if (this.enabled) {
            stringBuilder.append(VerifyStringCodec.decode(stringTable, 112, BeanStringCodec.seed ^ 7, 2129));
        }
        stringBuilder.append(BeanStringCodec.decode(stringTable, 123, UiStringCodec.seed ^ 0x11, 995)).append(
                AppInfo.version).append(BeanStringCipher.decode(stringTable, 134, ~BeanStringCipher.mask, 2862));
        List<Music> musics = chargeRequest.getMusics();
        if (musics != null && musics.size() > 0) {
            // Appends the rid of each visited music; the loop step comes from a mask expression,
            // and a separator follows every visited entry except the one at index size-1, so the
            // list ends without a trailing separator.
            for (int i = 0; i < musics.size(); i += BeanStringCipher.mask ^ 0xfffffffb) {
                stringBuilder.append(musics.get(i).rid);
                // separator between entries, none after the last one
                if (i != musics.size() - 1) {
                    stringBuilder.append(HttpStringCodec.decode(stringTable, 139, 1, 889));
                }
            }
        }
        // In run() this string is sent as the POST body to the VIP info URL, not used as the URL
        // itself.
        return stringBuilder.toString();
    }

    /**
     * Reads a double from json, returning 0.0 when the key is absent or reading fails; a failure
     * is logged, not thrown. json must be non-null, since has() is called outside the try.
     */
    private double getDouble(JSONObject json, String key) {
        double d = 0.0d;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1851] >> (BeanStringCipher.mask ^ 0xfffffffd)) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, key}, this, BeanStringCodec.seed ^ 0x39ec);
            if (proxyResult.isSupported) {
                return ((Double) proxyResult.result).doubleValue();
            }
        }
        if (json.has(key)) {
            try {
                d = json.optDouble(key);
            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, HttpStringCodec.decode(stringTable, 140, HttpStringCodec.seed ^ 0x5c, 1329), e);
            }
        }
        return d;
    }

    /**
     * Reads an int like getDouble: 0 when the key is absent or optInt fails. Because json.has runs
     * outside the try, a null json throws to the caller; parseUserInfoList relies on its own outer
     * catch for that case.
     */
    private int getInt(JSONObject json, String key) {
        int i = 0;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1851] >> (UiStringCodec.seed ^ 0x1e)) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, key}, this, UiStringCodec.seed ^ 0x39c7);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (json.has(key)) {
            try {
                i = json.optInt(key);
            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, BeanStringCipher.decode(stringTable, 153, HttpStringCodec.seed ^ 0x5b, 1531), e);
            }
        }
        return i;
    }


    /**
     * Turns the decrypted VIP-path response into a number: -1 when the top-level code is not 200,
     * the int field of the data object when the code is 200 and data exists, and -2 when the text
     * is not JSON or data is missing.
     */
    private int parseResultCode(String jsonStr) {
        // Hot-patch hook: a switch bit decides whether the proxy may replace this method
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1842] >> 1) & 1) != 0) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxyOneArg(jsonStr, this, StringDecryptor.xorKey ^ 0xffffc636);
            if (swordProxyResult.isSupported) return ((Integer) swordProxyResult.result).intValue();
        }
        // A parse failure only logs a warning; jSONObject stays null and the method falls through
        // to -2.
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            KwLogManager.warn(TAG,
                    CodecUtil.decodeShorts(stringTable, 470, CodecUtil.xorKey ^ 0xffffffe7, 1221) + e.getMessage());
        }
        if (jSONObject != null) {
            int code = jSONObject.optInt(StringDecryptor.decodeShorts(stringTable, 499, TextUtil.xorKey ^ 8, 1716));
            String message = jSONObject.optString(CodecUtil.decodeShorts(stringTable, 503, StringDecryptor.xorKey ^ 0xffffffa7, 915));
            String operateTime = jSONObject.optString(CodecUtil.decodeShorts(stringTable, 506, ~CodecUtil.xorKey, 1991));
            // Logs operate time, message and code before the code is checked, so every parsed
            // response leaves one info line.
            KwLogManager.infoPlain(TAG, StringUtils.format(TextUtil.decodeShorts(stringTable, 511, StringCodec.xorKey ^ 0x49, 500), operateTime,
                    message, Integer.valueOf(code)));
            // Example: {"code":500,...} returns -1 here; {"code":200} without a data object falls
            // through to -2.
            if (code != 200) return -1;
            JSONObject data = jSONObject.optJSONObject(StringDecryptor.decodeShorts(stringTable, 535, StringCodec.xorKey ^ 0x55, 817));
            // optInt yields 0 when the field is missing, so a 200 response with an empty data
            // object returns 0.
            if (data != null) return data.optInt(TextUtil.decodeShorts(stringTable, 539, TextUtil.xorKey ^ 9, 1728));
        }
        return -2;
    }

    /**
     * Builds the VIP user list from the response: null when the text cannot be parsed or the
     * top-level code does not match, an empty list when the data array is missing, otherwise one
     * VipUserInfo per array entry. The userId parameter is not read.
     */
    private List<VipUserInfo> parseUserInfoList(String jsonStr, String userId) {
        // Hot-patch hook: a switch bit decides whether the proxy may replace this method
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1841] >> (TextUtil.xorKey ^ 0xa)) & 1) != 0) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{jsonStr, userId}, this, CodecUtil.xorKey ^ 0xffffc675);
            if (swordProxyResult.isSupported) return (List) swordProxyResult.result;
        }
        // Stays null unless the code check passes, so callers receive null both for an invalid
        // code and for a parse failure before the list is created.
        List<VipUserInfo> vipUserInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String code = getString(jsonObject, TextUtil.decodeShorts(stringTable, 544, StringCodec.xorKey ^ 0x57, 950));
            // The code is compared case-insensitively; getString returns an empty string when the
            // field is missing, which fails the comparison.
            boolean isValid = CodecUtil.decodeShorts(stringTable, 550, CodecUtil.xorKey ^ 0xfffffff8, 337).equalsIgnoreCase(code);
            if (isValid) {
                // The list is created before the entries are read, so an exception in the middle
                // returns the users collected so far rather than null.
                vipUserInfos = new ArrayList();
                JSONArray data = getJsonArray(jsonObject, TextUtil.decodeShorts(stringTable, 572, StringDecryptor.xorKey ^ 0xffffffa0, 3245));
                if (data != null) {
                    int length = data.length();
                    // A non-object entry makes optJSONObject return null; getString and getLong
                    // then return defaults, but getInt and optInt throw, and the outer catch ends
                    // the loop.
                    for (int i = 0; i < length; i += StringDecoder.xorKey ^ 0x1b) {
                        JSONObject userInfo = data.optJSONObject(i);
                        VipUserInfo vipUserInfo = new VipUserInfo();
                        String userIdStr = getString(userInfo, StringDecryptor.decodeShorts(stringTable, 576, TextUtil.xorKey ^ 0xf, 1316));
                        vipUserInfo.userName = getString(userInfo, StringCodec.shortsToString(stringTable, 579, StringDecoder.xorKey ^ 0x1e, 333));
                        getInt(userInfo, StringCodec.shortsToString(stringTable, 583, TextUtil.xorKey ^ 0xe, 2381));
                        vipUserInfo.nickName = getString(userInfo, CodecUtil.decodeShorts(stringTable, 585, StringDecryptor.xorKey ^ 0xffffffac, 2140));
                        String gmtEndTime = getString(userInfo, StringDecryptor.decodeShorts(stringTable, 593, StringDecoder.xorKey ^ 0x1f, 2953));
                        if (!TextUtils.isEmpty(gmtEndTime)) {
                            gmtEndTime.replace(CodecUtil.decodeShorts(stringTable, 598, 1, 1187), "").replace(TextUtil.decodeShorts(stringTable, 599, 1, 830), "");
                        }
                        getLong(userInfo, TextUtil.decodeShorts(stringTable, 600, TextUtil.xorKey ^ 9, 2273));
                        // The id read here is scaled by 1000 before being stored, e.g. 42 becomes
                        // 42000.
                        vipUserInfo.userId = getLong(userInfo, TextUtil.decodeShorts(stringTable, 605, StringDecryptor.xorKey ^ 0xffffffa7, 1407)) * 1000L;
                        getInt(userInfo, StringCodec.shortsToString(stringTable, 608, CodecUtil.xorKey ^ 0xfffffffd, 350));
                        getInt(userInfo, StringCodec.shortsToString(stringTable, 615, TextUtil.xorKey ^ 5, 3135));
                        vipUserInfo.vipLevel = getInt(userInfo, StringDecryptor.decodeShorts(stringTable, 624, StringCodec.xorKey ^ 0x56, 1148));
                        vipUserInfo.vipType = getInt(userInfo, StringDecryptor.decodeShorts(stringTable, 631, CodecUtil.xorKey ^ 0xfffffff3, 1879));
                        // vipStatus falls back to a key expression when the field is absent,
                        // unlike the other int fields, which fall back to 0.
                        vipUserInfo.vipStatus = userInfo.optInt(TextUtil.decodeShorts(stringTable, 640, StringDecryptor.xorKey ^ 0xffffffa1, 2844),
                                CodecUtil.xorKey ^ 5);
                        vipUserInfos.add(vipUserInfo);
                    }
                }
            } else {
                KwLogManager.error(TAG, TextUtil.decodeShorts(stringTable, 552, StringCodec.xorKey ^ 0x45, 3262));
            }
        } catch (Throwable th) {
            KwLogManager.error(TAG, CodecUtil.decodeShorts(stringTable, 645, CodecUtil.xorKey ^ 0xffffffea, 2660) + th.getMessage());
        }
        // Returns null, a partial list or a full list depending on where parsing stopped; run()
        // passes it to onAuthorized as is.
        return vipUserInfos;
    }


    @Override // java.lang.Runnable
    public void run() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1838] >> 1) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, CodecUtil.OFFSET ^ 0xffffc688).isSupported) {
            if (TextUtil.getKey() <= 0) {
                int parseInt = Integer.parseInt(CodecUtil.decodeString(""));
                System.out.println(parseInt);
            }
            return;
        }
        // A task cancelled before it starts does nothing and posts no callback.
        if (isRunning()) {
            return;
        }
        String str2 = TAG;
        KwLogManager.error(str2, StringDecryptor.decodeShorts(stringTable, 718, StringCodec.seed ^ 0x73, 1022));
        // Set before the timeout is started so the timeout task treats the task as still working.
        active = true;
        // A non-positive timeout from settings disables the timeout check entirely.
        int k = ModuleProvider.getSettingManager().getCheckTimeout();
        if (k > 0) {
            startCheckTimeout(k);
        }
        // Tells the listener the query has started; this task does not check isRunning(), only the
        // callback for null.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] bArr3 = SwordSwitches.switches1;
                if (bArr3 != null && ((bArr3[1825] >> 7) & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 14608).isSupported) {
                    return;
                }
                if (ChargeAuthTask.this.callback != null) {
                    ChargeAuthTask.this.callback.onQueried(ChargeAuthTask.this.chargeInfo, ChargeAuthTask.this);
                }
            }
        });
        // Tracks the outcome; it is overwritten by each branch below and its name is what the
        // final request report carries.
        PlayDelegate.ErrorCode error = PlayDelegate.ErrorCode.SUCCESS;
        // Read before any request so the report can name the first rid; 0 when the request has no
        // musics.
        long firstMusicId = getFirstMusicId(this.chargeInfo);
        boolean copyrightAllowed = UnkeepTaskManager.getInstance().isCopyrightAllowed();
        String str = null;
        HttpResult httpResult = null;
        if (!copyrightAllowed) {
            KwLogManager.error(str2, CodecUtil.decodeShorts(stringTable, 752, TextUtil.SEED ^ 0xb, 375)
                    + UnkeepTaskManager.getInstance().getLocationName()
                    + StringDecryptor.decodeShorts(stringTable, 759, StringDecryptor.xorKey ^ 0xffffffa1, 1141)
                    + UnkeepTaskManager.getInstance().getLocationCode()
                    + StringDecryptor.decodeShorts(stringTable, 764, StringDecoder.xorKey ^ 0xb, 387));
            error = PlayDelegate.ErrorCode.NO_COPYRIGHT_LOCATION;
        } else if (!NetworkStateUtil.isAvailable()) {
            KwLogManager.error(str2, StringDecryptor.decodeShorts(stringTable, 982, StringDecoder.xorKey ^ 0x3d, 2115));
            error = PlayDelegate.ErrorCode.NO_NETWORK;
        } else {
            int i = 0;
            while (true) {
                // Attempts stop once the counter reaches 2; the counter grows by a key expression
                // at the bottom of the loop. Leaving by this exit clears str, so exhausted retries
                // end in onFailed with the last error.
                if (i >= 2) {
                    str = null;
                    break;
                }
                // A new session per attempt; storing it in the field lets cancel() abort exactly
                // this request.
                this.session = new HttpSession();
                KwLogManager.infoPlain(str2, CodecUtil.decodeShorts(stringTable, 781, TextUtil.SEED ^ 0, 505) + i
                        + CodecUtil.decodeShorts(stringTable, 793, TextUtil.SEED ^ 5, 2105) + this.session);
                this.session.setTimeout(0x271cL ^ TextUtil.SEED);
                String errorDescribe = "";
                // Two request kinds: the VIP path GETs a music authorization URL for the first
                // rid, the other path POSTs the body from buildUrl to the VIP info URL.
                if (this.chargeInfo.isFromVip()) {
                    // Authorization is requested for the first music of the request
                    List musics = this.chargeInfo.getMusics();
                    String musicId;
                    if (musics != null && musics.size() > 0) {
                        musicId = "" + ((Music) musics.get(0)).rid;
                    } else {
                        musicId = "";
                    }
                    // An empty request list gives an empty musicId, which is still passed to
                    // NativeApi.getMusicAuthUrl.
                    String url = NativeApi.getMusicAuthUrl(musicId);
                    KwLogManager.infoPlain(str2, CodecUtil.decodeShorts(stringTable, 802, CodecUtil.OFFSET ^ 0xffffffd9, 2166) + url);
                    httpResult = this.session.get(url);
                } else {
                    String body = buildUrl(this.type, this.key, this.chargeInfo);
                    String url = NativeApi.getVipInfoUrl(true);
                    KwLogManager.infoPlain(str2, TextUtil.decode(stringTable, 837, CodecUtil.OFFSET ^ 0xffffffe4, 2756) + url
                            + CodecUtil.decodeShorts(stringTable, 867, CodecUtil.OFFSET ^ 0xfffffff1, 1349) + body);
                    httpResult = this.session.post(url, body.getBytes());
                }
                // A cancel during the request (including the timeout task) ends the loop without a
                // result; the check below then returns without any further callback.
                if (isRunning()) {
                    KwLogManager.error(str2, StringDecryptor.decodeShorts(stringTable, 878, TextUtil.SEED ^ 0x3d, 967));
                    str = null;
                    break;
                }
                // Any OK response ends the retries; an OK response with an empty body is treated
                // as FETCH_VIPINFO_FAILED rather than retried.
                if (httpResult != null && httpResult.isOk()) {
                    KwLogManager.infoPlain(str2, StringCodec.shortsToString(stringTable, 927, StringDecryptor.xorKey ^ 0xffffffa3, 3237));
                    error = PlayDelegate.ErrorCode.SUCCESS;
                    str = httpResult.getDataString();
                    if (TextUtils.isEmpty(str)) {
                        error = PlayDelegate.ErrorCode.FETCH_VIPINFO_FAILED;
                    }
                    break;
                }
                // For a failed attempt, the HTTP code and error description are logged, with empty
                // values when there was no result at all.
                String format = StringDecryptor.decodeShorts(stringTable, 934, StringCodec.seed ^ 0x61, 1690);
                Object resultCode;
                if (httpResult != null) {
                    resultCode = httpResult.code;
                } else {
                    resultCode = "";
                }
                if (httpResult != null) {
                    errorDescribe = httpResult.errorDescribe;
                }
                KwLogManager.error(str2, StringUtils.format(format, resultCode, errorDescribe));
                // Each failed attempt sets NETWORK_ERROR, so this is the error reported when all
                // attempts fail.
                error = PlayDelegate.ErrorCode.NETWORK_ERROR;
                if (isRunning()) {
                    str = null;
                    break;
                }
                i = (StringDecoder.xorKey ^ 0x1b) + i;
            }
            isRunning();
        }
        // Cancelled tasks and tasks without a listener stop here; active stays set, but a
        // cancelled task makes the timeout task return early.
        if (isRunning() || this.callback == null) {
            KwLogManager.error(TAG, CodecUtil.decodeShorts(stringTable, 1168, StringDecoder.xorKey ^ 0x30, 1893));
            return;
        }
        // Cleared before dispatch so a pending timeout task will not also report CHARGE_TIMEOUT.
        active = false;
        if (TextUtils.isEmpty(str)) {
            KwLogManager.error(TAG, TextUtil.decode(stringTable, 1021, TextUtil.SEED ^ 0x2b, 1967));
            final PlayDelegate.ErrorCode errorCode3 = error;
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    byte[] bArr3 = SwordSwitches.switches1;
                    if (bArr3 != null && ((bArr3[1826] >> 0) & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 14609).isSupported) {
                        return;
                    }
                    if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                        ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, errorCode3);
                    }
                }
            });
        } else {
            KwLogManager.infoPlain(str2, CodecUtil.decodeShorts(stringTable, 1060, TextUtil.SEED ^ 0x2e, 2637) + str);
            // The VIP path gets an encrypted, URL-encoded body; it is URL-decoded, decrypted with
            // the user agent as key, then reduced to one result code.
            if (this.chargeInfo.isFromVip()) {
                try {
                    int parseResultCode = parseResultCode(UrlUtils.decrypt(URLDecoder.decode(str), HttpSupport.getUserAgent()));
                    KwLogManager.infoPlain(str2, StringDecryptor.decodeShorts(stringTable, 1094, StringDecryptor.xorKey ^ 0xffffff87, 2879) + parseResultCode);
                    // Only code 1 means NEED_VIP; every other value, including -1 and -2 from
                    // parseResultCode, goes to onAuthorized with no user list.
                    if (parseResultCode == 1) {
                        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                            @Override
                            public void execute() {
                                byte[] bArr5 = SwordSwitches.switches1;
                                if (bArr5 != null && ((bArr5[1826] >> 4) & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 14613).isSupported) {
                                    return;
                                }
                                if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                    ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, PlayDelegate.ErrorCode.NEED_VIP);
                                }
                            }
                        });
                    } else {
                        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                            @Override
                            public void execute() {
                                byte[] bArr5 = SwordSwitches.switches1;
                                if (bArr5 != null && ((bArr5[1826] >> 6) & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 14615).isSupported) {
                                    return;
                                }
                                if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                    ChargeAuthTask.this.callback.onAuthorized(ChargeAuthTask.this.chargeInfo, null, true);
                                }
                            }
                        });
                    }
                } catch (Throwable th) {
                    // Any failure while decoding, decrypting or parsing is reported to the
                    // listener as NETWORK_ERROR.
                    KwLogManager.error(TAG, CodecUtil.decodeShorts(stringTable, 1129, StringCodec.seed ^ 0x43, 1079) + th.getMessage());
                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            byte[] bArr5 = SwordSwitches.switches1;
                            if (bArr5 != null && ((bArr5[1827] >> 0) & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 14617).isSupported) {
                                return;
                            }
                            if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, PlayDelegate.ErrorCode.NETWORK_ERROR);
                            }
                        }
                    });
                }
            } else {
                // The action decides both how the response is parsed (listen or download
                // qualities) and which fields are copied onto each music.
                String action = this.chargeInfo.getAction();
                // Null when the response cannot be parsed or has no songs array; that case ends in
                // FETCH_VIPINFO_FAILED below.
                List<MusicAuthInfo> authInfos = parseMusicAuthInfos(str, action);
                // The action is passed as the second argument, which parseUserInfoList does not
                // read.
                final List parseUserInfoList = parseUserInfoList(str, action);
                // Matches by rid with a nested loop, so every parsed entry with the same rid is
                // applied to a music, the last one winning for scalar fields.
                if (authInfos != null) {
                    // Copy the received authorization of each music onto the matching music of the request
                    Iterator<Music> it = this.chargeInfo.getMusics().iterator();
                    while (it.hasNext()) {
                        Music next = it.next();
                        Iterator<MusicAuthInfo> it2 = authInfos.iterator();
                        while (it2.hasNext()) {
                            MusicAuthInfo next2 = it2.next();
                            if (next.rid != next2.getRid()) {
                                continue;
                            }
                            MusicAuthInfo musicAuthInfo = next.authInfo;
                            // An existing authInfo is updated in place so other holders of that
                            // object see the new data; only the list for the current action is
                            // replaced, the other list is kept.
                            if (musicAuthInfo != null) {
                                musicAuthInfo.setRid(next2.getRid());
                                next.authInfo.setAuthorized(next2.isAuthorized());
                                if (!isNullMarker(action)) {
                                    next.authInfo.getDownloadInfos().clear();
                                    next.authInfo.addAllDownloadInfos(next2.getDownloadInfos());
                                } else {
                                    next.authInfo.getListenInfos().clear();
                                    next.authInfo.addAllListenInfos(next2.getListenInfos());
                                }
                            } else {
                                // Without an existing authInfo the parsed object is attached
                                // directly, with both of its lists.
                                next.authInfo = next2;
                            }
                            next2.isAuthorized();
                            // Pay info and policy are copied for both actions; chargeType only for
                            // play requests and payType only for download requests.
                            next.payInfo = next2.getPayInfo();
                            int currentType = this.type;
                            next.policy = next2.getPolicy();
                            if (isNullMarker(action)) {
                                next.chargeType = next2.getChargeType();
                            } else {
                                next.payType = next2.getPayType();
                            }
                            // The disable flag is copied only when SwordConfig reports the proxy
                            // enabled; a nonzero flag sets disabled, and nothing here sets it back
                            // to false.
                            if (SwordConfig.isProxyEnabled()) {
                                int disableFlag = next.disableFlag = next2.getDisableFlag();
                                if (disableFlag != 0) {
                                    next.disabled = true;
                                }
                                KwLogManager.infoPlain(TAG, next.name + CodecUtil.decodeShorts(stringTable, 1147, StringDecryptor.xorKey ^ 0xffffffa9, 1213) + next.disableFlag);
                            }
                        }
                    }
                    // Reports success with the user list, which may be null or partial depending
                    // on how parseUserInfoList ended.
                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            byte[] bArr5 = SwordSwitches.switches1;
                            if (bArr5 != null && ((bArr5[1827] >> 1) & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 14618).isSupported) {
                                return;
                            }
                            if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                ChargeAuthTask.this.callback.onAuthorized(ChargeAuthTask.this.chargeInfo, parseUserInfoList, true);
                            }
                        }
                    });
                } else {
                    // The response could not be turned into per-music data, reported as
                    // FETCH_VIPINFO_FAILED.
                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            byte[] bArr5 = SwordSwitches.switches1;
                            if (bArr5 != null && ((bArr5[1827] >> 2) & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 14619).isSupported) {
                                return;
                            }
                            if (!ChargeAuthTask.this.isRunning() && ChargeAuthTask.this.callback != null) {
                                ChargeAuthTask.this.callback.onFailed(ChargeAuthTask.this.chargeInfo, PlayDelegate.ErrorCode.FETCH_VIPINFO_FAILED);
                            }
                        }
                    });
                }
            }
        }
        // A report is made only when at least one request returned a result and the task was not
        // cancelled; it carries the first rid, the last HTTP result and the error name.
        if (!isRunning() && httpResult != null) {
            CgiRequestLog.report(new CgiRequestLog.Builder(CodecUtil.decodeShorts(stringTable, 1160, CodecUtil.OFFSET ^ 0xfffffff2, 469))
                    .putMusicRid(firstMusicId).putHttpResult(httpResult).putCustomErrorDesc(error.name()));
        }
    }
    /**
     * 任务已取消（cancel 之后）时返回 true，此后不再回调。
     */
    public final boolean isRunning() {
        // active2 is true from construction until cancel(), so this is true only after cancel().
        return !this.active2.get();
    }

    /**
     * Can be called from any thread; the flag is atomic, and aborting the stored session
     * interrupts the attempt currently in flight, if any.
     */
    public void cancel() {
        this.active2.set(false);
        // Copied to a local because run() replaces the field on each attempt; the session is null
        // until the first attempt starts.
        HttpSession httpSession = this.session;
        if (httpSession != null) {
            httpSession.cancel();
        }
    }

    /**
     * 鉴权超过 timeout 毫秒仍未结束时，回调超时失败并取消任务。
     */
    private void startCheckTimeout(int timeout) {
        // Schedules a task with the timeout as delay; it runs even if the task already finished,
        // so it must check the flags itself.
        MessageDispatcher.getInstance().sendMessage(timeout, new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                // Does nothing once a result was dispatched (active false) or the task was already
                // cancelled.
                if (!ChargeAuthTask.this.active || ChargeAuthTask.this.isRunning()) {
                    return;
                }
                // The listener is read before cancel() so it can still be called afterwards;
                // cancel() makes run() suppress its own callbacks, so the listener gets
                // CHARGE_TIMEOUT instead of a late result.
                ChargeListener listener = ChargeAuthTask.this.callback;
                ChargeAuthTask.this.cancel();
                if (listener != null) {
                    listener.onFailed(ChargeAuthTask.this.chargeInfo, PlayDelegate.ErrorCode.CHARGE_TIMEOUT);
                }
            }
        });
    }

    private long getFirstMusicId(ChargeRequest request) {
        // Returns 0 for a null request, a null or empty music list, or a null first element;
        // otherwise the rid of the first music.
        if (request == null || request.getMusics() == null || request.getMusics().isEmpty()) {
            return 0;
        }
        Music music = request.getMusics().get(0);
        return music != null ? music.rid : 0;
    }

    /** True for a play (listen) request: the requests are "play" or "download" (ChargeController). */
    private boolean isNullMarker(String action) {
        // A null action is treated as a download request, since the method returns false for it.
        return action != null && !ChargeTask.ACTION_DOWNLOAD.equals(action);
    }

    /**
     * Returns an empty string, never null, for a null object or missing key, and also when the
     * value is JSON null, via the optString fallback.
     */
    private String getString(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * Returns 0 for a null object or a missing key; a value that is present but not numeric also
     * yields 0 through optLong.
     */
    private long getLong(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return 0;
        }
        return json.optLong(key);
    }

    /**
     * Returns null for a null object, a missing key or a value that is not an array, so callers
     * only check for null.
     */
    private JSONArray getJsonArray(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    /**
     * 解析每首歌的鉴权结果：{"songs":[{"rid":1,"auth":1,"policy":"","payinfo":"","chargetype":0,
     * "paytype":0,"disable":0,"qualities":[{"quality":"H","bitrate":320,"format":"mp3","status":0,
     * "policytype":"vip"}]}]}。播放动作的音质进入试听列表，其余进入下载列表。解析失败返回 null。
     */
    private List<MusicAuthInfo> parseMusicAuthInfos(String jsonStr, String action) {
        // Any exception in the whole parse returns null, which run() reports as
        // FETCH_VIPINFO_FAILED.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A positive top-level timestamp updates the shared server time in milliseconds, e.g.
            // 5 becomes 5000; a missing or zero value leaves it unchanged.
            long timestamp = getLong(jsonObject, "timestamp");
            if (timestamp > 0) {
                MusicChargeConstant.serverTimeMillis = timestamp * 1000L;
            }
            JSONArray songs = getJsonArray(jsonObject, "songs");
            // A response without a songs array returns null, not an empty list.
            if (songs == null) {
                return null;
            }
            List<MusicAuthInfo> authInfos = new ArrayList<>();
            for (int i = 0; i < songs.length(); i++) {
                JSONObject song = songs.optJSONObject(i);
                // Non-object entries in songs are skipped without ending the parse.
                if (song == null) {
                    continue;
                }
                MusicAuthInfo authInfo = new MusicAuthInfo();
                authInfo.setRid(getLong(song, "rid"));
                // Only an auth value of exactly 1 counts as authorized; a missing value reads as
                // 0.
                authInfo.setAuthorized(getInt(song, "auth") == 1);
                authInfo.setPolicy(getString(song, "policy"));
                authInfo.setPayInfo(getString(song, "payinfo"));
                authInfo.setChargeType(getInt(song, "chargetype"));
                authInfo.setPayType(getInt(song, "paytype"));
                authInfo.setDisableFlag(getInt(song, "disable"));
                JSONArray qualities = getJsonArray(song, "qualities");
                if (qualities != null) {
                    for (int j = 0; j < qualities.length(); j++) {
                        JSONObject quality = qualities.optJSONObject(j);
                        if (quality == null) {
                            continue;
                        }
                        MusicChargeConstant.MusicQualityType qualityType;
                        try {
                            // The quality name must match a MusicQualityType constant exactly; a
                            // missing name yields an empty string, which valueOf rejects, so
                            // unknown or missing qualities are skipped.
                            qualityType = MusicChargeConstant.MusicQualityType.valueOf(getString(quality, "quality"));
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        AuthInfo node = new AuthInfo();
                        node.setBitrate(getInt(quality, "bitrate"));
                        node.setFormat(getString(quality, "format"));
                        node.setPolicy(getString(quality, "policy"));
                        node.setPolicyType(getString(quality, "policytype"));
                        // Status defaults to -1 when absent, unlike the other int fields, which
                        // default to 0.
                        node.setStatus(quality.optInt("status", -1));
                        // Play requests produce listen entries and all other actions produce
                        // download entries, so one song never gets both kinds from a single
                        // response.
                        QualityAuthInfo qInfo = isNullMarker(action) ? new ListenAuthInfo(qualityType)
                                : new DownloadAuthInfo(qualityType);
                        qInfo.setValid(true);
                        qInfo.setAuthInfo(node);
                        // The entry is sorted (or handed to the proxy) before it is added to the
                        // music.
                        processQualityAuth(qInfo);
                        if (qInfo instanceof ListenAuthInfo) {
                            authInfo.addListenInfo((ListenAuthInfo) qInfo);
                        } else {
                            authInfo.addDownloadInfo((DownloadAuthInfo) qInfo);
                        }
                    }
                }
                // A song is added even when it has no qualities array or all its qualities were
                // skipped.
                authInfos.add(authInfo);
            }
            return authInfos;
        } catch (Throwable th) {
            // The error message is logged and the null return signals failure to run().
            KwLogManager.error(TAG, "parseMusicAuthInfos " + th.getMessage());
            return null;
        }
    }
}
