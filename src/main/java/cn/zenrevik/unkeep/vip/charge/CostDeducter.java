/*
 * Reports paid-song downloads to a cost endpoint on a dedicated looper thread and keeps songs the
 * server refuses for timed retries. checkMusicCost filters a song by its low-quality auth result.
 * sendDeductMessage then attaches the current account's uid and session and posts a message to
 * DeductThread's handler. On that thread, submitCost posts form parameters in up to three
 * attempts, either per song or as a batch. Refused songs go into pendingBatches, which a
 * five-minute timer feeds back through sendDeductMessage, while account listeners keep userId in
 * step with the logged-in or temporary account. Most methods first test a bit in
 * SwordSwitches.switches1 and, when it is set and SwordProxy reports support, return early or
 * return the proxy result instead of running their own body.
 */
package cn.zenrevik.unkeep.vip.charge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.listener.NoOpPlayerListener;
import app.listener.NoOpResultListener;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;
import cn.zenrevik.unkeep.vip.bean.MusicAuthInfo;
import cn.zenrevik.unkeep.vip.bean.MusicAuthResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CostDeducter {
    public static final String TAG = "CostDeducter";

    /**
     * Single instance, created lazily inside the synchronized getInstance.
     */
    private static CostDeducter instance = null;
    /**
     * Created once by ensureStarted; its handler runs submitCost for each deduct message.
     */
    private DeductThread deductThread = null;
    /**
     * Replaced with a fresh session on every post attempt in submitSingleCost and submitBatchCost.
     */
    private HttpSession httpSession = null;
    /**
     * Uid of the account that charges may be sent for; sendDeductMessage drops any request whose
     * account uid differs from it. Volatile because the listener callbacks write it and other
     * threads read it.
     */
    private volatile long userId = 0;
    private boolean useVipSource;

    /**
     * Each tick calls flushPending to resend refused songs; startTimer starts it with a
     * five-minute period.
     */
    private ElapsedTimer timer = new ElapsedTimer(new ElapsedTimer.TickListener() {
        @Override
        public void onTick(ElapsedTimer timer) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1812] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(timer, this, 14499).isSupported) {
                return;
            }
            flushPending();
        }
    });
    /**
     * Groups of songs the server refused, each with a count of how many flushes it has gone
     * through.
     */
    private List<BatchCost> pendingBatches = new ArrayList<BatchCost>();


    /**
     * On logout the instance only stops listening; see release.
     */
    private NoOpPlayerListener logoutListener = new NoOpPlayerListener() {
        @Override
        public void onLogout() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1814] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 14518).isSupported) {
                return;
            }
            release();
        }
    };
    /**
     * Keeps userId aligned with the account that sendDeductMessage will pick.
     */
    private NoOpResultListener userChangeListener = new NoOpResultListener() {
        @Override
        public void onUserInfoUpdated(boolean isSuc, String ext, String type) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1814] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{isSuc, ext, type}, this, 14513).isSupported) {
                return;
            }
            // The isSuc flag is not checked; a null current user leaves userId as it was.
            UserInfo info = UserManagerProvider.getInstance().getCurrentUserInfo();
            if (info != null) {
                userId = info.getBindType();
                useVipSource = false;
            }
        }

        @Override
        public void onTempAccountChanged(boolean isSuc, String ext, int type) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1814] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{isSuc, ext, type}, this, 14520).isSupported) {
                return;
            }
            // Reset first so that, without a positive temp id, userId stays 0 and every later
            // sendDeductMessage is dropped by its uid check. Pending songs from the previous
            // account are discarded as well.
            userId = 0;
            pendingBatches.clear();
            int tempUid = TempPayAccount.getTempUserId();
            if (tempUid > 0) {
                userId = tempUid;
                useVipSource = true;
            }
        }
    };

    /**
     * Registers both account listeners, once per instance; release removes them.
     */
    private CostDeducter() {
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, userChangeListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, logoutListener);
    }

    /**
     * Synchronized so concurrent first calls build one instance; every call also runs
     * ensureStarted, so callers get a started deduct thread.
     */
    public static synchronized CostDeducter getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1823] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 14585);
            if (proxyResult.isSupported) {
                return (CostDeducter) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new CostDeducter();
        }
        instance.ensureStarted();
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private class DeductThread extends Thread {
        /**
         * Assigned in run before ready is set, so it is non-null once start returns.
         */
        private volatile Handler handler = null;
        /**
         * Set by run after the handler exists; start spins until it is true.
         */
        private volatile boolean ready = false;

        public DeductThread() {
            setName("CostDeducterThread");
        }

        public Handler getHandler() {
            return handler;
        }

        public void run() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1817] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 14543).isSupported) {
                return;
            }
            // The looper must be prepared before the Handler is created, because the no-argument
            // Handler constructor binds to the current thread's looper.
            Looper.prepare();
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1815] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(msg, this, 14524).isSupported) {
                        return;
                    }
                    // sendDeductMessage always uses what 1; codes 1 to 3 are handled the same way
                    // and other codes are ignored.
                    switch (msg.what) {
                        case 1:
                        case 2:
                        case 3:
                            if (msg.obj != null && msg.obj instanceof DeductMessage) {
                                DeductMessage deduct = (DeductMessage) msg.obj;
                                submitCost(deduct.userId, deduct.sessionId, deduct.musics, deduct.fromVipInfo);
                            }
                            break;
                    }
                }
            };
            ready = true;
            // Blocks here processing messages for the rest of the thread's life.
            Looper.loop();
        }

        @Override
        public synchronized void start() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1817] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 14541).isSupported) {
                return;
            }
            super.start();
            // Spins with zero-length sleeps until run has built the handler, so getHandler right
            // after start returns a usable handler.
            while (!ready) {
                try {
                    Thread.sleep(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Account and songs captured when the request is sent, so the deduct thread charges that
     * account even if userId changes later.
     */
    private static class DeductMessage {
        public List<Music> musics;
        public boolean fromVipInfo;
        public String sessionId;
        public int userId;
    }

    /**
     * One group of refused songs awaiting retry.
     */
    private static class BatchCost {
        /**
         * Number of flushes this group has gone through; flushPending removes the group once this
         * exceeds 3.
         */
        public int count = 0;
        public List<Music> musics = new ArrayList<Music>();
    }

    /**
     * 确认自己的扣费线程已经开辟.
     */
    public synchronized void ensureStarted() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1821] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 14571).isSupported) {
            return;
        }
        // First call only: create the thread, start the retry timer and seed userId. The logged-in
        // user is preferred when its bind type is non-zero, with the temporary pay account as the
        // fallback.
        if (deductThread == null) {
            deductThread = new DeductThread();
            startTimer();
            // 初始化时候,自己的ID先给用户
            UserInfo info = UserManagerProvider.getInstance().getCurrentUserInfo();
            if (info != null && info.getBindType() != 0) {
                userId = info.getBindType();
            } else {
                info = TempPayAccount.getTempUserInfo();
                if (info != null) {
                    userId = info.getBindType();
                }
            }
        }
        // Starts the thread when it is not running; start returns only after the handler is ready.
        if (deductThread.isAlive() == false) {
            deductThread.start();
        }
    }

    private void startTimer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1831] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 14653).isSupported) {
            return;
        }
        if (timer != null) {
            timer.start(5 * 60 * 1000); // 5 分钟执行一次
            KwLegacyLog.infoLegacy(TAG, "计时器开启");
        }
    }

    public void checkMusicCost(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1823] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(music, this, 14590).isSupported) {
            return;
        }
        if (music == null || music.authInfo == null) {
            return;
        }
        MusicAuthInfo auth = music.authInfo;
        // Only the low-quality download result decides whether the song is charged; a missing
        // result means no charge.
        MusicAuthResult auth_map = auth.getDownloadResult(DownloadProxy.Quality.Q_LOW);
        if (auth_map == null) {
            return;
        }
        // For example, payType SONG_VIP with price 2 is sent, while VIP with price 0 or any other
        // pay type returns without sending.
        switch (auth_map.payType) {
            case VIP:
            case SONG_VIP:
            case ALBUM_VIP:
                if (auth_map.price <= 0) {
                    return;
                }
                break;
            default:
                return;
        }
        // A one-element list, so submitCost picks the single-song request.
        List<Music> musics = new ArrayList<Music>();
        musics.add(music);
        sendDeductMessage(musics);
    }

    private void sendDeductMessage(List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1824] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(musics, this, 14600).isSupported) {
            return;
        }
        UserInfo info;
        boolean formVip = false;
        // The logged-in user comes first. A null user or bind type 0 falls back to the temporary
        // pay account and marks the request so that buildBaseParams adds accttype=1.
        info = UserManagerProvider.getInstance().getCurrentUserInfo();
        if (info == null || info.getBindType() == 0) {
            info = TempPayAccount.getTempUserInfo();
            if (info == null) {
                return;
            }
            formVip = true;
        }
        int uid = info.getBindType();
        String sid = info.getSid();
        // Dropped when the chosen account has no positive uid or no session, or is not the account
        // userId holds, e.g. logged-in uid 5 while userId is still 0.
        if (uid <= 0 || TextUtils.isEmpty(sid) || uid != userId) {
            return;
        }
        // The message carries its own uid and session, so the deduct thread does no further
        // account lookup.
        Message msg = new Message();
        DeductMessage deductMsg = new DeductMessage();
        deductMsg.musics = musics;
        deductMsg.sessionId = sid;
        deductMsg.userId = uid;
        deductMsg.fromVipInfo = formVip;
        msg.obj = deductMsg;
        msg.what = 1;
        // With no thread or handler, the songs are dropped without any request.
        if (deductThread != null && deductThread.getHandler() != null) {
            deductThread.getHandler().sendMessage(msg);
        }
    }

    /**
     * Runs on each timer tick. Every pending group's songs go into one list and each group's count
     * is bumped. A group is resent on four flushes (counts 1 to 4) and removed after the fourth.
     */
    private void flushPending() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1831] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 14655).isSupported) {
            return;
        }
        final List<Music> musics = new ArrayList<Music>();
        for (int i = 0; i < pendingBatches.size(); i++) {
            BatchCost cost = pendingBatches.get(i);
            cost.count++;
            musics.addAll(cost.musics);
        }
        Iterator<BatchCost> iter = pendingBatches.iterator();
        while (iter.hasNext()) {
            BatchCost batch = iter.next();
            if (batch.count > 3) {
                iter.remove();
            }
        }
        // Resent songs pass through sendDeductMessage again, so they are charged to whichever
        // account passes its uid check at flush time. With nothing pending the list is empty, and
        // submitCost then sends nothing and returns false.
        MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1812] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 14501).isSupported) {
                    return;
                }
                sendDeductMessage(musics);
            }
        });
    }

    /**
     * Linear search by rid; returns null when the list is null or holds no match.
     */
    private Music findMusicById(long id, List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1826] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{id, musics}, this, 14612);
            if (proxyResult.isSupported) {
                return (Music) proxyResult.result;
            }
        }
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                Music music = musics.get(i);
                if (music != null && id == music.rid) {
                    return music;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the deduct thread: one song takes the single-song form and two or more take the
     * batch form. An empty list returns false without any request.
     */
    private boolean submitCost(int uid, String sessionId, List<Music> musics, boolean fromVipInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1825] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uid, sessionId, musics, fromVipInfo}, this, 14605);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (musics.size() == 1) {
            submitSingleCost(uid, sessionId, musics.get(0), fromVipInfo);
            return true;
        } else if (musics.size() > 1) {
            submitBatchCost(uid, sessionId, musics, fromVipInfo);
            return true;
        }
        return false;
    }

    private void submitSingleCost(int userId, String sessionId, Music music, boolean fromVip) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1828] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{userId, sessionId, music, fromVip}, this, 14629).isSupported) {
            return;
        }
        // Songs without a positive rid are never posted.
        if (music == null || music.rid <= 0) {
            return;
        }
        // Up to three attempts. The loop repeats only when the post gives no result or a non-ok
        // HTTP status, because any parsed reply or parse error breaks out.
        for (int i = 0; i < 3; ++i) {
            httpSession = new HttpSession();
            httpSession.setTimeout(10 * 1000);
            String para = buildSingleParams(userId, sessionId, music, fromVip);
            if (para == null) {
                return;
            }
            String url = NativeApi.buildCostUrl(false);
            KwLegacyLog.infoLegacy(TAG, url + "");
            // The session id is masked before the parameters are logged.
            KwLegacyLog.infoLegacy(TAG, "para: " + para.replaceAll("sid=[^&]*", "sid=***"));

            HttpResult res = httpSession.post(url, para.getBytes());
            if (res != null && res.isOk()) {
                try {
                    JSONObject json = new JSONObject(res.getDataString());
                    String status = json.optString("result");
                    // Result ok with cost above 0 records the song as bought and saves the cache;
                    // ok with cost 0 just ends the attempts.
                    if ("ok".equalsIgnoreCase(status)) {
                        int cost = json.optInt("cost");
                        if (cost > 0) {
                            // The cache update is handed to MessageDispatcher.cancelMessage as a
                            // task instead of being run here.
                            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                                @Override
                                public void call() {
                                    byte[] switches1 = SwordSwitches.switches1;
                                    if (switches1 != null && (switches1[1812] >> 0 & 1) > 0
                                            && SwordProxy.proxyOneArg(null, this, 14497).isSupported) {
                                        return;
                                    }
                                    VipConsumptionCache.getInstance().recordSongPurchase(music.rid, true);
                                    VipConsumptionCache.getInstance().saveBoughtSongs();
                                }
                            });
                        }
                        break;
                    } else {
                        // Any other result queues the song in its own group for the timer to
                        // resend, and stops the attempts.
                        BatchCost cost = new BatchCost();
                        cost.musics.add(music);
                        pendingBatches.add(cost);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    KwLogManager.error(TAG, "takeSingMusicCost 出错啦 : " + e.getMessage());
                    break;
                }
            }
        }
    }

    /**
     * Posts all songs in one request. Ids the server reports as charged are gathered in statStr
     * for VipConsumptionCache, and songs it reports as failed are collected for the timer.
     */
    private void submitBatchCost(int uid, String sessionId, List<Music> musics, boolean fromVipInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1826] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{uid, sessionId, musics, fromVipInfo}, this, 14614).isSupported) {
            return;
        }

        StringBuilder statStr = new StringBuilder();
        statStr.append("[");
        // Holds the songs the server reported as failed; it is queued once, after the attempts.
        final BatchCost pendingCost = new BatchCost();

        // Repeats on no response, a non-ok HTTP status, a result other than ok or fail, or a parse
        // exception, which here does not end the loop.
        for (int i = 0; i < 3; ++i) {
            httpSession = new HttpSession();
            httpSession.setTimeout(10 * 1000);

            String v = buildBatchParams(uid, sessionId, musics, fromVipInfo);
            if (v == null) {
                return;
            }

            String url = NativeApi.buildCostUrl(false);
            HttpResult res = httpSession.post(url, v.getBytes());

            if (res != null && res.isOk()) {
                try {
                    String resStr = res.getDataString();
                    JSONObject json = new JSONObject(resStr);
                    // An overall fail still lists per-song outcomes: failed ids are mapped back to
                    // their Music objects for retry, and ok ids count as bought.
                    if (json.has("result") && "fail".equalsIgnoreCase(json.optString("result"))) {
                        // 整体失败时，逐首记录失败与成功的歌曲
                        if (json.has("songs")) {
                            JSONArray jsonArray = json.optJSONArray("songs");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject obj = jsonArray.optJSONObject(j);
                                if (obj.has("result") && "fail".equalsIgnoreCase(obj.optString("result"))) {
                                    if (obj.has("id") && obj.optLong("id") > 0
                                            && !pendingCost.musics.contains(obj.optLong("id"))) {
                                        // Ids that are not in the submitted list are skipped.
                                        Music music = findMusicById(obj.optLong("id"), musics);
                                        if (music != null) {
                                            pendingCost.musics.add(music);
                                        }
                                    }
                                } else if (obj.has("result") && "ok".equalsIgnoreCase(obj.optString("result"))) {
                                    if (obj.has("id") && obj.optLong("id") > 0) {
                                        statStr.append(String.valueOf(obj.optLong("id"))).append(",");
                                    }
                                }
                            }
                        }
                        break;
                    } else if (json.has("result") && "ok".equalsIgnoreCase(json.optString("result"))) {
                        JSONArray jsonArray = json.optJSONArray("songs");
                        if (jsonArray == null) {
                            break;
                        }
                        for (int j = 0, size = jsonArray.length(); j < size; j++) {
                            JSONObject object = jsonArray.optJSONObject(j);
                            String id = object.optString("id");
                            if (!TextUtils.isEmpty(id)) {
                                statStr.append(String.valueOf(id)).append(",");
                                object.optInt("cost");
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    KwLogManager.error(TAG, "takeBatchMusicCost 出错啦 : " + e.getMessage());
                }
            }
        }
        // Strips the trailing comma, so ids 101 and 202 give "[101,202]"; with no ids the text
        // ends up "[]".
        int lastIndex = statStr.lastIndexOf(",");
        if (lastIndex != -1) {
            String buf = statStr.substring(0, lastIndex);
            statStr.setLength(0);
            statStr.append(buf);
        }
        // Queued only when at least one song failed.
        if (pendingCost.musics.size() > 0) {
            pendingBatches.add(pendingCost);
        }
        statStr.append("]");
        final StringBuilder finished = statStr;
        // The id list goes to the cache even when it is empty.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1812] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 14500).isSupported) {
                    return;
                }
                VipConsumptionCache.getInstance().addSongIds(finished.toString());
                VipConsumptionCache.getInstance().saveBoughtSongs();
            }
        });
    }

    /**
     * Builds the base parameters plus pid, id, bitrate and fmt=audio from the song's low-quality
     * result, e.g. ...&pid=7&id=101&br=128&fmt=audio. Returns an empty string when the song, its
     * auth info or that result is missing.
     */
    private String buildSingleParams(int userId, String sessionId, Music music, boolean fromVip) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1829] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{userId, sessionId, music, fromVip}, this, 14637);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (music == null) {
            return "";
        }
        MusicAuthInfo auth = music.authInfo;
        if (auth == null) {
            return "";
        }

        MusicAuthResult quality = auth.getDownloadResult(DownloadProxy.Quality.Q_LOW);
        StringBuilder param = null;
        if (quality != null) {
            param = buildBaseParams(userId, sessionId, fromVip);
            param.append("&pid=").append(quality.pid).append("&id=").append(music.rid).append("&br=").append(quality.bitrate)
                    .append("&fmt=").append("audio");
        }
        if (param == null) {
            return "";
        }
        KwLegacyLog.traceLegacy(TAG, "cost" + param.toString().replaceAll("sid=[^&]*", "sid=***"));
        return param.toString();
    }

    /**
     * Builds the base parameters, fmt=audio and a res list of rid:bitrate pairs for each song with
     * a positive rid and a low-quality result. For example, rids 101 and 202 at bitrates 128 and
     * 320 give res=101:128,202:320 once the trailing comma is cut.
     */
    private String buildBatchParams(int userId, String sessionId, List<Music> musics, boolean fromVip) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1830] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{userId, sessionId, musics, fromVip}, this, 14646);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (musics == null || musics.size() <= 0) {
            return "";
        }
        StringBuilder res = buildBaseParams(userId, sessionId, fromVip).append("&fmt=").append("audio").append("&res=");
        int count = musics.size();
        for (int i = 0; i < count; i++) {
            Music music = musics.get(i);
            if (music != null && music.authInfo != null) {
                MusicAuthResult quality = music.authInfo.getDownloadResult(DownloadProxy.Quality.Q_LOW);
                if (quality != null && music.rid > 0) {
                    // Skips a rid whose text already occurs in the builder, so a repeated song is
                    // not listed twice.
                    if (res.indexOf(String.valueOf(music.rid)) == -1) {
                        res.append(music.rid).append(":").append(quality.bitrate).append(",");
                    }
                }
            }
        }
        // When a comma exists, the string up to the last comma is returned at once.
        int last = res.lastIndexOf(",");
        if (last != -1) {
            return res.substring(0, last);
        }
        String result = res.toString();
        KwLegacyLog.infoLegacy("xsp", result.replaceAll("sid=[^&]*", "sid=***"));
        return res.toString();
    }

    /**
     * Shared form fields for both request kinds. A uid of -1 is sent as an empty uid, an empty
     * session as an empty sid, and accttype=1 marks the temporary pay account. For example, uid 5,
     * sid abc and fromVip true start the string uid=5&sid=abc&accttype=1&ver=...
     */
    private StringBuilder buildBaseParams(int userId, String sessionId, boolean fromVip) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1830] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{userId, sessionId, fromVip}, this, 14643);
            if (proxyResult.isSupported) {
                return (StringBuilder) proxyResult.result;
            }
        }
        StringBuilder res = new StringBuilder();
        if (userId != -1) {
            res.append("uid=").append(userId);
        } else {
            res.append("uid=");
        }
        if(!TextUtils.isEmpty(sessionId)) {
            res.append("&sid=").append(sessionId);
        } else {
            res.append("&sid=");
        }
        if(fromVip) {
            res.append("&accttype=1");
        }
        res.append("&ver=").append(DeviceUtils.installVersion);
        res.append("&src=").append(DeviceUtils.apkName);
        res.append("&op=submit");
        res.append("&action=").append("download");
        res.append("&carSource=").append(DeviceUtils.apkName);
        return res;
    }

    /**
     * Only unregisters the two listeners added in the constructor; the thread, timer and pending
     * list are left as they are.
     */
    private void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1822] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 14582).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy(TAG, "release");
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, userChangeListener);
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, logoutListener);
    }

}
