/*
 * Asks the pay host whether the user may play or download the songs in a ChargeRequest, then
 * writes the answer onto those Music objects. run() first posts onResult through the
 * MessageDispatcher, then sends the query built by buildQuery and reports the call to
 * CgiRequestLog. It parses the JSON reply with parseAuthResponse and matches each entry to a song
 * by rid. The outcome goes back as onAuthorized or onFailed on the dispatcher, and each callback
 * re-checks isCancelled when it is delivered.
 */
package cn.zenrevik.unkeep.vip.charge;

import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ChangtingUrlBuilder;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.unkeep.vip.bean.AuthInfo;
import cn.zenrevik.unkeep.vip.bean.DownloadAuthInfo;
import cn.zenrevik.unkeep.vip.bean.ListenAuthInfo;
import cn.zenrevik.unkeep.vip.bean.MusicAuthInfo;

import app.base2.MessageDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import v2.StringDecoder;

/**
 * 权限及支付任务
 */

public class ChargeTask implements Runnable {
    /**
     * This action value selects download rights during parsing; any other action is parsed as
     * listen rights.
     */
    public static final String ACTION_DOWNLOAD;
    public static final String TAG;

    static {
        StringDecoder.decode("", "");
        ACTION_DOWNLOAD = "download";
        TAG = "TsChargeTask";
        StringDecoder.decode("", "");
    }

    private ChargeListener listener;
    private ChargeRequest request;
    private int userId;
    private String loginSid;
    /**
     * Starts true in the constructor; isCancelled reads it from both the worker thread and the
     * dispatcher callbacks.
     */
    private final AtomicBoolean running;

    public ChargeTask(int userId, String  loginSid, ChargeRequest request, ChargeListener listener) {
        this.userId = userId;
        this.loginSid = loginSid;
        this.request = request;
        this.listener = listener;

        running = new AtomicBoolean();
        running.set(true);
    }

    /**
     * Builds a form-encoded body. For example, uid 42, an empty sid and rids 101 and 202 give
     * "loginUid=42&loginSid=&ver=...&action=play&ids=101,202".
     */
    private String buildQuery(int userId, String loginSid, ChargeRequest request) {
        StringBuilder sb = new StringBuilder();
        // A uid of -1 means no account and is sent as an empty loginUid.
        if (userId != -1) {
            sb.append("loginUid=").append(userId);
        } else {
            sb.append("loginUid=");
        }

        if (!TextUtils.isEmpty(loginSid)) {
            sb.append("&loginSid=").append(loginSid);
        } else {
            sb.append("&loginSid=");
        }

        sb.append("&ver=").append(DeviceUtils.INSTALL_VERSION);
        sb.append("&apiversion=1");
        sb.append("&source=").append(DeviceUtils.INSTALL_SOURCE);
        sb.append("&user=").append(DeviceUtils.getUniqueId());
        sb.append("&android_id=").append(DeviceUtils.getAndroidId());
        sb.append("&kwapp=1&op=query&action=").append(request.getAction());
        sb.append("&ids=");

        // Song rids are joined by commas with no trailing separator; a null or empty list leaves
        // ids empty.
        List<Music> list = request.getMusics();
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                sb.append(list.get(i).rid);
                if(i!=list.size()-1){
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 服务端返回的权限响应
     */
    private List<MusicAuthInfo> parseAuthResponse(String json, String action) {
        // Returns null when result is not "ok", when songs is missing, or when parsing throws.
        // Otherwise it returns one MusicAuthInfo per usable song key.
        try {
            String temp;
            JSONObject object = new JSONObject(json);
            KwLegacyLog.infoLegacy(TAG, "result:" + json);
            // The server time arrives in seconds and is stored globally in milliseconds, so 1500
            // becomes 1500000. A missing or zero timestamp leaves the previous value in place.
            long time = object.optLong("timestamp");
            if (time > 0) {
                MusicChargeConstant.serverTimeMillis = 1000L * time;
            }
            temp = object.optString("result");
            if (!"ok".equalsIgnoreCase(temp)) {
                return null;
            }
            JSONObject songs;
            songs = object.optJSONObject("songs");
            if (songs == null) {
                return null;
            }

            List<MusicAuthInfo> results = new ArrayList<MusicAuthInfo>();
            MusicAuthInfo authInfo;
            Iterator<String> keys = songs.keys();
            if (keys == null) {
                return null;
            }
            while (keys.hasNext()) {
                String key = keys.next();
                authInfo = new MusicAuthInfo();
                // Keys are rids written as text; non-numeric keys map to -1 and are skipped.
                authInfo.setRid(StringUtils.parseIntOrDefault(key, -1));
                if (authInfo.getRid() < 0) {
                    continue;
                }
                JSONObject infos = songs.optJSONObject(key);
                if (infos == null) {
                    continue;
                }
                JSONObject info = infos.optJSONObject("info");
                if (info == null) {
                    continue;
                }
                authInfo.setAlbumId(infos.optLong("albumid"));
                int advertResource = info.optInt("advert");
                long permission = info.optLong("endtime");
                authInfo.setTimestamp(time);

                String token = infos.optString("token");

                JSONObject lrJSON = infos.optJSONObject("lr_info");
                // lr_info is applied only when status is "1" and the album id is positive. The
                // "-1" defaults make both flags false.
                if (lrJSON != null) {
                    String status = lrJSON.optString("status", "-1");
                    long lrAlbumId = lrJSON.optLong("lr_album_id", -1);
                    if ("1".equals(status) && lrAlbumId > 0) {
                        boolean isFreeProduction = "1".equals(lrJSON.optString("is_free_product", "-1"));
                        boolean isPriorProduct = "1".equals(lrJSON.optString("is_prior_product", "-1"));
                        authInfo.setFreeProduct(isFreeProduction);
                        authInfo.setPriorProduct(isPriorProduct);
                        authInfo.setLrAlbumId(lrAlbumId);
                    }
                }

                AuthInfo authInfoNode = new AuthInfo();
                if (ACTION_DOWNLOAD.equals(action)) {
                    DownloadAuthInfo downloadAuth = new DownloadAuthInfo(MusicChargeConstant.MusicQualityType.L);
                    downloadAuth.setValid(true);

                    // downable is recorded separately from downright; only downright decides the
                    // status below.
                    boolean downable = "1".equals(info.optString("downable"));
                    authInfo.setDownable(downable);

                    boolean downright = "1".equals(info.optString("downright"));
                    // A granted right gives status 0, with policytype 3 mapped to "vip" and 2 to
                    // "song"; other policy types stay unset. A denied right gives status 102.
                    if (downright) {
                        authInfoNode.setStatus(0);
                        int purchaseType = info.optInt("policytype");
                        if (purchaseType == 3) {
                            authInfoNode.setPolicyType("vip");
                        } else if (purchaseType == 2) {
                            authInfoNode.setPolicyType("song");
                        }
                    } else {
                        authInfoNode.setStatus(102);
                    }

                    downloadAuth.setAuthInfo(authInfoNode);
                    authInfo.setToken(token);
                    authInfo.setDownloadAuthInfo(downloadAuth);
                } else {
                    ListenAuthInfo listenAuth = new ListenAuthInfo(MusicChargeConstant.MusicQualityType.L);
                    listenAuth.setValid(true);
                    // The listen branch maps playright to status and policy type in the same way
                    // as the download branch.
                    boolean playright = "1".equals(info.optString("playright"));
                    if (playright) {
                        authInfoNode.setStatus(0);
                        int purchaseType = info.optInt("policytype");
                        if (purchaseType == 3) {
                            authInfoNode.setPolicyType("vip");
                        } else if (purchaseType == 2) {
                            authInfoNode.setPolicyType("song");
                        }
                    } else {
                        authInfoNode.setStatus(102);
                    }
                    listenAuth.setAuthInfo(authInfoNode);
                    authInfo.setToken(token);
                    authInfo.setListenAuthInfo(listenAuth);
                }

                results.add(authInfo);
            }
            return results;
        } catch (Exception e) {

            // Any JSON or parsing error is logged and yields null, which run() reports as
            // NETWORK_ERROR.
            KwLogManager.errorWithCause(TAG, " m:parserMusicChargeJson ", e);
            return null;
        }
    }

    public final boolean isCancelled() {
        return ! running.get();
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }

        // onResult is posted before any network work, so the listener gets the task while it is
        // still in flight.
        MessageDispatcher.getInstance().post(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                listener.onResult(request, ChargeTask.this);
            }
        });

