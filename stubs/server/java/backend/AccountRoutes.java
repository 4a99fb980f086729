/*
 * Stand-in backend (test support): the account services, in the forms the app reads them.
 * Sign-in (the login host's /US_NEW/vendor/* calls NativeApi builds; answers AES-protected with the
 * device's short random id, as LoginResultHandler and PhoneCodeParser decrypt them): an SMS code is
 * "sent" only to a catalogue user's mobile (a test reads it with lastSmsCode, as the phone would),
 * the code login answers that user for the right code and refuses a wrong one, the token login
 * (auto_login, and vuser for the head unit's token) answers the user the token belongs to, a
 * session (uid + sid) signs in again until logout. VIP: every user is "not VIP" (/vehicle/vipinfo; a test
 * may give a user a VIP that already ended, setVipEnded).
 * Music charge/auth (ChargeAuthTask's POST): per song, free qualities are allowed, pay songs are
 * refused unless a test called BackendServer.setPaid. Data-free mode (/openapi/v1/user/freeMode/*):
 * not open and nothing left unless a test grants it with setFreeMode.
 * Pay switches and the trial (audition) config (/openapi/v1/car/lazy/pay/switch, .../try), in the keys
 * PaySwitchParser and TryConfigParser read: every switch off and no trial unless a test sets them
 * (setPaySwitch, setTrial, addTrialGuide), and fail while a test has taken them down (setPayConfigDown).
 * Trial points (.../switch/tryToken): each token deducts one point of the count a test set
 * (setTrialPoints, none by default) and answers the points used so far ("listened"); with none
 * left it refuses with code -105. Ads (/EcomResourceServer/car/*): never an ad; the
 * requests are counted (adRequests). Strong login (/api/bd/strong/login/config): no config unless a test adds
 * one (addStrongLogin).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AccountRoutes {

    private final BackendServer server;
    private final Catalogue catalogue;
    private final SecureRandom random = new SecureRandom();
    /** The last SMS code sent to each mobile. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Live sessions: sid -> uid. */
    private final Map<String, Long> sessions = new HashMap<>();
    private volatile long freeModeEnd;
    private volatile int freeModeCount;
    private volatile boolean freeModeOn;
    /** The pay switches and the trial config, as the server sends them. */
    private final JSONObject paySwitch = new JSONObject();
    private final JSONObject trial = new JSONObject();
    private final JSONArray trialGuides = new JSONArray();
    /** Trial points left, and used so far. */
    private int trialPoints;
    private int trialsUsed;
    /** While set, the pay switch and trial config calls fail (a server fault). */
    private volatile boolean payConfigDown;
    /** Ad requests served: path -> count. */
    private final Map<String, Integer> adRequests = new HashMap<>();
    /** The strong-login config entries, in AudioConfigParser's keys. */
    private final JSONArray strongLogin = new JSONArray();
    /** VIP that ran out: uid -> end time (s), always in the past. */
    private final Map<Long, Long> vipEnded = new HashMap<>();

    AccountRoutes(BackendServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
        try {
            for (String k : new String[] {"status", "freeModeSwitch", "payVipSuperSwitch", "payContentDigestAlbumSwitch",
                    "bubble", "freeStart", "freeDuration", "freeMax"}) {
                paySwitch.put(k, 0);
            }
            paySwitch.put("vipState", "0");
            for (String k : new String[] {"tryEndPause", "playStart", "playSuperStart", "playSuperSumCount", "playSuperFrequency"}) {
                trial.put(k, "0");
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test sets a pay switch the server sends (e.g. freeModeSwitch, payVipSuperSwitch). */
    public synchronized void setPaySwitch(String key, int value) throws org.json.JSONException {
        paySwitch.put(key, value);
    }

    /** A test sets a value of the trial config (e.g. tryEndPause, playSuperStart, playSuperSumCount). */
    public synchronized void setTrial(String key, String value) throws org.json.JSONException {
        trial.put(key, value);
    }

    /** A test adds a trial guide (the try length and its texts) to the trial config. */
    public void addTrialGuide(int tryDuration, String tryText, String guideText) throws org.json.JSONException {
        addTrialGuide("vip", tryDuration, tryText, guideText);
    }

    /** A test adds a trial guide of the try type (e.g. TYR_FLAC, a quality tried with trial points). */
    public synchronized void addTrialGuide(String tryType, int tryDuration, String tryText, String guideText) throws org.json.JSONException {
        trialGuides.put(new JSONObject().put("id", trialGuides.length() + 1).put("name", "vip_try").put("tryType", tryType)
                .put("tryDuration", tryDuration).put("tryShowDuration", tryDuration).put("tryText", tryText)
                .put("guideText", guideText).put("guideButton", "开通VIP").put("status", 1));
    }

    /**
     * A test adds a strong-login config entry: type 1 the prompt on play, type 2 the prompt at start; num its
     * count, cycle its period in days; updateTime the config's version.
     */
    public synchronized void addStrongLogin(int type, int num, int cycle, long updateTime) throws org.json.JSONException {
        strongLogin.put(new JSONObject().put("type", type).put("num", num).put("cycle", cycle).put("scop", 0)
                .put("updateTime", updateTime).put("audioUrl", "").put("audioMD5", ""));
    }

    /** A test gives the device trial points: each try token deducts one. */
    public synchronized void setTrialPoints(int points) {
        trialPoints = points;
    }

    /** A test takes the pay switch and trial config service down (true) or brings it back. */
    public void setPayConfigDown(boolean down) {
        payConfigDown = down;
    }

    /** How many ad requests of the path (e.g. /EcomResourceServer/car/kaiping/info) the server answered. */
    public synchronized int adRequests(String path) {
        return adRequests.getOrDefault(path, 0);
    }

    /** The user of a live session, or null. */
    synchronized Long uidOf(String sid) {
        return sessions.get(sid);
    }

    /** The SMS code last sent to the mobile (what the user's phone shows), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A test may give a user a VIP that has already ended (end in seconds, not after now); VIP is never on. */
    public synchronized void setVipEnded(long uid, long endSeconds) {
        if (endSeconds * 1000 > System.currentTimeMillis()) {
            throw new IllegalArgumentException("the stand-in never grants VIP");
        }
        vipEnded.put(uid, endSeconds);
    }

    /** Only a test grants data-free mode: until endTime (ms), with count activations left. */
    public void setFreeMode(long endTime, int count) {
        freeModeEnd = endTime;
        freeModeCount = count;
    }

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        if (path.startsWith("/EcomResourceServer/car/")) {
            synchronized (this) {
                adRequests.merge(path, 1, Integer::sum);
            }
            // the ad stand-in: never an ad, in plain JSON as BaseAdParser reads the ad answers
            return plain(new JSONObject().put("code", 200).put("msg", "success").put("data", new JSONArray()));
        }
        if (payConfigDown && (path.equals("/openapi/v1/car/lazy/pay/switch") || path.equals("/openapi/v1/car/lazy/pay/switch/try"))) {
            return BackendServer.text(503, "service unavailable");
        }
        switch (path) {
            case "/openapi/v1/car/lazy/pay/switch":
                synchronized (this) {
                    return BackendServer.ok(Wire.Kind.AES, new JSONObject(paySwitch.toString()));
                }
            case "/api/bd/strong/login/config":
                // the strong-login config (AudioConfigParser's keys): none unless a test added entries
                synchronized (this) {
                    return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("config", new JSONArray(strongLogin.toString())));
                }
            case "/openapi/v1/car/lazy/pay/switch/try":
                synchronized (this) {
                    return BackendServer.ok(Wire.Kind.AES, new JSONObject(trial.toString()).put("list", new JSONArray(trialGuides.toString())));
                }
            case "/openapi/v1/car/lazy/pay/switch/tryToken":
                return tryToken(q);
            case "/US_NEW/vendor/send_sms":
                return sendSms(q);
            case "/US_NEW/vendor/login_sms":
                return codeLogin(q);
            case "/US_NEW/vendor/login/auto_login": {
                JSONObject user = userByToken(q.get("token"));
                return user == null ? refuse(q, "登录信息无效", "2") : signIn(q, user);
            }
            case "/US_NEW/vendor/login_kw":
                return sessionLogin(q);
            case "/US_NEW/vendor/login/logout":
                synchronized (this) {
                    sessions.remove(q.getOrDefault("sid", ""));
                }
                return login(q, new JSONObject().put("result", "succ").put("msg", "登出成功"));
            case "/US_NEW/vendor/vuser": {
                // the head unit's token (UserAccountManager.setNickname -> setDeviceInfo(appId, token))
                JSONObject user = userByToken(q.get("brand"));
                if (user == null) {
                    return plain(new JSONObject().put("code", 401).put("msg", "token无效"));
                }
                return plain(new JSONObject().put("code", 200).put("msg", "success").put("data",
                        new JSONObject().put("uid", user.optLong("uid")).put("sid", newSession(user))));
            }
            case "/vehicle/vipinfo": {
                long ended;
                synchronized (this) {
                    ended = vipEnded.getOrDefault(BackendServer.l(q, "uid"), 0L);
                }
                JSONObject data = new JSONObject().put("isNewUser", 0).put("vipmExpire", ended).put("vipLuxuryExpire", ended)
                        .put("vipVehicleExpire", ended).put("svipExpire", ended).put("time", System.currentTimeMillis() / 1000);
                return plain(new JSONObject().put("code", 200).put("desc", "success").put("data", data));
            }
            case "/api/bd/user/getUserVipInfo":
                return musicAuth(q, body);
            case "/openapi/v1/user/freeMode/switches":
                return freeModeSwitch(q, body);
            case "/openapi/v1/user/freeMode/text":
                // the text of the free-mode page: none here
                return plain(new JSONObject().put("code", 200).put("msg", "success").put("data", new JSONObject()));
            case "/openapi/v1/user/freeMode/info":
            case "/openapi/v1/user/freeMode/lastCount": {
                long end = freeModeEnd;
                JSONObject data = new JSONObject().put("endTime", end > System.currentTimeMillis() ? end : 0)
                        .put("status", freeModeOn && end > System.currentTimeMillis() ? 1 : 0).put("singleTime", 0)
                        .put("num", freeModeCount);
                return plain(new JSONObject().put("code", 200).put("msg", "success").put("data", data));
            }
            case "/openapi/v1/user/freeMode/qr/checkQRCode":
                // nobody scans the QR code here: the token stays unconfirmed unless free mode was granted
                return plain(new JSONObject().put("code", 200).put("msg", "success").put("data",
                        new JSONObject().put("status", freeModeEnd > System.currentTimeMillis() ? 1 : 0).put("title", "")));
            default:
                return null;
        }
    }

    /** A try token for the song at the qualities, for one trial point; refused (-105) with none left. */
    private synchronized BackendServer.Reply tryToken(Map<String, String> q) throws Exception {
        if (trialPoints <= 0) {
            return BackendServer.text(200, Wire.wrap(Wire.Kind.AES,
                    new JSONObject().put("code", -105).put("msg", "试听点数不足").toString()));
        }
        trialPoints--;
        trialsUsed++;
        JSONObject token = new JSONObject();
        for (String quality : QUALITIES) {
            token.put(quality, q.getOrDefault("token", "") + "-" + q.getOrDefault("rid", "") + "-" + quality + "-" + trialsUsed);
        }
        return BackendServer.ok(Wire.Kind.AES, new JSONObject().put("token", token).put("listened", trialsUsed)
                .put("timestamp", System.currentTimeMillis()));
    }

    private static BackendServer.Reply plain(JSONObject json) {
        return BackendServer.text(200, json.toString());
    }

    // ---- sign-in ------------------------------------------------------------------------------

    /** A sign-in answer: AES of the JSON with the device key (the request's sx when it has one). */
    private static BackendServer.Reply login(Map<String, String> q, JSONObject json) throws Exception {
        String key = q.containsKey("sx") ? q.get("sx") : Wire.getLoginKey();
        return BackendServer.text(200, Wire.aesText(json.toString(), key));
    }

    /** A refused sign-in: the message and the numeric reason the app reads as the result's type. */
    private static BackendServer.Reply refuse(Map<String, String> q, String msg, String reason) throws Exception {
        return login(q, new JSONObject().put("result", "fail").put("msg", msg).put("enum", reason));
    }

    private synchronized String newSession(JSONObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.optLong("uid"));
        return sid;
    }

    private JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : catalogue.byKey("users", "token", token);
    }

    /** The user signed in, in the keys LoginResultHandler reads (not VIP). */
    private BackendServer.Reply signIn(Map<String, String> q, JSONObject user) throws Exception {
        return signIn(q, user, newSession(user));
    }

    private BackendServer.Reply signIn(Map<String, String> q, JSONObject user, String sid) throws Exception {
        String head = server.pic("/pic/user/" + user.optLong("uid") + ".png");
        JSONObject info = new JSONObject().put("uid", String.valueOf(user.optLong("uid"))).put("name", user.optString("name"))
                .put("nickName", user.optString("nick")).put("level", String.valueOf(user.optInt("lev"))).put("pic", head);
        JSONObject json = new JSONObject().put("result", "succ").put("msg", "登录成功")
                .put("uid", String.valueOf(user.optLong("uid"))).put("sid", sid).put("uname", user.optString("name"))
                .put("nick", user.optString("nick")).put("lev", String.valueOf(user.optInt("lev"))).put("head", head)
                .put("userInfo", info.toString()).put("isNewUser", "0")
                .put("vip_lev", "0").put("vip_type", "-1").put("vip_expire", "0").put("next_avail_date", "")
                .put("mp3", "0").put("mkv", "0").put("ape", "0");
        return login(q, json);
    }

    private BackendServer.Reply sendSms(Map<String, String> q) throws Exception {
        String mobile = q.getOrDefault("mobile", "");
        JSONObject json = new JSONObject().put("tm", String.valueOf(System.currentTimeMillis() / 1000));
        if (catalogue.byKey("users", "mobile", mobile) == null) {
            json.put("status", 300).put("msg", "该手机号未注册");
        } else {
            String code = String.format("%06d", random.nextInt(1_000_000));
            synchronized (this) {
                smsCodes.put(mobile, code);
            }
            json.put("status", 200).put("msg", "验证码已发送");
        }
        return login(q, json);
    }

    private BackendServer.Reply codeLogin(Map<String, String> q) throws Exception {
        String mobile = q.getOrDefault("mobile", "");
        String code = q.getOrDefault("code", "");
        JSONObject user = catalogue.byKey("users", "mobile", mobile);
        boolean right;
        synchronized (this) {
            right = user != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
            if (right) {
                // a code signs in once
                smsCodes.remove(mobile);
            }
        }
        return right ? signIn(q, user) : refuse(q, "参数错误", "1");
    }

    /** login_kw: a live session (uid + sid) signs in again; a user name with its token does too. */
    private BackendServer.Reply sessionLogin(Map<String, String> q) throws Exception {
        String sid = q.getOrDefault("sid", "");
        Long uid;
        synchronized (this) {
            uid = sessions.get(sid);
        }
        if (uid != null && String.valueOf(uid).equals(q.getOrDefault("uid", ""))) {
            return signIn(q, catalogue.byKey("users", "uid", String.valueOf(uid)), sid);
        }
        JSONObject user = catalogue.byKey("users", "name", q.getOrDefault("user", ""));
        if (user != null && user.optString("token").equals(q.get("pass"))) {
            return signIn(q, user);
        }
        return refuse(q, "登录信息已失效，请重新登录", "3");
    }

    // ---- music charge/auth --------------------------------------------------------------------

    private static final String[] QUALITIES = {"L", "H", "S", "F"};
    /** The bitrates and formats of the four qualities and Hi-Res; BackendServer names them in the song lists too. */
    static final int[] BITRATES = {128, 320, 1000, 2000, 4000};
    static final String[] FORMATS = {"mp3", "mp3", "flac", "flac", "flac"};

    /**
     * The songs the request names: the ids parameter, or the served songs (Catalogue.servedSongs)
     * whose ids the posted text holds (the body's layout is the app's own).
     */
    private List<JSONObject> songsAsked(Map<String, String> q, String body) {
        List<JSONObject> songs = new ArrayList<>();
        String text = q.getOrDefault("ids", "") + "," + (body == null ? "" : body);
        for (JSONObject s : catalogue.servedSongs()) {
            if (text.contains(String.valueOf(s.optLong("id")))) {
                songs.add(s);
            }
        }
        return songs;
    }

    private BackendServer.Reply musicAuth(Map<String, String> q, String body) throws Exception {
        JSONArray songs = new JSONArray();
        for (JSONObject s : songsAsked(q, body)) {
            long rid = s.optLong("id");
            boolean pay = s.optInt("pay") != 0;
            boolean paid = server.isPaid(rid);
            StringBuilder playPay = new StringBuilder();
            JSONObject tagIndex = new JSONObject();
            JSONArray qualities = new JSONArray();
            for (int k = 0; k < QUALITIES.length; k++) {
                // free songs: standard and high quality free, the lossless ones for VIP; pay songs: all for pay;
                // a song bought (setPaid): all as bought by the song
                boolean needsPay = pay || k >= 2;
                boolean allowed = !needsPay || paid;
                playPay.append(needsPay ? '1' : '0');
                tagIndex.put(QUALITIES[k], k);
                qualities.put(new JSONObject().put("quality", QUALITIES[k]).put("bitrate", BITRATES[k]).put("format", FORMATS[k])
                        .put("status", allowed ? 0 : 102).put("policy", needsPay ? "vip" : "free")
                        .put("policytype", paid ? "song" : !needsPay ? "" : "vip"));
            }
            JSONObject payInfo = new JSONObject().put("playPay", playPay.toString()).put("overseasPlayPay", playPay.toString())
                    .put("downloadPay", playPay.toString()).put("overseasDownloadPay", playPay.toString()).put("paytagindex", tagIndex);
            songs.put(new JSONObject().put("rid", rid).put("auth", !pay || paid ? 1 : 0).put("policy", pay ? "vip" : "free")
                    .put("payinfo", payInfo.toString()).put("chargetype", pay ? 1 : 0).put("paytype", pay ? 1 : 0)
                    .put("disable", 0).put("qualities", qualities));
        }
        return plain(new JSONObject().put("code", 200).put("msg", "success").put("timestamp", System.currentTimeMillis() / 1000)
                .put("songs", songs));
    }

    // ---- data-free mode -----------------------------------------------------------------------

    /** Opening needs a granted package (setFreeMode); closing always works. */
    private BackendServer.Reply freeModeSwitch(Map<String, String> q, String body) throws Exception {
        int status = BackendServer.i(q, "status", -1);
        if (body != null && body.trim().startsWith("{")) {
            status = new JSONObject(body).optInt("status", status);
        }
        boolean granted = freeModeEnd > System.currentTimeMillis();
        if (status == 1 && granted) {
            freeModeOn = true;
        } else if (status == 0) {
            freeModeOn = false;
        }
        JSONObject data = new JSONObject().put("status", freeModeOn ? 1 : 0)
                .put("title", freeModeOn ? "免流已开启" : granted ? "免流已关闭" : "未开通免流").put("subtitle", "")
                .put("endTime", granted ? freeModeEnd : 0);
        return plain(new JSONObject().put("code", 200).put("msg", "success").put("data", data));
    }
}