        String query = buildQuery(userId, loginSid, request);
        HttpSession session = new HttpSession();
        if (App.getInstance().isDebug()) {
            KwLegacyLog.infoLegacy(TAG, "para=" + ChangtingUrlBuilder.audioBookPayHost + "?" + query);
        }
        // The query goes in the POST body; only clienttimestamp is put in the URL.
        HttpResult result = session.post(ChangtingUrlBuilder.audioBookPayHost + "?clienttimestamp=" + System.currentTimeMillis(), query.getBytes());
        String jsonStr = null;
        // A null or non-OK result leaves jsonStr null, which becomes NETWORK_ERROR below.
        if (result != null && result.isOk()) {
            jsonStr = result.getDataString();
            KwLegacyLog.infoLegacy(TAG, "json=" + jsonStr);
        }
        // Reporting uses the first song's rid. Any exception here, including one from an empty
        // list, is logged and the task carries on.
        try {
            CgiRequestLog.report(new CgiRequestLog.Builder("PAY_TASK").putMusicRid(request.getMusics().get(0).rid).putHttpResult(result));
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:CgiRequestLog.send " + e.getMessage());
        }

        isCancelled();

        if (TextUtils.isEmpty(jsonStr)) {
            MessageDispatcher.getInstance().post(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    // Cancellation is checked again on the dispatcher thread, because it may have
                    // happened while the request was running.
                    if (!isCancelled()) {
                        listener.onFailed(request, PlayDelegate.ErrorCode.NETWORK_ERROR);
                    }
                }
            });
        } else {
            String action = request.getAction();
            ACTION_DOWNLOAD.equals(action);

            List<MusicAuthInfo> authInfos = parseAuthResponse(jsonStr, action);
            // An empty result list is treated the same as a parse failure.
            if (authInfos != null && authInfos.size() > 0) {
                List<Music> musics = request.getMusics();
                // Every song is compared with every entry; when rids repeat, the last matching
                // entry wins.
                for (Music music : musics) {
                    for (MusicAuthInfo info : authInfos) {
                        if (music.rid == info.getRid()) {
                            music.authInfo = info;
                            music.albumId = info.getDownloadTime();
                            music.serverId = info.getExpireTime();
                            music.coverUrl = info.getUrl();
                        }
                    }
                }

                MessageDispatcher.getInstance().post(new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        if (!isCancelled()) {
                            // No VIP infos are passed and isTempVip is false; the results are read
                            // from the request's songs.
                            listener.onAuthorized(request, null, false);
                        }
                    }
                });
            } else {
                MessageDispatcher.getInstance().post(new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        if (!isCancelled()) {
                            listener.onFailed(request, PlayDelegate.ErrorCode.NETWORK_ERROR);
                        }
                    }
                });
            }
        }
    }
}
